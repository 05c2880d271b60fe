/*
 * Opens the closed-order detail screen with the three extras a history row sends, then checks
 * texts, colours and which sections show for three seeded orders. open waits until the address is
 * filled before any check. The value drawn at a DumbbellTextView's right end, and its colour
 * resource, are read by reflection from the fields rightText and rightColorRes, because neither is
 * part of the view's text. assertShown expects VISIBLE or GONE for each id and names the resource
 * when it fails.
 */
package com.dorbeno.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorbeno.ServerTestBase;
import com.dorbeno.securitycheck.R;
import com.dorbeno.util.AppConsts;
import com.dorbeno.view.DumbbellTextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * A closed order's detail, opened with the extras a history row puts (seed orders 1007
 * done, 1008 refused, 2004 not at home).
 */
public class HistoryOrderDetailActivityTest extends ServerTestBase {
    private HistoryOrderDetailActivity activity;

    @Before
    public void logIn() {
        login();
    }

    private void open(String orderNo, String status) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryOrderDetailActivity.class)
                .putExtra(AppConsts.OrdersDetail, orderNo)
                .putExtra(AppConsts.status, status)
                .putExtra(AppConsts.isHistory, true);
        activity = Robolectric.buildActivity(HistoryOrderDetailActivity.class, intent).setup().get();
        // The address comes from the server reply, so non-empty text means the load has finished.
        waitFor(() -> text(R.id.tv_address).length() > 0);
    }

    @Test
    public void aCheckedOrderShowsItsDataItemsAndDangers() {
        open("1007", "正常安检 审核通过");
        assertEquals("正常安检 审核通过", right(R.id.tv_order_status));
        // The status colour is item_blue for the checked order and red for the refused one.
        assertEquals(R.color.item_blue, colour(R.id.tv_order_status));
        assertEquals("幸福小区1栋103室", text(R.id.tv_address));
        assertEquals("赵敏", right(R.id.tv_user_name));
        assertEquals("幸福小区年度安检", text(R.id.task_name));
        assertEquals("周期安检", right(R.id.tv_task_type));
        assertEquals("1007", right(R.id.tv_order_number));
        // The commit time is compared with the server's own value for the order.
        assertEquals(server.state().order("1007").CompletedTime, right(R.id.tv_commit_time));
        assertEquals(activity.getString(R.string.remark_format, "用户配合良好"), text(R.id.tv_mark));
        assertShown(false, R.id.ll_reason, R.id.ll_lable);

        RecyclerView checks = activity.findViewById(R.id.rv_check);
        assertShown(true, R.id.tv_check, R.id.rv_check, R.id.tv_danger, R.id.rv_danger);
        // Four laid-out rows. The second is the item with a danger and a remark.
        assertEquals(4, checks.getChildCount());
        DumbbellTextView item = checks.getChildAt(1).findViewById(R.id.tv_title);
        // The left text and the right value are joined by a space for one comparison.
        assertEquals("燃气灶具 有隐患", item.getText() + " " + right(item));
        assertEquals(activity.getString(R.string.remark_format, "软管已老化"),
                ((TextView) checks.getChildAt(1).findViewById(R.id.tv_mark)).getText().toString());
        RecyclerView dangers = activity.findViewById(R.id.rv_danger);
        assertEquals(1, dangers.getChildCount());
        DumbbellTextView danger = dangers.getChildAt(0).findViewById(R.id.tv_name);
        assertEquals("连接软管老化 未整改", danger.getText() + " " + right(danger));
    }

    @Test
    public void refusedAndNotAtHomeShowTheirReasonOrTagAndHideEmptySections() {
        open("1008", "拒绝安检 待审核");
        assertEquals(R.color.red, colour(R.id.tv_order_status));
        assertShown(true, R.id.ll_reason);
        assertEquals("用户不配合", text(R.id.reason_refuse));
        // A refusal hides the remark, the tag and both the check and danger sections, all as GONE
        // rather than INVISIBLE.
        assertShown(false, R.id.tv_mark, R.id.ll_lable, R.id.tv_check, R.id.rv_check, R.id.tv_danger, R.id.rv_danger);

        // Reopening replaces activity, so the checks that follow read the new screen.
        open("2004", "到访不遇 审核驳回");
        assertShown(true, R.id.ll_lable, R.id.tv_mark);
        assertEquals("到访不遇 1", text(R.id.tv_lables));
        assertShown(false, R.id.ll_reason, R.id.rv_check, R.id.rv_danger);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String right(int id) {
        return right(activity.findViewById(id));
    }

    /** The value a DumbbellTextView draws at its right end. */
    private static String right(View view) {
        // Reads the private field by name. Renaming the field in the view breaks these tests at
        // run time, not at compile time.
        return ReflectionHelpers.getField(view, "rightText");
    }

    private int colour(int id) {
        return ReflectionHelpers.<Integer>getField(activity.findViewById(id), "rightColorRes");
    }

    private void assertShown(boolean shown, int... ids) {
        for (int id : ids)
            assertEquals(activity.getResources().getResourceEntryName(id), shown ? View.VISIBLE : View.GONE,
                    activity.findViewById(id).getVisibility());
    }
}
