/*
 * Sign-in record whose public fields are filled directly; two helpers turn the numeric state and
 * the timestamp into display text.
 */
package com.dorbeno.bean;

/**
 * 签到列表对象
 */
public class Clocked {

    //地址
    public String Address;

    //状态
    public int State;

    //经度
    public double Lng;

    //纬度
    public double Lat;

    //创建时间
    public String CreateTime;

    public String getStateString() {
         // Any State other than 0 or 1 gets the last label.
         if (State == 0) {
            return "未签到";
        } else if (State == 1) {
            return "上班";
        } else {
            return "下班";
        }
    }

    public String getCreateTime(){
        //yyyy-MM-dd HH:mm:ss 截取 HH:mm
        return CreateTime.substring(11,16);
    }
}
