/*
 * Holds the clock state reported for the user. Data.State carries the state, and the constants
 * name the values 0, 1 and 2.
 */
package com.dorbeno.http.result;

import com.alibaba.fastjson.annotation.JSONField;
import com.dorbeno.network.BaseRes;

import java.io.Serializable;

/**
 * 检查用户是否打卡
 */
public class GetClockedRes extends BaseRes {
    /**
     * serialize = false keeps fastjson from writing these constants out.
     */
    @JSONField(serialize = false)
    public static final int UNSIGNIN = 0;
    @JSONField(serialize = false)
    public static final int SIGNIN = 1;
    @JSONField(serialize = false)
    public static final int SIGNOUT = 2;
    public DataBean Data;

    public static class DataBean implements Serializable {
        public int State;
    }
}
