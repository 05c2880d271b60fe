/*
 * Tests the history list of closed orders. It covers the default month, the filter buttons that
 * each open a wheel dialog, the month picker, the search popup, and paging with refresh. Before
 * each test the seeded completion dates move to today, keeping their time of day, and the user
 * logs in. open builds the screen and keeps its list. pick, select, clickText and find work inside
 * a dialog's view tree. assertRows waits for the visible titles and, on timeout, fails with
 * expected and actual names side by side.
 */
package com.dorbeno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorbeno.ServerTestBase;
import com.dorbeno.http.result.QueryHistoryListRes;
import com.dorbeno.securitycheck.R;
import com.dorbeno.server.ServerState;
import com.dorbeno.util.AppConsts;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jsc.kit.wheel.base.WheelItemView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The history of closed orders (seed: 赵敏 done and passed, 黄强 refused and waiting,
 * 孙红 not at home and rejected), its filters, search popup, paging and refresh.
 */
public class HistoryOrderActivityTest extends ServerTestBase {
    /**
     * The ISO form yyyy-MM-dd is ten characters long, the same length as the date part that
     * completion times begin with.
     */
    private final String today = LocalDate.now().toString();
    private HistoryOrderActivity activity;
    private RecyclerView list;

    /** The seed closes its orders a few days back; they are moved to today to lie in this month. */
    @Before
    public void closeOrdersToday() {
        for (ServerState.Order o : server.state().orders)
            if (o.CompletedTime != null) o.CompletedTime = today + o.CompletedTime.substring(10);
        login();
    }

    private void open() {
        activity = Robolectric.buildActivity(HistoryOrderActivity.class, new Intent()).setup().get();
        list = activity.findViewById(R.id.recyclerview);
    }

