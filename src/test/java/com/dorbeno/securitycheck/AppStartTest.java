/*
 * Starts the app under Robolectric and checks three things: the application object is the app's
 * own class, the launcher login screen inflates its account field, and its first start request
 * goes to the welcome screen. The print helper walks the login window's view tree depth first and
 * collects the visible text into one string, which the test writes to standard output.
 */
package com.dorbeno.securitycheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbeno.ServerTestBase;
import com.dorbeno.ui.LoginActivity;
import com.dorbeno.upgrade.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The manifest's MyApplication starts its services and the launcher LoginActivity opens,
 * against the server stand-in, starting the update check. Run alone it prints what the login screen
 * shows.
 */
public class AppStartTest extends ServerTestBase {

    @Test
    public void applicationStartsAndLoginScreenShows() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNotNull(login.findViewById(R.id.et_account));
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        StringBuilder screen = new StringBuilder();
        print(login.getWindow().getDecorView(), screen);
        System.out.println(screen);
    }

    /**
     * Recurses only through visible views. A hidden group hides its whole subtree, because the
     * method returns before its children are visited.
     */
    private static void print(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // A text view with empty text and a non-null hint prints its hint in brackets, so an
            // empty field with hint "Account" gives "[Account]". A view with text prints only its
            // text, and one with neither is skipped.
            if (text.getText().length() > 0 || text.getHint() != null)
                out.append(text.getText()).append(text.getText().length() == 0 ? "[" + text.getHint() + "]" : "").append('\n');
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), out);
    }
}
