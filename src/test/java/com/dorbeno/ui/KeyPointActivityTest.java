/*
 * Drives the key-position screen of order 1002's first check item against the test server. The
 * item is set first, so that its location link opens KeyPointActivity. A commit with no photo is
 * refused. One shot photo and a typed remark are then uploaded, and the server stores both on key
 * position 1011. Back on the order, the link becomes a viewer. Reopened, the screen keeps its
 * first photo, while two files delivered in one result are appended, each stored with its own
 * bytes.
 */
package com.dorbeno.ui;

import static com.dorbeno.ui.OrderDetailActivityTest.PNG;
import static com.dorbeno.ui.OrderDetailActivityTest.open;
import static com.dorbeno.ui.OrderDetailActivityTest.reload;
import static com.dorbeno.ui.OrderDetailActivityTest.reloaded;
import static com.dorbeno.ui.OrderDetailActivityTest.row;
import static com.dorbeno.ui.OrderDetailActivityTest.shoot;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorbeno.ServerTestBase;
import com.dorbeno.bean.InnerBean;
import com.dorbeno.common.utils.Constant;
import com.dorbeno.securitycheck.R;
import com.dorbeno.server.ServerState;
import com.dorbeno.util.AppConsts;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The key positions of a check item, photographed and read back. */
public class KeyPointActivityTest extends ServerTestBase {

    @Test
    public void photographKeyPositionsAndReadThemBack() throws IOException {
        login();
        ActivityController<OrderDetailActivity> c = open("1002");
        OrderDetailActivity order = c.get();
        // The item has to be set before its location link leads anywhere, so the test waits until
        // the server records CheckStatus 1 for item 1.
        tap(row(order, R.id.rv_check, 0).findViewById(R.id.rg_safe));
        waitFor(() -> server.state().order("1002").item(1).CheckStatus == 1);
        // The screen rebuilds its list after an item is set, and waiting for that keeps the next
        // tap off a stale row.
        reloaded(order);
        tap(row(order, R.id.rv_check, 0).findViewById(R.id.tv_location_safe));
        // Built from the intent the order screen started, so the key screen gets exactly the
        // extras it was given.
        KeyPointActivity a = Robolectric.buildActivity(KeyPointActivity.class,
                shadowOf(order).getNextStartedActivity()).setup().get();

        // Tapping a row's name shows a dialog, which is checked and dismissed before the screen is
        // used further.
        tap(row(a, R.id.recyclerview, 0).findViewById(R.id.tv_name));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // With no photo taken yet, the commit is refused with the unphoto toast.
        tap(a.findViewById(R.id.bt_commit));
        assertEquals(a.getString(R.string.unphoto), ShadowToast.getTextOfLatestToast());

        ((EditText) row(a, R.id.recyclerview, 0).findViewById(R.id.et_mark)).setText("读数清晰");
        // The row at position 1 opens the photo popup, which shoot then answers as the camera
        // screen would.
        tap(row(a, R.id.recyclerview, 1).findViewById(R.id.image));
        shoot(a);
        // The upload runs in the background, and the entry's remote_address is filled only once
        // the server accepted the file, so committing earlier would leave out the photo.
        waitFor(() -> !((InnerBean) a.list.get(1)).remote_address.isEmpty());
        tap(a.findViewById(R.id.bt_commit));
        waitFor(a::isFinishing);
        assertEquals(a.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());
        ServerState.KeyPosition k = server.state().order("1002").item(1).keyPosition(1011);
        assertEquals("读数清晰", k.Remark);
        // ImageUrl holds comma-separated paths, and the first must name a real file under the
        // server's files directory.
        assertTrue(new File(server.filesDir().toFile(), k.ImageUrl.split(",")[0]).isFile());

        // back on the order the item is done and its photos can be looked at
        reload(c);
        TextView look = row(order, R.id.rv_check, 0).findViewById(R.id.tv_location_safe);
        assertEquals(order.getString(R.string.look_location), look.getText().toString());
        assertTrue(((RadioButton) row(order, R.id.rv_check, 0).findViewById(R.id.rb_ring)).isChecked());

        // re-opened, it keeps its photo; two added at once are each stored from their own file
        String first = k.ImageUrl.split(",")[0];
        tap(look);
        KeyPointActivity again = Robolectric.buildActivity(KeyPointActivity.class,
                shadowOf(order).getNextStartedActivity()).setup().get();
        File[] two = {new File(Constant.TEMP_PATH, "a.png"), new File(Constant.TEMP_PATH, "b.png")};
        Files.write(two[0].toPath(), PNG);
        // One byte longer than the first file, so the two stored files differ and a mixed-up
        // pairing fails the byte comparison below.
        Files.write(two[1].toPath(), Arrays.copyOf(PNG, PNG.length + 1));
        // Both paths come back in one picPath list, under request code 2, as a single result.
        again.onActivityResult(2, Activity.RESULT_OK, new Intent().putStringArrayListExtra(AppConsts.picPath,
                new ArrayList<>(List.of(two[0].getPath(), two[1].getPath()))));
        // Commit waits until list entry 3 has its remote_address from the server.
        waitFor(() -> !((InnerBean) again.list.get(3)).remote_address.isEmpty());
        tap(again.findViewById(R.id.bt_commit));
        waitFor(again::isFinishing);
        String[] urls = k.ImageUrl.split(",");
        assertEquals(first, urls[0]);
        for (int i = 0; i < 2; i++)
            assertArrayEquals(Files.readAllBytes(two[i].toPath()), Files.readAllBytes(server.filesDir().resolve(urls[i + 1].substring(1))));
    }
}
