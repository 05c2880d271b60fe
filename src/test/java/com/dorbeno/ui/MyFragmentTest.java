/*
 * Opens the home screen on the my tab through openHome and checks the user's name and number shown
 * there. Each of four entries must start its own screen. Leaving the account asks first:
 * cancelling keeps the stored token, while confirming clears the token and key "1", starts
 * LoginActivity and finishes home.
 */
package com.dorbeno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.dorbeno.common.sp.SPImpl;
import com.dorbeno.securitycheck.R;
import com.dorbeno.util.AppConsts;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The my tab shows the user and opens its screens; leaving the account logs out. */
public class MyFragmentTest extends HomeTestBase {

    @Test
    public void showsTheUserAndOpensItsScreens() {
        HomeActivity home = openHome(R.id.myFragment);
        assertEquals("张三", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13800000001", ((TextView) home.findViewById(R.id.tv_number)).getText().toString());
        int[] entries = {R.id.tv_order, R.id.tv_info, R.id.tv_about, R.id.tv_checking_list};
        Class<?>[] screens = {HistoryOrderActivity.class, HelpActivity.class, AboutActivity.class, CheckingListActivity.class};
        // Entries and screens are paired by index, and nextStarted takes one intent per tap, so
        // each check sees only that tap's start.
        for (int i = 0; i < entries.length; i++) {
            tap(home, entries[i]);
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void exitAsksThenClearsTokenAndPasswordAndOpensLogin() {
        HomeActivity home = openHome(R.id.myFragment);
        tap(home, R.id.tv_exit);
        settle();
        // The cancel path comes first, and the token has to survive it.
        tap(ShadowDialog.getLatestDialog().findViewById(com.lxj.xpopup.R.id.xpopup_cancel));
        settle();
        assertFalse(SPImpl.getSPInstance().getString(AppConsts.token).isEmpty());

        tap(home, R.id.tv_exit);
        settle();
        // The second tap shows a new dialog, so the latest dialog is this confirmation.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals(home.getString(R.string.exit_account),
                ((TextView) confirm.findViewById(com.lxj.xpopup.R.id.xpopup_title)).getText().toString());
        tap(confirm.findViewById(com.lxj.xpopup.R.id.xpopup_confirm));
        settle();
        assertEquals("", SPImpl.getSPInstance().getString(AppConsts.token));
        assertEquals("", SPImpl.getSPInstance().getString("1"));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
