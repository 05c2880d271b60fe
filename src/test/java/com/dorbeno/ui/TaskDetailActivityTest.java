package com.dorbeno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorbeno.ServerTestBase;
import com.dorbeno.adapter.TaskAdapter;
import com.dorbeno.securitycheck.R;
import com.dorbeno.server.ServerState;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import jsc.kit.wheel.base.WheelItemView;
import jsc.kit.wheel.dialog.DateTimeWheelDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Scheduling a task's customers, from the task tab's first task (T001). */
public class TaskDetailActivityTest extends ServerTestBase {
    private TaskDetailActivity activity;

    @Test
    public void scheduledCustomersMoveUnderTheirDateAndCountsFollow() {
        open();
        assertEquals("未排期(2)", text(R.id.rb_unplan));
        assertEquals("已排期(4)", text(R.id.rb_planed));
        tap(((CheckBox) activity.findViewById(R.id.checkBox)));
        Calendar at = pick(3, 15, 20);
        waitFor(() -> text(R.id.rb_planed).equals("已排期(6)") && text(R.id.rb_unplan).equals("未排期(0)"));
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(at.getTime()) + ":00";
        assertEquals(time, server.state().order("1005").PlanDate);
        assertEquals(time, server.state().order("1006").PlanDate);
        // The scheduled tab: the new date's group, unfolded, holds the two customers.
        tap(activity.findViewById(R.id.rb_planed));
        String date = time.substring(0, 10);
        int group = rows(R.id.rv_plan).indexOf(date);
        clickView(R.id.rv_plan, group, R.id.tv_date);
        assertEquals(List.of(date, "陈磊-幸福小区3栋301室", "杨静-幸福小区3栋302室"),
                rows(R.id.rv_plan).subList(group, group + 3));
    }

    @Test
    public void filterNarrowsTheOpenTab() {
        open();
        tap(activity.findViewById(R.id.rb_planed));
        tap(activity.findViewById(R.id.tv_address));
        waitFor(() -> popup() != null);
        View popup = popup();
        // 幸福小区, then its building 2栋 (after 全部 and 1栋).
        clickRow(popup.findViewById(R.id.rv_block), 1);
        clickRow(popup.findViewById(R.id.rv_building), 2);
        tap(popup.findViewById(R.id.bt_set));
        waitFor(() -> text(R.id.rb_planed).equals("已排期(2)"));
        assertEquals(List.of(format(day(0)), format(day(1))), rows(R.id.rv_plan));
    }

    @Test
    public void filterOffersTheOpenTabsCommunities() {
        ServerState.Order planned = addOrder("9001", "周一", "501室");
        planned.CommunityId = "C03";
        planned.State = ServerState.OrderState.PLANNED;
        planned.PlanDate = format(day(2)) + " 10:00:00";
        addOrder("9002", "吴二", "A101").CommunityId = "C02";
        server.state().order("9002").State = ServerState.OrderState.UNPLANNED;
        open();
        tap(activity.findViewById(R.id.rb_planed));
        assertEquals(List.of("全部", "幸福小区", "江景苑"), blocks());
        tap(popup().findViewById(R.id.bt_cancle));
        tap(activity.findViewById(R.id.rb_unplan));
        assertEquals(List.of("全部", "幸福小区", "阳光花园"), blocks());
        clickRow(popup().findViewById(R.id.rv_block), 2);
        tap(popup().findViewById(R.id.bt_set));
        waitFor(() -> text(R.id.rb_unplan).equals("未排期(1)"));
    }

    /** With a date group unfolded, the end of each page of scheduled customers asks for the next. */
    @Test
    public void scheduledPagesLoadInTurn() {
        plan(4001, 20);
        open();
        tap(activity.findViewById(R.id.rb_planed));
        // the groups' headers show (the last asks for page 2); the last group unfolds
        List<String> groups = rows(R.id.rv_plan);
        clickView(R.id.rv_plan, groups.size() - 1, R.id.tv_date);
        waitFor(() -> text(R.id.rb_planed).equals("已排期(4000)"));
        RecyclerView list = activity.findViewById(R.id.rv_plan);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        lay(list);
        waitFor(() -> text(R.id.rb_planed).equals("已排期(4005)"));
    }

    /** A later page that comes back empty keeps the count and gives back the pull to refresh. */
    @Test
    public void anEmptyLaterPageKeepsTheCount() {
        List<ServerState.Order> added = plan(2001, 20);
        open();
        assertEquals("已排期(2000)", text(R.id.rb_planed));
        server.state().orders.removeAll(added.subList(0, 5));
        tap(activity.findViewById(R.id.rb_planed));
        lay(activity.findViewById(R.id.rv_plan));
        // the page asked for switches the pull to refresh off until its reply
        shadowOf(Looper.getMainLooper()).idle();
        View refresh = activity.findViewById(R.id.refreshLayoutPlan);
        waitFor(refresh::isEnabled);
        assertEquals("已排期(2000)", text(R.id.rb_planed));
    }

