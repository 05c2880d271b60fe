package com.dorbeno.ui;

import static com.dorbeno.ui.OrderDetailActivityTest.open;
import static com.dorbeno.ui.OrderDetailActivityTest.reload;
import static com.dorbeno.ui.OrderDetailActivityTest.reloaded;
import static com.dorbeno.ui.OrderDetailActivityTest.row;
import static com.dorbeno.ui.OrderDetailActivityTest.shoot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorbeno.ServerTestBase;
import com.dorbeno.bean.InnerBean;
import com.dorbeno.securitycheck.R;
import com.dorbeno.server.ServerState;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 13: the key positions of a check item, photographed and read back. */
public class KeyPointActivityTest extends ServerTestBase {

    @Test
    public void photographKeyPositionsAndReadThemBack() throws IOException {
        login();
        ActivityController<OrderDetailActivity> c = open("1002");
        OrderDetailActivity order = c.get();
        tap(row(order, R.id.rv_check, 0).findViewById(R.id.rg_safe));
        waitFor(() -> server.state().order("1002").item(1).CheckStatus == 1);
        reloaded(order);
        tap(row(order, R.id.rv_check, 0).findViewById(R.id.tv_location_safe));
        KeyPointActivity a = Robolectric.buildActivity(KeyPointActivity.class,
                shadowOf(order).getNextStartedActivity()).setup().get();

        tap(row(a, R.id.recyclerview, 0).findViewById(R.id.tv_name));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        tap(a.findViewById(R.id.bt_commit));
        assertEquals(a.getString(R.string.unphoto), ShadowToast.getTextOfLatestToast());

        ((EditText) row(a, R.id.recyclerview, 0).findViewById(R.id.et_mark)).setText("读数清晰");
        tap(row(a, R.id.recyclerview, 1).findViewById(R.id.image));
        shoot(a);
        waitFor(() -> !((InnerBean) a.list.get(1)).remote_address.isEmpty());
        tap(a.findViewById(R.id.bt_commit));
        waitFor(a::isFinishing);
        assertEquals(a.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());
        ServerState.KeyPosition k = server.state().order("1002").item(1).keyPosition(1011);
        assertEquals("读数清晰", k.Remark);
        assertTrue(new File(server.filesDir().toFile(), k.ImageUrl.split(",")[0]).isFile());

        // back on the order the item is done and its photos can be looked at
        reload(c);
        TextView look = row(order, R.id.rv_check, 0).findViewById(R.id.tv_location_safe);
        assertEquals(order.getString(R.string.look_location), look.getText().toString());
        assertTrue(((RadioButton) row(order, R.id.rv_check, 0).findViewById(R.id.rb_ring)).isChecked());
    }
}
