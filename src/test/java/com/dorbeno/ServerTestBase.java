package com.dorbeno;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.dorbeno.common.sp.SPImpl;
import com.dorbeno.securitycheck.R;
import com.dorbeno.server.SecurityCheckServer;
import com.dorbeno.ui.LoginActivity;
import com.dorbeno.util.AppConsts;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the screen tests: a fresh server stand-in on a loopback port for each test, its address
 * stored as the app's server address (what SetIpDialog stores), and helpers to log in through the
 * login screen and to wait for the app's asynchronous requests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected SecurityCheckServer server;

    @Before
    public void startServer() throws Exception {
        server = SecurityCheckServer.start();
        SPImpl.getSPInstance().putString(AppConsts.serverip, server.address());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in through LoginActivity with a seed user, as a user does. */
    protected void login(String account, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_psd)).setText(password);
        // the view injector drops a tap within 300 ms of the last one (a previous test's too)
        settle();
        activity.findViewById(R.id.bt_login).performClick();
        waitFor(activity::isFinishing);
    }

    protected void login() {
        login("zhangsan", "123456");
    }

    /** Runs the main looper until the condition holds (the app's requests run on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the requests in flight finish and their replies reach the screens. */
    protected static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