    @Test
    public void listsThisMonthsClosedOrdersAndARowOpensItsDetail() {
        open();
        assertRows(list, "孙红", "黄强", "赵敏");
        tap(list.getChildAt(0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HistoryOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // The row passes its order number, plus its state and review status joined by a space, as
        // extras.
        assertEquals("2004", next.getStringExtra(AppConsts.OrdersDetail));
        assertEquals("到访不遇 审核驳回", next.getStringExtra(AppConsts.status));
    }

    @Test
    public void eachPickRelabelsItsButtonAndReloads() {
        open();
        pick(R.id.bt_status, "正常安检");
        assertEquals("正常安检", ((TextView) activity.findViewById(R.id.bt_status)).getText().toString());
        assertRows(list, "赵敏");
        pick(R.id.bt_status, "全部");
        assertRows(list, "孙红", "黄强", "赵敏");
        pick(R.id.bt_status_verify, "审核驳回");
        assertEquals("审核驳回", ((TextView) activity.findViewById(R.id.bt_status_verify)).getText().toString());
        assertRows(list, "孙红");
        pick(R.id.bt_status_verify, "全部");
        assertRows(list, "孙红", "黄强", "赵敏");
        pick(R.id.bt_type, "周期计划");
        assertEquals("周期计划", ((TextView) activity.findViewById(R.id.bt_type)).getText().toString());
        assertRows(list, "黄强", "赵敏");
    }

    @Test
    public void aMonthPickListsThatMonth() {
        LocalDate last = LocalDate.now().minusMonths(1);
        // Moving this one order into last month takes it out of the default list and makes it last
        // month's only order.
        server.state().order("1008").CompletedTime = last + " 10:05:00";
        open();
        assertRows(list, "孙红", "赵敏");
        tap(activity.findViewById(R.id.bt_month));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<WheelItemView> wheels = find(dialog, WheelItemView.class);
        // Wheel entries are matched by their shown text, so the year and the two-digit month must
        // be spelled as the dialog shows them, for example "03月" for March.
        select(wheels.get(0), last.getYear() + "年");
        select(wheels.get(1), String.format("%02d月", last.getMonthValue()));
        clickText(dialog, "确定");
        assertEquals(String.format("%02d月", last.getMonthValue()),
                ((TextView) activity.findViewById(R.id.bt_month)).getText().toString());
        assertRows(list, "黄强");
    }

    @Test
    public void theSearchPopupQueriesIntoItsOwnList() {
        open();
        assertRows(list, "孙红", "黄强", "赵敏");
        tap(activity.findViewById(R.id.tv_title_right));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        ((TextView) content.findViewById(R.id.et_edit)).setText("黄");
        RecyclerView found = content.findViewById(R.id.recyclerview);
        assertRows(found, "黄强");
        assertEquals(View.VISIBLE, found.getVisibility());
        // a reply that carries no list leaves the popup's empty
        QueryHistoryListRes none = new QueryHistoryListRes();
        none.Data = new QueryHistoryListRes.DataBean();
        // The reply goes straight to the activity's callback. The popup list empties while the
        // main list keeps its three rows.
        activity.onSuccess(none);
        assertRows(found);
        assertRows(list, "孙红", "黄强", "赵敏");
        tap(content.findViewById(R.id.tv_cancel));
        assertFalse(popup.isShowing());
    }

    @Test
    public void theEndOfThePageLoadsTheNextAndARefreshStartsAgain() {
        ServerState state = server.state();
        // The 42 added orders plus the three seeded closed ones make 45. Scrolling to each page's
        // last row therefore grows the list from 20 to 40 to 45.
        for (int i = 0; i < 42; i++) {
            ServerState.Order o = addOrder("90" + i, "客户" + i, (400 + i) + "室");
            o.State = ServerState.OrderState.DONE;
            o.VerifyState = 1;
            // Minutes 00 to 41 keep every completion time distinct.
            o.CompletedTime = String.format("%s 08:%02d:00", today, i);
        }
        open();
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        list.scrollToPosition(19);
        waitFor(() -> list.getAdapter().getItemCount() == 40);
        list.scrollToPosition(39);
        waitFor(() -> list.getAdapter().getItemCount() == 45);
        // Order 1001, closed at the end of today, becomes the newest. A refresh must drop back to
        // the first 20 rows with this order at the top.
        ServerState.Order o = state.order("1001");
        o.State = ServerState.OrderState.DONE;
        o.CompletedTime = today + " 23:59:59";
        activity.onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        list.scrollToPosition(0);
        waitFor(() -> shown(list).get(0).equals("王建国"));
    }

    /** Picks text in the column dialog the button opens. */
    private void pick(int button, String text) {
        tap(activity.findViewById(button));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        select(find(dialog, WheelItemView.class).get(0), text);
        clickText(dialog, "确定");
    }

    private static void select(WheelItemView wheel, String text) {
        // Tries indexes from 0 upward until the wanted text is selected. If the wheel does not
        // take index i, as happens past its last item, the assertion fails with the text as its
        // message, which ends the loop.
        for (int i = 0; ; i++) {
            wheel.setSelectedIndex(i, false);
            if (wheel.getSelectedItem().getShowText().equals(text)) return;
            assertTrue(text, wheel.getSelectedIndex() == i);
        }
    }

    private static void clickText(View root, String text) {
        for (TextView t : find(root, TextView.class))
            if (text.equals(t.getText().toString())) {
                tap(t);
                return;
            }
        // Fails when no text view shows the text, instead of doing nothing.
        throw new AssertionError(text);
    }

    /**
     * Visits the parent before its children, depth first, so matches come back in layout order.
     */
    private static <T extends View> List<T> find(View view, Class<T> cls) {
        List<T> found = new ArrayList<>();
        if (cls.isInstance(view)) found.add(cls.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                found.addAll(find(((ViewGroup) view).getChildAt(i), cls));
        return found;
    }

    /** Waits for the list to show these names, in order. */
    private static void assertRows(RecyclerView list, String... names) {
        List<String> want = Arrays.asList(names);
        try {
            // waitFor throws AssertionError on timeout. Comparing once more turns that into a
            // failure that lists both the wanted and the shown names.
            waitFor(() -> want.equals(shown(list)));
        } catch (AssertionError timedOut) {
            assertEquals(want, shown(list));
        }
    }

    private static List<String> shown(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a title view are not counted.
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null) names.add(title.getText().toString());
        }
        return names;
    }
}
