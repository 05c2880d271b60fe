/*
 * Checks ExceptionHandler, which is installed over a recording handler that stands in for the
 * previous default. An exception thrown on a background thread should give a toast and leave the
 * app running. A QuitExceptionHandler instance should instead pass straight to the previous
 * handler.
 */
package com.dorbeno.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorbeno.ui.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An uncaught exception is reported and the app goes on; QuitExceptionHandler really quits. */
@RunWith(RobolectricTestRunner.class)
public class ExceptionHandlerTest {
    /**
     * Every throwable that reaches the previous handler.
     */
    private final List<Throwable> passedOn = new ArrayList<>();
    private Thread.UncaughtExceptionHandler original;

    /** The handler that was there before (the platform's, which ends the process) records instead. */
    @Before
    public void installOverRecorder() {
        // Kept so @After can put it back; otherwise later tests would run with the recorder.
        original = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
        // Installed after the recorder is set, so the recorder is the handler ExceptionHandler
        // passes on to.
        ExceptionHandler.install(RuntimeEnvironment.getApplication());
    }

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void backgroundExceptionIsReportedAndAppGoesOn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        crashInBackground(new IllegalStateException("boom"));
        assertEquals("程序出现异常", ShadowToast.getTextOfLatestToast());
        // An ordinary exception is handled here and never reaches the previous handler.
        assertTrue(passedOn.isEmpty());
        assertFalse(login.isFinishing());
    }

    @Test
    public void quitExceptionGoesOnToPreviousHandler() throws Exception {
        QuitExceptionHandler quit = new QuitExceptionHandler("quit");
        crashInBackground(quit);
        // The quit exception is passed on exactly once, and no toast is shown.
        assertEquals(List.of(quit), passedOn);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private static void crashInBackground(RuntimeException e) throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw e;
        });
        thread.start();
        // join returns only after the handler has run on that thread.
        thread.join();
        // The toast is shown through the main looper, so idling is needed before reading it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
