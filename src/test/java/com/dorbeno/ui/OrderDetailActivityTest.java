/*
 * Drives OrderDetailActivity against the test server. The helpers here are shared with
 * KeyPointActivityTest. open builds the screen from a real ViewCheckDetail reply, pass and
 * reloaded step the main looper past the screen's timed posts, row reads laid-out rows, and shoot
 * answers the photo popup as the camera screen does. The tests cover starting a check and setting
 * items, rectifying a danger and clearing it, the rules submit keeps, and the call, map, refuse,
 * not-at-home and void actions. Every test logs in before it opens the screen.
 */
package com.dorbeno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorbeno.ServerTestBase;
import com.dorbeno.common.utils.Constant;
import com.dorbeno.http.request.CheckSignature;
import com.dorbeno.http.request.ViewCheckDetail;
import com.dorbeno.http.result.ViewCheckDetailRes;
import com.dorbeno.network.http.HttpManager;
import com.dorbeno.securitycheck.R;
import com.dorbeno.server.ServerState;
import com.dorbeno.util.AppConsts;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The order check, from its start to its submit or void. */
public class OrderDetailActivityTest extends ServerTestBase {
    /** A 1x1 PNG. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");

    /** Opens the screen as the plan list does: with the order's ViewCheckDetail reply in the intent. */
    static ActivityController<OrderDetailActivity> open(String taskDetailNo) {
        // blockingFirst makes the request synchronously, so the intent carries the same reply a
        // plan list would pass.
        return open((ViewCheckDetailRes) HttpManager.getInstance()
                .simpleRequset(new ViewCheckDetail(taskDetailNo)).blockingFirst());
    }

    static ActivityController<OrderDetailActivity> open(ViewCheckDetailRes res) {
        // The order number travels both as its own extra and inside the reply.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra(AppConsts.lat, 30.5928).putExtra(AppConsts.lon, 114.3055)
                .putExtra(AppConsts.isHistory, false).putExtra(AppConsts.taskDetailNo, res.Data.TaskDetailNo)
                .putExtra(AppConsts.checkdetail, res);
        ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
        // Runs the rows' delayed sends now, so they don't reach the server in the middle of a
        // later step.
        pass();
        // Clearing the started intents means later getNextStartedActivity calls see only the
        // starts the test's own taps caused.
        shadowOf(c.get()).clearNextStartedActivities();
        return c;
    }

    /** Runs the screens' delayed posts (rows send changes from 800 ms after a load). */
    static void pass() {
        // One second is longer than the 800 ms delay, so every post queued by the load runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
    }

    /** Comes back to the screen, which reloads the order. */
    static void reload(ActivityController<OrderDetailActivity> c) {
        // Pausing and resuming triggers the reload the screen posts on resume.
        c.pause().resume();
        reloaded(c.get());
    }

    /** Waits for the reload the screen sends 200 ms after it is resumed or an item is set. */
    static void reloaded(OrderDetailActivity a) {
        RecyclerView rv = a.findViewById(R.id.rv_check);
        // The reload installs a new adapter, so a change in the adapter instance marks the reload
        // as done.
        RecyclerView.Adapter<?> shown = rv.getAdapter();
        // Idling 200 ms first fires the delayed reload post that the wait depends on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(() -> rv.getAdapter() != shown);
        // The new rows then get their own 800 ms posts run.
        pass();
    }

    static View row(Activity a, int list, int position) {
        // Idling lets pending layout finish, since findViewByPosition returns null for a position
        // not laid out yet.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = a.findViewById(list);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    static void confirm() {
        tap(ShadowDialog.getLatestDialog().findViewById(com.lxj.xpopup.R.id.xpopup_confirm));
    }

