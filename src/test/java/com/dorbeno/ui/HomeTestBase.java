package com.dorbeno.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dorbeno.ServerTestBase;
import com.dorbeno.securitycheck.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens the home screen as the login screen does, on one of its tabs. */
abstract class HomeTestBase extends ServerTestBase {

    /** Logs in, starts the HomeActivity the login screen asked for, and taps the tab's menu item. */
    protected HomeActivity openHome(int tab) {
        login();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started(HomeActivity.class)).setup().get();
        settle();
        tap(home.findViewById(tab));
        settle();
        return home;
    }

    protected static void tap(HomeActivity home, int id) {
        tap(home.findViewById(id));
    }

    /** The tab's fragment the nav host shows. */
    protected static Fragment shownTab(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.nav_host_frame)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The activity started last (null when none), taken off the list. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
