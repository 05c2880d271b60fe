/*
 * Checks LoginActivity against the test server. A good login leaves exactly one server token and
 * stores it in SPImpl together with the account, phone and name. Empty fields and a wrong password
 * are refused, and neither creates a token. A token already stored sends the screen straight to
 * home. The address typed in the server dialog is saved and then used for logging in. An expired
 * token is renewed from the stored login, and the call that failed is made again.
 */
package com.dorbeno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.dorbeno.ServerTestBase;
import com.dorbeno.common.sp.SPImpl;
import com.dorbeno.securitycheck.R;
import com.dorbeno.server.ServerState;
import com.dorbeno.util.AppConsts;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The server address, logging in, and the token renewed with the stored login. */
public class LoginActivityTest extends ServerTestBase {
    @Test
    public void loginStoresTokenAndOpensHome() {
        login();
        // Exactly one token exists, so its key must be the token the app stored.
        assertEquals(1, server.state().tokens.size());
        ServerState.User user = server.state().user("zhangsan");
        assertEquals(server.state().tokens.keySet().iterator().next(), sp(AppConsts.token));
        // The account is kept under the key "0", and the password under "1", as the wrong-password
        // test reads it.
        assertEquals("zhangsan", sp("0"));
        assertEquals(user.MobileNo, sp(AppConsts.phone));
        assertEquals(user.WokerName, sp(AppConsts.name));
        assertTrue(started().contains(HomeActivity.class.getName()));
    }

    @Test
    public void emptyAccountOrPasswordIsRefused() throws Exception {
        // No login() here, so the screen starts with no stored token.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.bt_login));
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_account)).setText("zhangsan");
        tap(login.findViewById(R.id.bt_login));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Pending work is drained so that any request the taps had sent would have reached the
        // server before the token check.
        settle();
        assertTrue(server.state().tokens.isEmpty());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.et_psd)).setText("654321");
        tap(login.findViewById(R.id.bt_login));
        // The message arrives with the server's reply, so the toast is awaited rather than read at
        // once.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", sp(AppConsts.token));
        // the password is kept (for renewing the token) only once a login succeeded
        assertEquals("", sp("1"));
    }

    @Test
    public void storedTokenOpensHomeStraightAway() {
        // A token stored before the screen is created makes it finish during setup and start
        // HomeActivity.
        SPImpl.getSPInstance().putString(AppConsts.token, "stored");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(login.isFinishing());
        assertTrue(started().contains(HomeActivity.class.getName()));
    }

    @Test
    public void serverAddressTypedInDialogIsUsed() throws Exception {
        // An unreachable address is stored first: the dialog must show it, and the login only
        // works once it has been replaced.
        SPImpl.getSPInstance().putString(AppConsts.serverip, "http://127.0.0.1:1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.tv_set_ip));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText ip = dialog.findViewById(R.id.et_ip);
        assertEquals("http://127.0.0.1:1", ip.getText().toString());
        ip.setText(server.address());
        tap(dialog.findViewById(R.id.btnRight));
        // The right button closes the dialog and saves the typed address, and the login that
        // follows reaches the test server only through that saved address.
        assertFalse(dialog.isShowing());
        assertEquals(server.address(), sp(AppConsts.serverip));
        login();
        assertEquals(1, server.state().tokens.size());
    }

    @Test
    public void expiredTokenIsRenewedWithStoredLoginAndCallRetried() {
        login();
        String expired = sp(AppConsts.token);
        // With the stored token no longer valid on the server, the list's first request fails.
        // Data appearing proves the token was renewed with the stored account and password, and
        // that the request was retried.
        server.expireTokens();
        CheckingListActivity list = Robolectric.buildActivity(CheckingListActivity.class).setup().get();
        waitFor(() -> !list.data.isEmpty());
        assertNotEquals(expired, sp(AppConsts.token));
        // The new token is known to the server and has not expired.
        assertTrue(server.state().tokens.get(sp(AppConsts.token)).expiresAt > System.currentTimeMillis());
    }

    private static String sp(String key) {
        return SPImpl.getSPInstance().getString(key);
    }

    /** The activities started so far. */
    private static List<String> started() {
        // Each getNextStartedActivity call takes one intent off the queue, so this drains it, and
        // later calls see only newer starts.
        List<String> names = new ArrayList<>();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            names.add(next.getComponent().getClassName());
        return names;
    }
}
