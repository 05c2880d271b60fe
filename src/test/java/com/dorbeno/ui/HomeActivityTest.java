/*
 * Tests the home screen: switching tabs from the bottom navigation, leaving only on a second back
 * press within two seconds, and opening check-in from the float button when location is granted.
 * It also covers the dialog shown when location is refused, and the removal of older temp files on
 * resume. Screens open through openHome with the starting tab's id. nextStarted reads the next
 * activity start the app requested.
 */
package com.dorbeno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dorbeno.common.utils.Constant;
import com.dorbeno.securitycheck.R;
import com.yanzhenjie.permission.PermissionActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen's tabs, double back, the check-in float button and the cleanup of old files. */
public class HomeActivityTest extends HomeTestBase {

    @Test
    public void bottomNavigationSwitchesTabs() {
        HomeActivity home = openHome(R.id.planFragment);
        assertTrue(shownTab(home) instanceof PlanFragment);
        tap(home.findViewById(R.id.taskFragment));
        settle();
        assertTrue(shownTab(home) instanceof TaskFragment);
        tap(home.findViewById(R.id.myFragment));
        settle();
        assertTrue(shownTab(home) instanceof MyFragment);
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        HomeActivity home = openHome(R.id.planFragment);
        back(home);
        assertEquals(home.getString(R.string.double_back), ShadowToast.getTextOfLatestToast());
        // Waits just past the two-second window, so the next press starts over and does not leave.
        // The press after that one does.
        Thread.sleep(2001);
        back(home);
        assertFalse(home.isFinishing());
        back(home);
        assertTrue(home.isFinishing());
    }

    @Test
    public void floatButtonOpensCheckinWhenLocationGranted() {
        HomeActivity home = openHome(R.id.planFragment);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        tap(home.findViewById(R.id.floatbutton));
        settle();
        assertEquals(CheckinginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void deniedLocationShowsTheDialogAndNoCheckin() {
        HomeActivity home = openHome(R.id.planFragment);
        tap(home.findViewById(R.id.floatbutton));
        // the permission library asks through its own activity, here refused by the user
        Intent ask = nextStarted();
        Activity asking = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        String[] asked = shadowOf(asking).getLastRequestedPermission().requestedPermissions;
        // Both requested permissions are denied, in the order they were asked for.
        asking.onRequestPermissionsResult(shadowOf(asking).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the library answers 100 ms later
        assertTrue(asking.isFinishing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(home.getString(R.string.location_permission), message.getText().toString());
        // Any further start request must have no component, so no explicit screen such as check-in
        // was opened.
        for (Intent next; (next = nextStarted()) != null; ) // only the system's permission request
            assertEquals(null, next.getComponent());
    }

    @Test
    public void resumeRemovesFilesOlderThanToday() throws Exception {
        File old = new File(Constant.TEMP_PATH, "home-old.jpg");
        File today = new File(Constant.TEMP_PATH, "home-today.jpg");
        assertTrue(old.createNewFile() || old.exists());
        assertTrue(today.createNewFile() || today.exists());
        // Two days back is 172,800,000 ms before now, which always lies before today's start. The
        // other file keeps its current time.
        old.setLastModified(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        openHome(R.id.planFragment);
        waitFor(() -> !old.exists());
        // delete() returns true only if the file still existed, which proves the cleanup kept it.
        assertTrue(today.delete());
    }

    /**
     * A back press is sent as a down event followed by an up event.
     */
    private static void back(HomeActivity home) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
