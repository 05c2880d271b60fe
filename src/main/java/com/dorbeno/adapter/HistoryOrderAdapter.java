/*
 * Lists history work orders and opens the detail screen for the tapped one. Each row shows the
 * customer, address, task type and order date. The order state is drawn as right-side text on the
 * title, in blue or red, followed by a triangle icon. The status label is pushed right by the
 * measured width of the customer name. The constructor picks one of two empty views depending on
 * whether the list is the overall one.
 */
package com.dorbeno.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorbeno.http.result.QueryHistoryListRes;
import com.dorbeno.securitycheck.R;
import com.dorbeno.ui.HistoryOrderDetailActivity;
import com.dorbeno.util.AppConsts;
import com.dorbeno.util.WaterMaskUtil;
import com.dorbeno.view.DumbbellTextView;

import java.util.List;

public class HistoryOrderAdapter extends BaseQuickAdapter<QueryHistoryListRes.DataBean.Data, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {

    /**
     * overall chooses the empty view: a full-size, white, centered 20sp text, or the inflated
     * empty_view layout with its text replaced.
     */
    public HistoryOrderAdapter(List<QueryHistoryListRes.DataBean.Data> data, RecyclerView recyclerView, boolean overall) {
        super(R.layout.item_order_history, data);
        recyclerView.setAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
        this.data = data;
        setOnItemClickListener(this);
        // Loaded once and shared by every row; its bounds are set in convert before use.
        right = recyclerView.getContext().getDrawable(R.drawable.icon_triangle_right);
        if (overall) {
            TextView textView = new TextView(recyclerView.getContext());
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            textView.setText(R.string.empty_history);
            textView.setTextSize(20);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.WHITE);
            setEmptyView(textView);
        } else {
            View emptyView = View.inflate(recyclerView.getContext(), R.layout.empty_view, null);
            TextView empty_ct = emptyView.findViewById(R.id.tv_content);
            empty_ct.setText(R.string.empty_history);
            setEmptyView(emptyView);
        }
    }

    List<QueryHistoryListRes.DataBean.Data> data;
    Drawable right;

    @Override
    protected void convert(BaseViewHolder holder, QueryHistoryListRes.DataBean.Data item) {
        holder
                .setText(R.id.tv_title, item.CustomerName)
                .setText(R.id.tv_address, item.DetailAddress)
                .setText(R.id.tv_status, item.TaskTypeDesc)
                .setText(R.id.tv_location_start, item.OrderDateStr);
        TextPaint textPaint = new TextPaint();
        DumbbellTextView tv_title = holder.itemView.findViewById(R.id.tv_title);
        tv_title.rightTextpadding = WaterMaskUtil.dp2px(tv_title.getContext(), 18);
        // The state text is blue when it contains "通过" and red otherwise; OrderStateDesc must be
        // non-null.
        tv_title.setRightText(item.OrderStateDesc, item.OrderStateDesc.contains("通过") ? R.color.item_blue : R.color.red);
        tv_title.setRightTextSize(0.8f);
        // setCompoundDrawables uses the drawable's own bounds, so without setting them here the
        // icon would draw at zero size.
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());//设置边界
        tv_title.setCompoundDrawables(null, null, right, null);//画在右边
        textPaint.setTextSize(tv_title.getTextSize());
        // Start margin for the status label: the customer name's width at the title's text size
        // plus 26 px. For example, a name measuring 100 px gives a margin of 126 px, so the label
        // starts just past the name.
        int titleWidth = (int) (textPaint.measureText(item.CustomerName) + 24 + 2);
        TextView addresstv = holder.getView(R.id.tv_status);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) addresstv.getLayoutParams();
        params.setMarginStart(titleWidth);
        addresstv.setLayoutParams(params);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // With an empty or null list the tap comes from the empty view, so there is no order to
        // open.
        if (data == null || data.size() <= 0) {
            return;
        }
        // Passes the order number and state text, and marks the detail as history.
        Intent intent = new Intent(view.getContext(), HistoryOrderDetailActivity.class);
        intent.putExtra(AppConsts.OrdersDetail, this.data.get(position).WorkOrderNo);
        intent.putExtra(AppConsts.status, this.data.get(position).OrderStateDesc);
        intent.putExtra(AppConsts.isHistory, true);
        view.getContext().startActivity(intent);
    }
}
