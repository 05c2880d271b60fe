package com.dorbeno.util;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.dorbeno.common.utils.CustomToast;
import com.dorbeno.securitycheck.R;

/**
 * Keeps the app running after an uncaught exception: it is logged and the user gets a toast. A
 * background thread ends; the main thread runs its message loop again, so the screens stay alive.
 * A QuitExceptionHandler is the signal to really quit: it goes on to the handler that was set
 * before (the platform's, which ends the process).
 */
public class ExceptionHandler {
    private static final String TAG = "ExceptionHandler";

    public static void install(Context context) {
        Context appContext = context.getApplicationContext();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            if (e instanceof QuitExceptionHandler) {
                quit(previous, thread, e);
                return;
            }
            report(appContext, thread, e);
            // Runs on the thread that died, so for the main thread its looper is still there.
            if (thread == Looper.getMainLooper().getThread()) {
                loopMain(appContext, previous);
            }
        });
    }

    /**
     * Runs the main message loop again after each exception, until a QuitExceptionHandler comes.
     */
    private static void loopMain(Context context, Thread.UncaughtExceptionHandler previous) {
        while (true) {
            try {
                Looper.loop();
                return;
            } catch (QuitExceptionHandler e) {
                quit(previous, Thread.currentThread(), e);
                return;
            } catch (Throwable e) {
                report(context, Thread.currentThread(), e);
            }
        }
    }

    private static void report(Context context, Thread thread, Throwable e) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), e);
        CustomToast.showToast(context, R.string.app_exception);
    }

    private static void quit(Thread.UncaughtExceptionHandler previous, Thread thread, Throwable e) {
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