    /** Adds customers of task T001 scheduled for the day so many days ahead. */
    private List<ServerState.Order> plan(int customers, int days) {
        List<ServerState.Order> added = new ArrayList<>();
        for (int i = 0; i < customers; i++) {
            ServerState.Order o = addOrder("P" + i, "客户" + i, (1000 + i) + "室");
            o.State = ServerState.OrderState.PLANNED;
            o.PlanDate = format(day(days)) + " 09:00:00";
            added.add(o);
        }
        return added;
    }

    /** Opens the filter popup and reads its communities. */
    private List<String> blocks() {
        tap(activity.findViewById(R.id.tv_address));
        waitFor(() -> popup() != null);
        RecyclerView blocks = lay(popup().findViewById(R.id.rv_block));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < blocks.getChildCount(); i++)
            names.add(((TextView) blocks.getChildAt(i).findViewById(R.id.radio)).getText().toString());
        return names;
    }

    @Test
    public void nothingChosenOrATimePastTheEndIsRefused() {
        open();
        tap(activity.findViewById(R.id.button));
        assertEquals("请先选择客户", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof DateTimeWheelDialog);
        tap(((CheckBox) activity.findViewById(R.id.checkBox)));
        // T001 ends 30 days from today.
        pick(31, 9, 0);
        assertEquals("排期时间不能晚于任务截止日期 " + format(day(30)), ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(server.state().order("1005").PlanDate);
        assertEquals("未排期(2)", text(R.id.rb_unplan));
    }

    /** Logs in, opens the task tab and taps the first task, as a user does. */
    private void open() {
        login();
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, started(HomeActivity.class)).setup().get();
        ((BottomNavigationView) homeActivity.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.taskFragment);
        settle();
        RecyclerView tasks = homeActivity.findViewById(R.id.recyclerview);
        waitFor(() -> !((TaskAdapter) tasks.getAdapter()).data.isEmpty());
        clickRow(tasks, 0);
        Intent intent = shadowOf(homeActivity).getNextStartedActivity();
        activity = Robolectric.buildActivity(TaskDetailActivity.class, intent).setup().get();
        waitFor(() -> !text(R.id.rb_planed).equals(activity.getString(R.string.scheduled)));
    }

    /** The filter popup's content, once it shows. */
    private static View popup() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View content = dialog.getWindow().getDecorView().findViewById(R.id.rv_block);
            if (dialog.isShowing() && content != null) return dialog.getWindow().getDecorView();
        }
        return null;
    }

    /** Taps the schedule button and picks, on its date and time wheels, the day and the time. */
    private Calendar pick(int days, int hour, int minute) {
        tap(activity.findViewById(R.id.button));
        DateTimeWheelDialog dialog = (DateTimeWheelDialog) ShadowDialog.getLatestDialog();
        dialog.updateSelectedDate(day(days).getTime());
        List<WheelItemView> wheels = wheels(dialog.getWindow().getDecorView(), new ArrayList<>());
        assertEquals(5, wheels.size());
        // Away from the range's first and last day, the hour and minute wheels start at 0.
        wheels.get(3).setSelectedIndex(hour, false);
        wheels.get(4).setSelectedIndex(minute, false);
        clickText(dialog.getWindow().getDecorView(), "确定");
        Calendar at = day(days);
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        return at;
    }

    /** The wheels shown, in order. */
    private static List<WheelItemView> wheels(View view, List<WheelItemView> found) {
        if (view instanceof WheelItemView && view.getVisibility() == View.VISIBLE) {
            found.add((WheelItemView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) wheels(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Calendar day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    private static String format(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime());
    }

    private static void clickRow(RecyclerView list, int position) {
        tap(lay(list).findViewHolderForAdapterPosition(position).itemView);
    }

    private void clickView(int list, int position, int view) {
        tap(lay(activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.findViewById(view));
    }

    /** The rows' texts: a date group's date, a customer's check box text. */
    private List<String> rows(int id) {
        RecyclerView list = lay(activity.findViewById(id));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView date = row.findViewById(R.id.tv_date);
            TextView box = row.findViewById(R.id.checkbox);
            if (date != null || box != null) rows.add((date != null ? date : box).getText().toString());
        }
        return rows;
    }

    static RecyclerView lay(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return tap(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
