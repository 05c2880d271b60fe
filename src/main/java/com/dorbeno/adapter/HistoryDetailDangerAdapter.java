/*
 * Lists the hidden-danger entries of a history detail as vertical rows. Each row shows the name
 * with its improvement status, the ascription with its deadline, and an optional formatted remark;
 * the constructor sets up and attaches the RecyclerView.
 */
package com.dorbeno.adapter;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorbeno.http.result.ViewHistoryDetailRes;
import com.dorbeno.securitycheck.R;
import com.dorbeno.view.DumbbellTextView;

import java.util.List;

public class HistoryDetailDangerAdapter extends BaseQuickAdapter<ViewHistoryDetailRes.DataBean.HiddenDanger, BaseViewHolder> {
    List<ViewHistoryDetailRes.DataBean.HiddenDanger> data;

    public HistoryDetailDangerAdapter(List<ViewHistoryDetailRes.DataBean.HiddenDanger> data, RecyclerView recyclerView) {
        super(R.layout.item_orderdetail_danger, data);
        this.data = data;
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(this);
    }

    @Override
    protected void convert(BaseViewHolder holder, ViewHistoryDetailRes.DataBean.HiddenDanger hiddenDanger) {
        DumbbellTextView tv_status = holder.getView(R.id.tv_modify);
        DumbbellTextView tv_name = holder.getView(R.id.tv_name);
        // The remark is formatted through remark_format only when present; otherwise tv_mark gets
        // an empty string.
        String s = "";
        if (!TextUtils.isEmpty(hiddenDanger.Remark)) {
            s = holder.itemView.getContext().getString(R.string.remark_format, hiddenDanger.Remark);
        }
        tv_name.setDoubleText(hiddenDanger.HiddenDangerName, hiddenDanger.ImproveStatusStr);
        tv_status.setDoubleText(hiddenDanger.AscriptionStr, hiddenDanger.ImproveDeadline);
        // iv_image is INVISIBLE, keeping its space, only on the first row. tv_mark is shown only
        // when a remark exists, because this library's setGone takes its flag as "visible" and
        // uses GONE otherwise.
        holder
                .setVisible(R.id.iv_image, holder.getAdapterPosition() != 0)
                .setText(R.id.tv_mark, s)
                .setGone(R.id.tv_mark, !TextUtils.isEmpty(hiddenDanger.Remark));
    }
}
