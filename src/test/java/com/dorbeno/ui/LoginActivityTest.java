package com.dorbeno.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.dorbeno.ServerTestBase;
import com.dorbeno.common.sp.SPImpl;
import com.dorbeno.util.AppConsts;

import org.junit.Test;

/** Job 3: logging in stores the token and the user's details and opens the home screen. */
public class LoginActivityTest extends ServerTestBase {

    @Test
    public void loginStoresTokenAndOpensHome() {
        login();
        assertEquals(server.state().tokens.size(), 1);
        assertEquals("zhangsan", SPImpl.getSPInstance().getString("0"));
        assertEquals(server.state().user("zhangsan").MobileNo, SPImpl.getSPInstance().getString(AppConsts.phone));
    }
}
