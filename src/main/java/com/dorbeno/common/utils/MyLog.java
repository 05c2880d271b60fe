package com.dorbeno.common.utils;

import android.util.Log;

public class MyLog {

    /**
     * Debug log. A null message is logged as "null".
     */
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