    /**
     * Chooses to take a photo in the open photo popup and answers the camera screen's request as
     * it does: with a saved picture's path and the caller's parentPositino.
     */
    static void shoot(Activity a) throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(a).clearNextStartedActivities();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvTakePic));
        // The camera request appears only once the permission check has passed, so the test waits
        // for it before reading it.
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(TakePicActivity.class.getName(), camera.getComponent().getClassName());
        // The nanoTime suffix gives each shot its own file, even when a test shoots more than
        // once.
        File photo = new File(Constant.TEMP_PATH, "photo" + System.nanoTime() + ".png");
        Files.write(photo.toPath(), PNG);
        // new Intent(camera) copies the request's extras, which carries the caller's
        // parentPositino back with the picture path.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK,
                new Intent(camera).putStringArrayListExtra(AppConsts.picPath, new ArrayList<>(List.of(photo.getPath()))));
    }

    @Test
    public void startCheckAndSetItems() {
        login();
        // a detail that carries no item list is one not started yet
        ViewCheckDetailRes none = (ViewCheckDetailRes) HttpManager.getInstance()
                .simpleRequset(new ViewCheckDetail("1001")).blockingFirst();
        // A null ItemList makes the same reply look like an order not yet started.
        none.Data.ItemList = null;
        assertEquals(View.VISIBLE, open(none).get().findViewById(R.id.ll_btns).getVisibility());
        OrderDetailActivity a = open("1001").get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_btns).getVisibility());
        // bt_set stays hidden until the check has been started.
        assertEquals(View.GONE, a.findViewById(R.id.bt_set).getVisibility());
        tap(a, R.id.bt_start);
        confirm();
        waitFor(() -> a.findViewById(R.id.bt_set).getVisibility() == View.VISIBLE);
        pass();
        assertEquals(ServerState.OrderState.CHECKING, server.state().order("1001").State);
        assertEquals(View.GONE, a.findViewById(R.id.ll_btns).getVisibility());

        // Rows count from 0 and items from 1, so row 2 is item 3, as the check on item(3) below
        // shows.
        View row = row(a, R.id.rv_check, 2);
        ((EditText) row.findViewById(R.id.et_mark)).setText("未安装热水器");
        tap(row.findViewById(R.id.rg_uninstall));
        // The remark typed before the tap is sent along with the status the tap sets.
        waitFor(() -> server.state().order("1001").item(3).CheckStatus == 3);
        assertEquals("未安装热水器", server.state().order("1001").item(3).Remark);
    }

    @Test
    public void rectifyADangerThenLeavingDangerDeletesIt() throws IOException {
        login();
        ServerState.Order order = server.state().order("1002");
        // Item 1 is given CheckStatus 2 and a checked danger with an image, so the danger list is
        // shown when the screen opens.
        order.item(1).CheckStatus = 2;
        ServerState.Danger danger = order.item(1).danger(101);
        danger.IsCheck = true;
        danger.ImageUrl = "/securitycheck/ExamplePic/KeyPosition/meter.png";
        ActivityController<OrderDetailActivity> c = open("1002");
        OrderDetailActivity a = c.get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rv_danger).getVisibility());

        // The image cell of danger row 1 opens the photo popup for the rectify photo.
        tap(row(a, R.id.rv_danger, 1).findViewById(R.id.image));
        shoot(a);
        waitFor(() -> danger.ImproveStatus == 2);
        // The rectify photo's path must name a real file the server stored.
        assertTrue(new File(server.filesDir().toFile(), danger.ImproveImageUrl).isFile());

        tap(row(a, R.id.rv_check, 0).findViewById(R.id.rg_safe));
        // Setting the item with rg_safe unchecks the danger, clears its image, and sets
        // CheckStatus 1.
        waitFor(() -> !danger.IsCheck && order.item(1).CheckStatus == 1);
        assertEquals("", danger.ImageUrl);
        reload(c);
        // After reloading, no danger is left to list.
        assertEquals(View.GONE, a.findViewById(R.id.rv_danger).getVisibility());
    }

    @Test
    public void submitNeedsEveryItemDoneAndTheSignature() {
        login();
        ServerState.Order order = server.state().order("1002");
        // Items 1 to 3 are set directly, while item 4 (row 3) is left unset, so submit is refused
        // with unfinish.
        for (int id = 1; id <= 3; id++) order.item(id).CheckStatus = 3;
        ActivityController<OrderDetailActivity> c = open("1002");
        OrderDetailActivity a = c.get();
        tap(a, R.id.bt_set);
        assertEquals(a.getString(R.string.unfinish), ShadowToast.getTextOfLatestToast());
        // a row shown again for the item not chosen yet drops the choice of the item it showed
        RecyclerView items = a.findViewById(R.id.rv_check);
        // One holder is bound first to row 0, which has a choice, and then to row 3, which has
        // none. The group must end with no checked id (-1), showing that rebinding drops the
        // earlier row's choice.
        RecyclerView.ViewHolder reused = items.getAdapter().createViewHolder(items, items.getAdapter().getItemViewType(0));
        items.getAdapter().bindViewHolder(reused, 0);
        items.getAdapter().bindViewHolder(reused, 3);
        assertEquals(-1, ((RadioGroup) reused.itemView.findViewById(R.id.rg)).getCheckedRadioButtonId());

        tap(row(a, R.id.rv_check, 3).findViewById(R.id.rg_uninstall));
        waitFor(() -> order.item(4).CheckStatus == 3);
        // The screen reloads 200 ms after an item is set, and that reload has to finish before
        // submit reads the items.
        reloaded(a);
        tap(a, R.id.bt_set);
        // With every item done, the missing signature is now the reason submit refuses.
        assertEquals(a.getString(R.string.unsign), ShadowToast.getTextOfLatestToast());

        tap(a, R.id.tv_sign);
        assertEquals(SignActivity.class.getName(),
                shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // what SignActivity leaves: the signature recorded with CheckSignature
        HttpManager.getInstance().simpleRequset(new CheckSignature("1002", "/sign.jpeg", 114.3, 30.59)).blockingFirst();
        reload(c);
        ((EditText) a.findViewById(R.id.tatal_mark)).setText("检查完毕");
        tap(a, R.id.bt_set);
        // The submit finishes the screen, marks the order DONE on the server and stores the
        // overall remark.
        waitFor(a::isFinishing);
        assertEquals(ServerState.OrderState.DONE, order.State);
        assertEquals("检查完毕", order.Remark);
        assertEquals(a.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherScreensCallNavigateAndVoid() {
        login();
        OrderDetailActivity a = open("1001").get();
        tap(a, R.id.bt_refuse);
        assertEquals(RefuseActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        tap(a, R.id.bt_notinhome);
        assertEquals(NotAtHomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        tap(a, R.id.tv_user_name);
        confirm();
        // The name link asks first, then dials the number shown for order 1001.
        assertEquals("tel:13900000101", shadowOf(a).getNextStartedActivity().getDataString());
        PackageInfo map = new PackageInfo();
        map.packageName = "com.autonavi.minimap";
        // Installing a package under this name makes the address popup offer it as its first
        // entry, and the started intent targets that package.
        shadowOf(a.getPackageManager()).installPackage(map);
        tap(a, R.id.tv_address);
        ViewGroup maps = ShadowDialog.getLatestDialog().findViewById(com.lxj.xpopup.R.id.xpopup_list_items);
        tap(maps.getChildAt(0));
        assertEquals(map.packageName, shadowOf(a).getNextStartedActivity().getPackage());

        tap(a, R.id.bt_cancle);
        confirm();
        // Voiding asks for confirmation, finishes the screen, and leaves the order VOID on the
        // server.
        waitFor(a::isFinishing);
        assertEquals(ServerState.OrderState.VOID, server.state().order("1001").State);
        assertEquals(a.getString(R.string.cancel_success), ShadowToast.getTextOfLatestToast());
    }
}
