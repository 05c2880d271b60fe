package com.dorbeno;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dorbeno.common.sp.SPImpl;
import com.dorbeno.securitycheck.R;
import com.dorbeno.server.SecurityCheckServer;
import com.dorbeno.server.ServerState;
import com.dorbeno.ui.LoginActivity;
import com.dorbeno.util.AppConsts;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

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
        // xUtils keeps the first Application it is given, but each test has its own (and folders)
        Field app = x.Ext.class.getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, RuntimeEnvironment.getApplication());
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
        tap(activity.findViewById(R.id.bt_login));
        waitFor(activity::isFinishing);
    }

    protected void login() {
        login("zhangsan", "123456");
    }

    /**
     * Taps a view as a user does: not within the 300 ms (real time) after the previous tap, in which
     * xUtils drops an @Event click as a double tap.
     */
    protected static boolean tap(View view) {
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return view.performClick();
    }

    /** Adds a customer of task T001 in community C01, building 3栋, to the server; its state is the caller's. */
    protected ServerState.Order addOrder(String taskDetailNo, String customer, String doorplate) {
        ServerState.Order o = new ServerState.Order();
        o.TaskDetailNo = taskDetailNo;
        o.TaskNo = "T001";
        o.CustomerName = customer;
        o.CommunityId = "C01";
        o.BuildingNo = "3栋";
        o.Doorplate = doorplate;
        server.state().orders.add(o);
        return o;
    }

    /** The latest start of the screen (earlier starts of other screens are passed over). */
    public static Intent started(Class<? extends Activity> screen) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
                if (next.getComponent().getClassName().equals(screen.getName())) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    /** Runs the main looper until the condition holds (the app's requests run on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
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
