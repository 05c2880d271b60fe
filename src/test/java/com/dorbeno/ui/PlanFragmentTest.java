package com.dorbeno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbeno.ServerTestBase;
import com.dorbeno.securitycheck.R;
import com.dorbeno.server.ServerState;
import com.dorbeno.util.AppConsts;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The plan tab, the start destination of the home screen. */
@Config(qualifiers = "w400dp-h1600dp")
public class PlanFragmentTest extends ServerTestBase {
    private ActivityController<HomeActivity> home;
    private PlanFragment plan;
    private RecyclerView list;

    /** Logs in as a user does; the home screen it starts opens on the plan tab. */
    @Before
    public void openHome() {
        login();
        home = Robolectric.buildActivity(HomeActivity.class, started(HomeActivity.class)).setup();
        Fragment host = home.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_frame);
        plan = (PlanFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        list = plan.getView().findViewById(R.id.recyclerview);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        expectRows("王建国", "李秀英", "张伟", "周杰");
    }

    private String text(int id) {
        return ((TextView) plan.getView().findViewById(id)).getText().toString();
    }

    /** Customer names of the rows on screen; the empty view shows as its text. */
    private List<String> rows() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.tv_name);
            names.add((name != null ? name : (TextView) row.findViewById(R.id.tv_content)).getText().toString());
        }
        return names;
    }

    private void expectRows(String... names) {
        List<String> expected = Arrays.asList(names);
        long end = System.currentTimeMillis() + 5000;
        while (!expected.equals(rows()) && System.currentTimeMillis() < end) settle();
        assertEquals(expected, rows());
    }

    private View row(int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(Dialog dialog, int id) {
        tap(dialog.findViewById(id));
    }

    /** Clicks the choice at position in a grid of the drawer. */
    private static void choose(Dialog drawer, int grid, int position) {
        RecyclerView rv = drawer.findViewById(grid);
        tap(rv.findViewHolderForAdapterPosition(position).itemView);
    }

    private Intent nextStarted() {
        return shadowOf(home.get()).getNextStartedActivity();
    }

    @Test
    public void listCountsFiltersAndSearch() {
        assertEquals("4", text(R.id.tv_number));
        assertEquals("0", text(R.id.tv_finished));
        assertEquals("0/4", text(R.id.tv_middle_rate));
        assertTrue(text(R.id.tv_middle_time).startsWith(LocalDate.now().toString()));
        tap(plan.getView().findViewById(R.id.bt_filter));
        Dialog drawer = ShadowDialog.getLatestDialog();
        settle();
        // plan type 预约计划 (code 2, the task's TaskParentType), then all again
        RecyclerView types = drawer.findViewById(R.id.rv_type);
        assertEquals("预约计划", ((TextView) types.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.radio)).getText());
        choose(drawer, R.id.rv_type, 2);
        expectRows("周杰");
        choose(drawer, R.id.rv_type, 0);
        expectRows("王建国", "李秀英", "张伟", "周杰");
        // community 幸福小区 shows its buildings; building 2栋
        choose(drawer, R.id.rv_block, 1);
        expectRows("王建国", "李秀英", "张伟");
        settle();
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.rv_building).getVisibility());
        choose(drawer, R.id.rv_building, 2);
        expectRows("张伟");
        // tomorrow, with its counts in the header
        choose(drawer, R.id.rv_date, 1);
        expectRows("刘芳");
        // her order is a repair: the row says so instead of offering the visit buttons
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.tv_repair).getVisibility());
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.group).getVisibility());
        assertEquals("1", text(R.id.tv_number));
        assertTrue(text(R.id.tv_date).startsWith(LocalDate.now().plusDays(1).toString()));
        click(drawer, R.id.bt_set);
        assertFalse(drawer.isShowing());
        // search text, sent after the typing pauses
        TextView search = plan.getView().findViewById(R.id.et_edit);
        search.setText("王");
        expectRows(plan.getString(R.string.no_data));
        tap(plan.getView().findViewById(R.id.bt_filter_fold));
        Dialog again = ShadowDialog.getLatestDialog();
        choose(again, R.id.rv_date, 0);
        choose(again, R.id.rv_block, 0);
        expectRows("王建国");
        // 搜索 asks again from page one: a customer added on the server since shows up
        ServerState.Order added = addOrder("9001", "王五", "303室");
        added.State = ServerState.OrderState.PLANNED;
        added.PlanDate = LocalDate.now() + " 20:00:00";
        tap(plan.getView().findViewById(R.id.bt_set));
        expectRows("王建国", "王五");
    }

    @Test
    public void pagingRefreshAndResume() {
        for (int i = 10; i < 51; i++) {
            ServerState.Order o = addOrder("90" + i, "客户" + i, i + "01");
            o.State = ServerState.OrderState.PLANNED;
            o.PlanDate = LocalDate.now() + " 20:00:00";
        }
        // each return to the tab reloads page one and the counts
        home.pause().resume();
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        waitFor(() -> text(R.id.tv_number).equals("45"));
        // the last row shown asks for the next page, which is appended, and so on
        row(19);
        waitFor(() -> list.getAdapter().getItemCount() == 40);
        row(39);
        waitFor(() -> list.getAdapter().getItemCount() == 45);
        assertEquals("客户50", ((TextView) row(44).findViewById(R.id.tv_name)).getText().toString());
        // pulling down (at the top of the list) starts again from page one; a tap on a row still
        // shown before the reply comes opens nothing
        View first = row(0);
        plan.onRefresh();
        tap(first);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        settle();
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void cancelVoidsTheOrderAndReloads() {
        tap(row(0).findViewById(R.id.tv_more));
        click(ShadowDialog.getLatestDialog(), R.id.tv_cancle_plan);
        click(ShadowDialog.getLatestDialog(), com.lxj.xpopup.R.id.xpopup_confirm);
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        expectRows("李秀英", "张伟", "周杰");
        assertEquals(ServerState.OrderState.VOID, server.state().order("1001").State);
        // the counts come in their own reply, after the list's
        waitFor(() -> text(R.id.tv_finished).equals("1"));
    }

    @Test
    public void rowOpensOrderAndStartBeginsCheck() {
        tap(row(0));
        waitFor(() -> shadowOf(home.get()).peekNextStartedActivity() != null);
        Intent order = nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("1001", order.getStringExtra(AppConsts.taskDetailNo));
        assertTrue(order.hasExtra(AppConsts.checkdetail));
        assertEquals(ServerState.OrderState.PLANNED, server.state().order("1001").State);

        tap(row(0).findViewById(R.id.bt_start));
        click(ShadowDialog.getLatestDialog(), com.lxj.xpopup.R.id.xpopup_confirm);
        waitFor(() -> shadowOf(home.get()).peekNextStartedActivity() != null);
        assertEquals(OrderDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(ServerState.OrderState.CHECKING, server.state().order("1001").State);

        tap(row(3).findViewById(R.id.bt_refuse));
        Intent refuse = nextStarted();
        assertEquals(RefuseActivity.class.getName(), refuse.getComponent().getClassName());
        assertEquals("2001", refuse.getStringExtra(AppConsts.taskDetailNo));
        tap(row(3).findViewById(R.id.bt_notinhome));
        assertEquals(NotAtHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void callAndNavigate() {
        tap(row(0).findViewById(R.id.iv_phone));
        click(ShadowDialog.getLatestDialog(), com.lxj.xpopup.R.id.xpopup_confirm);
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13900000101", call.getDataString());
        tap(row(2).findViewById(R.id.iv_phone));
        assertEquals(plan.getString(R.string.empty_phone), ShadowToast.getTextOfLatestToast());

        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        tap(row(0).findViewById(R.id.iv_location));
        Dialog maps = ShadowDialog.getLatestDialog();
        tap(((ViewGroup) maps.findViewById(com.lxj.xpopup.R.id.xpopup_list_items)).getChildAt(0));
        Intent nav = nextStarted();
        assertEquals("com.baidu.BaiduMap", nav.getPackage());

        // a community without coordinates is offered its location screen instead
        server.state().community("C02").Lat = 0;
        plan.onRefresh();
        settle();
        tap(row(3).findViewById(R.id.iv_location));
        click(ShadowDialog.getLatestDialog(), com.lxj.xpopup.R.id.xpopup_confirm);
        Intent pick = nextStarted();
        assertEquals(UploadLocationActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("C02", pick.getStringExtra(AppConsts.id));
    }
}
