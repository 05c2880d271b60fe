/*
 * Shows the details of one history order. The status text and order number come from the launching
 * intent, and the status is coloured blue when it contains a fixed marker string, red otherwise.
 * initView sends a single ViewHistoryDetail request. onSuccess fills the text fields and uses
 * setVisiableData to show or hide the optional sections: remark, tags, rejection reason, check
 * items and hidden dangers. The two list adapters are bound to lists created in initView and
 * filled from the response.
 */
package com.dorbeno.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorbeno.adapter.HistoryDetailDangerAdapter;
import com.dorbeno.adapter.HistoryDetailSafeAdapter;
import com.dorbeno.base.BaseActivity;
import com.dorbeno.http.request.ViewHistoryDetail;
import com.dorbeno.http.result.ViewHistoryDetailRes;
import com.dorbeno.interf.Consumer;
import com.dorbeno.network.http.HttpManager;
import com.dorbeno.securitycheck.R;
import com.dorbeno.util.AppConsts;
import com.dorbeno.view.DumbbellTextView;
import com.dorbeno.view.LableText;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_history_order_detail)
public class HistoryOrderDetailActivity extends BaseActivity {
    @ViewInject(R.id.task_name)
    TextView task_name;
    @ViewInject(R.id.tv_task_name)
    DumbbellTextView tv_task_name;
    @ViewInject(R.id.tv_task_time)
    DumbbellTextView tv_task_time;
    @ViewInject(R.id.tv_task_type)
    DumbbellTextView tv_task_type;
    @ViewInject(R.id.tv_commit_time)
    DumbbellTextView tv_commit_time;
    @ViewInject(R.id.tv_user_name)
    DumbbellTextView tv_user_name;
    @ViewInject(R.id.tv_order_number)
    DumbbellTextView tv_order_number;
    @ViewInject(R.id.tv_address)
    TextView tv_address;
    @ViewInject(R.id.tv_mark)
    TextView tv_mark;
    @ViewInject(R.id.order_info)
    DumbbellTextView order_info;
    @ViewInject(R.id.tv_order_status)
    DumbbellTextView tv_order_status;
    @ViewInject(R.id.tv_check)
    DumbbellTextView tv_check;
    @ViewInject(R.id.tv_danger)
    DumbbellTextView tv_danger;
    @ViewInject(R.id.tv_sign)
    DumbbellTextView tv_sign;
    @ViewInject(R.id.tv_reason_refuse)
    DumbbellTextView tv_reason_refuse;
    @ViewInject(R.id.reason_refuse)
    TextView reason_refuse;
    @ViewInject(R.id.rv_check)
    RecyclerView rv_check;
    @ViewInject(R.id.rv_danger)
    RecyclerView rv_danger;
    @ViewInject(R.id.ll_lable)
    LinearLayout ll_lable;
    @ViewInject(R.id.tv_lable)
    TextView tv_lable;
    @ViewInject(R.id.tv_lables)
    LableText tv_lables;
    @ViewInject(R.id.ll_reason)
    LinearLayout ll_reason;
    private String taskDetailNo;
    private ViewHistoryDetail checkDetail;
    private ViewHistoryDetailRes detailRes;
    private HistoryDetailSafeAdapter history_safeAdapter;
    private HistoryDetailDangerAdapter history_dangerAdapter;
    List<ViewHistoryDetailRes.DataBean.CheckInfo> history_data_check;
    List<ViewHistoryDetailRes.DataBean.HiddenDanger> history_data_danger;

    @Override
    protected void initView() {
        initTitleText(R.string.order_detail);
        tv_sign.setRightText(R.string.lable_sign, 0);
        setRequsetListener();
        Intent intent = getIntent();
        // The status extra must be present, because contains is called on it directly.
        String status = intent.getStringExtra(AppConsts.status);
        tv_order_status.setRightText(status, status.contains("通过") ? R.color.item_blue : R.color.red);
        tv_order_status.setRightTextSize(0.9f);
        taskDetailNo = intent.getStringExtra(AppConsts.OrdersDetail);
        // The detail request is keyed by the order number passed in the intent.
        checkDetail = new ViewHistoryDetail(taskDetailNo);
        // The lists are created before the adapters, so the adapters hold the same instances that
        // onSuccess later fills.
        history_data_danger = new ArrayList<>();
        history_data_check = new ArrayList<>();
        history_safeAdapter = new HistoryDetailSafeAdapter(history_data_check, rv_check);
        history_dangerAdapter = new HistoryDetailDangerAdapter(history_data_danger, rv_danger);
        HttpManager.getInstance().sequentialRequset(checkDetail);
    }

    @Override
    public void onSuccess(Object o) {
        // Other result types are ignored; a null response or null Data stops before any view is
        // touched.
        if (o instanceof ViewHistoryDetailRes) {
            detailRes = (ViewHistoryDetailRes) o;
        } else {
            return;
        }
        if (detailRes == null) return;
        if (detailRes.Data == null) return;
        tv_address.setText(detailRes.Data.DetailAddress);
        tv_user_name.setRightText(detailRes.Data.CustomerName, 0);
        // The remark is shown through the remark format string, and its view is hidden when the
        // remark is null or empty.
        setVisiableData(!TextUtils.isEmpty(detailRes.Data.Remark), v -> {
            tv_mark.setText(getString(R.string.remark_format, detailRes.Data.Remark));
        }, tv_mark);

        setVisiableData(!TextUtils.isEmpty(detailRes.Data.OrderTagStr), getView -> {
            // A tag count of 0 gives empty badge text; any other count is shown as its number, for
            // example 3 becomes "3".
            tv_lables.setMyText(detailRes.Data.OrderTagStr, detailRes.Data.OrderTagCount == 0 ? "" : detailRes.Data.OrderTagCount + "");
        }, ll_lable);

        tv_task_type.setRightText(detailRes.Data.TaskTypeName, 0);
        task_name.setText(detailRes.Data.TaskName);
        tv_task_time.setRightText(detailRes.Data.StartAndEndDate, 0);
        tv_commit_time.setRightText(detailRes.Data.CompletedTime, 0);
        // The order number shown is the intent value, not a field from the response.
        tv_order_number.setRightText(taskDetailNo, 0);
        setVisiableData(!TextUtils.isEmpty(detailRes.Data.RejectReasonName), view -> reason_refuse.setText(detailRes.Data.RejectReasonName), ll_reason);
        // Rows are appended to the existing lists, so each successful response adds its items to
        // whatever is already there. The list and its title are hidden together when the response
        // list is null or empty.
        setVisiableData(detailRes.Data.CheckInfoLst != null && !detailRes.Data.CheckInfoLst.isEmpty(), view -> {
            history_data_check.addAll(detailRes.Data.CheckInfoLst);
            history_safeAdapter.notifyDataSetChanged();
        }, rv_check, tv_check);

        setVisiableData(detailRes.Data.HiddenDangerList != null && !detailRes.Data.HiddenDangerList.isEmpty(), view -> {
            history_data_danger.addAll(detailRes.Data.HiddenDangerList);
            history_dangerAdapter.notifyDataSetChanged();
        }, rv_danger, tv_danger);

    }

    /**
     * Applies one visibility to all the given views, so hidden sections take no space, and runs
     * the consumer only when the section is shown. The consumer gets true, and the callers here
     * ignore that argument.
     */
    private void setVisiableData(boolean isShow, Consumer consumer, View... view) {
        for (View v : view) {
            v.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        if (isShow) {
            consumer.consume(isShow);
        }
    }
}
