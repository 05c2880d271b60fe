package com.dorbeno.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorbeno.ServerTestBase;
import com.dorbeno.securitycheck.R;
import com.dorbeno.server.ServerState;
import com.dorbeno.util.AppConsts;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A visit that finds nobody at home, recorded with a photo of the door. */
public class NotAtHomeActivityTest extends ServerTestBase {

    /** From the order screen: no photo is refused; with the door photo the order closes into history. */
    @Test
    public void doorPhotoVisitClosesTheOrder() throws Exception {
        login();
        OrderDetailActivity order = openOrder(planList(), 0);
        tap(order.findViewById(R.id.bt_notinhome));
        IntentForResult request = startedForResult(order, NotAtHomeActivity.class);
        NotAtHomeActivity visit = Robolectric.buildActivity(NotAtHomeActivity.class, request.intent).setup().get();
        assertEquals(visit.getString(R.string.add_hint), ((TextView) visit.findViewById(R.id.tv_info)).getText().toString());

        tap(visit.findViewById(R.id.bt_set));
        assertEquals(visit.getString(R.string.no_photo), ShadowToast.getTextOfLatestToast());

        allowPhotos();
        // the add cell asks the camera screen for the photo, which comes back as TakePicActivity returns it
        RecyclerView strip = visit.findViewById(R.id.recyclerview);
        tapPopupItem(strip.getChildAt(0).findViewById(R.id.image), R.id.tvTakePic);
        IntentForResult camera = startedForResult(visit, TakePicActivity.class);
        assertEquals("地址：" + server.state().detailAddress(server.state().order("1001")),
                camera.intent.getStringArrayListExtra(AppConsts.isWaterMask).get(0));
        File door = picture();
        shadowOf(visit).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(AppConsts.picPath, new ArrayList<>(Collections.singletonList(door.getPath()))));
        settle();
        tap(strip.getChildAt(1).findViewById(R.id.image));
        assertEquals(visit.getString(R.string.max_photo), ShadowToast.getTextOfLatestToast());

        ((EditText) visit.findViewById(R.id.et_mark)).setText("敲门无人应答");
        tap(visit.findViewById(R.id.bt_set));
        waitFor(visit::isFinishing);
        ServerState.Order o = server.state().order("1001");
        assertEquals(ServerState.OrderState.NOT_AT_HOME, o.State);
        assertEquals("敲门无人应答", o.Remark);
        assertEquals(30.5928, o.VisitLat, 1e-9);
        assertArrayEquals(Files.readAllBytes(door.toPath()), Files.readAllBytes(server.filesDir().resolve(o.VisitImages.get(0).substring(1))));

        shadowOf(order).receiveResult(request.intent, shadowOf(visit).getResultCode(), shadowOf(visit).getResultIntent());
        assertTrue(order.isFinishing());
    }

    /** From the plan list: the heading's example shows the server's door picture in the viewer. */
    @Test
    public void examplePictureComesFromTheServer() {
        login();
        tap(row(planList(), 0).findViewById(R.id.bt_notinhome));
        NotAtHomeActivity visit = Robolectric.buildActivity(NotAtHomeActivity.class, started(NotAtHomeActivity.class)).setup().get();
        tap(visit.findViewById(R.id.tv_title));
        ImageView viewer = ShadowDialog.getLatestDialog().findViewById(com.lxj.xpopup.R.id.xpopup_viewer_image);
        waitFor(() -> viewer.getDrawable() != null);
        // the server's example door picture is plain 0x4c8bf5
        assertEquals(0xFF4C8BF5, ((BitmapDrawable) viewer.getDrawable()).getBitmap().getPixel(2, 2));
    }

    // ---- helpers shared by the screen tests of the plan's orders ----

    /** A JPEG photo in a fresh file. */
    public static File picture() throws Exception {
        File file = File.createTempFile("door", ".jpeg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpeg", file);
        return file;
    }

    /** The user allows the camera and the storage, which the photo strips ask for. */
    public static void allowPhotos() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The home screen the login opened, once its plan list has today's orders (1001, 1002, 1003, 2001)
     * and shows the first rows. */
    static HomeActivity planList() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started(HomeActivity.class)).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() >= 2);
        return home;
    }

    static View row(HomeActivity home, int position) {
        return ((RecyclerView) home.findViewById(R.id.recyclerview)).getChildAt(position);
    }

    /** Taps the row, as a user opens an order, and returns the order screen. */
    static OrderDetailActivity openOrder(HomeActivity home, int position) {
        tap(row(home, position));
        return Robolectric.buildActivity(OrderDetailActivity.class, started(OrderDetailActivity.class)).setup().get();
    }

    /** Taps the view that opens the photo source menu, then the menu's item. */
    public static void tapPopupItem(View opener, int item) {
        tap(opener);
        View choice = ShadowDialog.getLatestDialog().findViewById(item);
        assertNotNull(choice);
        tap(choice);
    }

    static IntentForResult startedForResult(Activity from, Class<? extends Activity> screen) {
        IntentForResult[] found = new IntentForResult[1];
        waitFor(() -> {
            IntentForResult next;
            while ((next = shadowOf(from).getNextStartedActivityForResult()) != null)
                if (next.intent.getComponent().getClassName().equals(screen.getName())) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }
}
