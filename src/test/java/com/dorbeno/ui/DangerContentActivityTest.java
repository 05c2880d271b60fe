/*
 * Takes one check item of order 1002 through the danger flow: mark it as a danger, choose hidden
 * dangers with a photo, then read the result back. It reuses the order-detail test's helpers to
 * open and reload the order, reach a row's view and take a photo. The danger screen is built from
 * the Intent the order screen started. Results are checked against server state: item 1's status,
 * danger 101's flag, and an image file under the server's files directory.
 */
package com.dorbeno.ui;

import static com.dorbeno.ui.OrderDetailActivityTest.open;
import static com.dorbeno.ui.OrderDetailActivityTest.reload;
import static com.dorbeno.ui.OrderDetailActivityTest.reloaded;
import static com.dorbeno.ui.OrderDetailActivityTest.row;
import static com.dorbeno.ui.OrderDetailActivityTest.shoot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorbeno.ServerTestBase;
import com.dorbeno.bean.InnerBean;
import com.dorbeno.securitycheck.R;
import com.dorbeno.server.ServerState;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The hidden dangers of a check item, recorded with photos and read back. */
public class DangerContentActivityTest extends ServerTestBase {

    @Test
    public void chooseDangersWithPhotosAndReadThemBack() throws IOException {
        login();
        ActivityController<OrderDetailActivity> c = open("1002");
        OrderDetailActivity order = c.get();
        // The wait confirms the server has status 2 for the item before the order is reloaded.
        // Only then does the row offer the danger entry.
        tap(row(order, R.id.rv_check, 0).findViewById(R.id.rg_danger));
        waitFor(() -> server.state().order("1002").item(1).CheckStatus == 2);
        reloaded(order);
        tap(row(order, R.id.rv_check, 0).findViewById(R.id.tv_danger));
        Intent intent = shadowOf(order).getNextStartedActivity();
        DangerContentActivity a = Robolectric.buildActivity(DangerContentActivity.class, intent).setup().get();

        // Submitting with nothing ticked is refused with a toast.
        tap(a.findViewById(R.id.btn_sumbit));
        assertEquals(a.getString(R.string.no_select), ShadowToast.getTextOfLatestToast());
        // the tapped row's box is ticked, not the first row's; a second tap leaves the danger out again
        tap(row(a, R.id.recyclerview, 1).findViewById(R.id.ll_all));
        assertFalse(((CheckBox) row(a, R.id.recyclerview, 0).findViewById(R.id.checkbox)).isChecked());
        assertTrue(((CheckBox) row(a, R.id.recyclerview, 1).findViewById(R.id.checkbox)).isChecked());
        tap(row(a, R.id.recyclerview, 1).findViewById(R.id.ll_all));
        // Row 1 is now unticked again and row 0 is ticked. Submitting fails with a toast that
        // names the chosen danger lacking a photo.
        tap(row(a, R.id.recyclerview, 0).findViewById(R.id.ll_all));
        tap(a.findViewById(R.id.btn_sumbit));
        assertEquals(a.getString(R.string.empty_photo, "表具漏气"), ShadowToast.getTextOfLatestToast());

        tap(row(a, R.id.recyclerview, 1).findViewById(R.id.image));
        shoot(a);
        // Holds until the photo has been taken and the remote address of list entry 1 is filled.
        waitFor(() -> !((InnerBean) a.list.get(1)).remote_address.isEmpty());
        tap(a.findViewById(R.id.btn_sumbit));
        waitFor(a::isFinishing);
        ServerState.CheckItem item = server.state().order("1002").item(1);
        assertEquals(2, item.CheckStatus);
        assertTrue(item.danger(101).IsCheck);
        // The stored image URL is relative to the server's files directory and must name an
        // existing file.
        assertTrue(new File(server.filesDir().toFile(), item.danger(101).ImageUrl).isFile());

        // back on the order: the danger is listed for rectification and can be looked at
        reload(c);
        TextView tvDanger = row(order, R.id.rv_check, 0).findViewById(R.id.tv_danger);
        assertEquals(order.getString(R.string.look_danger), tvDanger.getText().toString());
        assertEquals(2, ((RecyclerView) order.findViewById(R.id.rv_danger)).getAdapter().getItemCount());
        tap(row(order, R.id.rv_check, 0).findViewById(R.id.ll_top));
        DangerInfoActivity info = Robolectric.buildActivity(DangerInfoActivity.class,
                shadowOf(order).getNextStartedActivity()).setup().get();
        // Opened from the order, the danger info screen hides its bottom area.
        assertEquals(View.GONE, info.findViewById(R.id.ll_bottom).getVisibility());
        TextView first = row(info, R.id.recyclerview, 0).findViewById(R.id.tv_info);
        assertEquals("表具漏气", first.getText().toString());
    }
}
