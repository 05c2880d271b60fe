/*
 * Holds the string keys shared between screens: the first group names values kept in the saved
 * preferences, the second names the extras that intents carry. A value is read back only under the
 * exact same string, so the code that writes a key and the code that reads it must use the same
 * constant.
 */
package com.dorbeno.util;

/**
 * Keys of the intent extras and of the saved preferences. Each value is the key's own name.
 */
public class AppConsts {
    // preferences
    public static final String token = "token";
    public static final String phone = "phone";
    public static final String name = "name";
    public static final String serverip = "serverip";
    public static final String versionUrl = "versionUrl";

    // intent extras
    public static final String id = "id";
    public static final String lat = "lat";
    public static final String lon = "lon";
    public static final String addr = "addr";
    public static final String status = "status";
    public static final String itemId = "itemId";
    public static final String isFinish = "isFinish";
    public static final String isHistory = "isHistory";
    public static final String picPath = "picPath";
    public static final String photo_count = "photo_count";
    public static final String isWaterMask = "isWaterMask";
    public static final String parentPositino = "parentPositino";
    public static final String dealResult = "dealResult";
    public static final String emample = "emample";
    public static final String keypoint = "keypoint";
    public static final String dangercontent = "dangercontent";
    public static final String checkdetail = "checkdetail";
    /**
     * OrdersDetail starts with a capital letter and the key keeps that case, so a lowercase
     * literal would not match it.
     */
    public static final String OrdersDetail = "OrdersDetail";
    public static final String taskDetail = "taskDetail";
    public static final String taskDetailNo = "taskDetailNo";
}
