package com.dorbeno.ui;

import static com.dorbeno.ui.NotAtHomeActivityTest.openOrder;
import static com.dorbeno.ui.NotAtHomeActivityTest.planList;
import static com.dorbeno.ui.NotAtHomeActivityTest.row;
import static com.dorbeno.ui.NotAtHomeActivityTest.startedForResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorbeno.ServerTestBase;
import com.dorbeno.securitycheck.R;
import com.dorbeno.server.ServerState;
import com.dorbeno.util.AppConsts;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** A customer refuses the check; the reason closes the order into history. */
public class RefuseActivityTest extends ServerTestBase {

    /** From the plan list: the server's reasons are offered and the chosen one closes the order. */
    @Test
    public void refusalFromThePlanListClosesTheOrder() {
        login();
        tap(row(planList(), 0).findViewById(R.id.bt_refuse));
        RefuseActivity refuse = Robolectric.buildActivity(RefuseActivity.class, started(RefuseActivity.class)).setup().get();
        RadioGroup reasons = waitForReasons(refuse);
        // a submit before any reason is chosen is answered by the server, which asks for one
        tap(refuse.findViewById(R.id.bt_set));
        waitFor(() -> "请选择拒检原因".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refuse.isFinishing());
        RadioButton reason = reasons.findViewById(1 + 100);
        assertEquals("用户不配合", reason.getText().toString());
        reason.performClick();
        assertEquals(View.GONE, refuse.findViewById(R.id.et_other).getVisibility());
        tap(refuse.findViewById(R.id.bt_set));
        waitFor(refuse::isFinishing);
        assertEquals(1, shadowOf(refuse).getResultIntent().getIntExtra(AppConsts.dealResult, 0));
        ServerState.Order o = server.state().order("1001");
        assertEquals(ServerState.OrderState.REFUSED, o.State);
        assertEquals(1, o.RejectReasonId);
        assertEquals("用户不配合", o.RejectReasonName);
    }

    /** From the order screen: the other reason needs its text, and the refusal closes the order screen. */
    @Test
    public void otherReasonIsRefusedWithoutItsText() {
        login();
        OrderDetailActivity order = openOrder(planList(), 0);
        tap(order.findViewById(R.id.bt_refuse));
        IntentForResult request = startedForResult(order, RefuseActivity.class);
        RefuseActivity refuse = Robolectric.buildActivity(RefuseActivity.class, request.intent).setup().get();
        RadioGroup reasons = waitForReasons(refuse);
        reasons.findViewById(-1 + 100).performClick();
        EditText other = refuse.findViewById(R.id.et_other);
        assertEquals(View.VISIBLE, other.getVisibility());

        tap(refuse.findViewById(R.id.bt_set));
        assertEquals(refuse.getString(R.string.refuse_detail_empty), ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(refuse.isFinishing());
        assertEquals(ServerState.OrderState.PLANNED, server.state().order("1001").State);

        other.setText("用户外出，改日再约");
        tap(refuse.findViewById(R.id.bt_set));
        waitFor(refuse::isFinishing);
        ServerState.Order o = server.state().order("1001");
        assertEquals(ServerState.OrderState.REFUSED, o.State);
        assertEquals("其他原因", o.RejectReasonName);
        assertEquals("用户外出，改日再约", o.OtherReason);

        shadowOf(order).receiveResult(request.intent, shadowOf(refuse).getResultCode(), shadowOf(refuse).getResultIntent());
        assertTrue(order.isFinishing());
    }

    /** The seed's four reasons, once GetRejectReason has answered. */
    private static RadioGroup waitForReasons(RefuseActivity refuse) {
        RadioGroup reasons = refuse.findViewById(R.id.radioGroup);
        waitFor(() -> reasons.getChildCount() == 4);
        return reasons;
    }
}
