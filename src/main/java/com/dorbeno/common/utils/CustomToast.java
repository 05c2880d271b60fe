package com.dorbeno.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts. A new toast replaces the one still showing, and calls from other threads are
 * moved to the main thread.
 */
public class CustomToast {
    private static Context appContext;
    private static Toast toast;

    /**
     * Keeps the application context for the forms without a context. Call once at start-up.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void showToast(String msg) {
        showToast(appContext, msg);
    }

    public static void showToast(int resId) {
        showToast(appContext, resId);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showToast(Context context, String msg) {
        Context ctx = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(ctx, msg);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> show(ctx, msg));
        }
    }

    private static void show(Context context, String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
