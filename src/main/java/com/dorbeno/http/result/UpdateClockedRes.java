/*
 * Holds the clock record the server returns after a clock-in or clock-out.
 */
package com.dorbeno.http.result;

import com.dorbeno.bean.Clocked;
import com.dorbeno.network.BaseRes;

/**
 * 打卡
 */
public class UpdateClockedRes extends BaseRes {
    public Clocked Data;
}
