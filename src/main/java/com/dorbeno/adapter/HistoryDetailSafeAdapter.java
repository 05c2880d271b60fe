/*
 * Lists the check items of a history detail as vertical rows: the item name with its check state,
 * plus the remark when one exists. The constructor sets a vertical linear layout, fixed size and
 * no nested scrolling, then attaches the adapter.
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

public class HistoryDetailSafeAdapter extends BaseQuickAdapter<ViewHistoryDetailRes.DataBean.CheckInfo, BaseViewHolder> {
    List<ViewHistoryDetailRes.DataBean.CheckInfo> data;

    public HistoryDetailSafeAdapter(List<ViewHistoryDetailRes.DataBean.CheckInfo> data, RecyclerView recyclerView) {
        super(R.layout.item_orderhistory_ck, data);
        this.data = data;
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(this);
    }

    @Override
    protected void convert(BaseViewHolder holder, ViewHistoryDetailRes.DataBean.CheckInfo viewInfo) {
        DumbbellTextView tv_title = holder.getView(R.id.tv_title);
        // Stays empty when there is no remark; otherwise it is formatted through remark_format.
        String s = "";
        if (!TextUtils.isEmpty(viewInfo.Remark)) {
            s = holder.itemView.getContext().getString(R.string.remark_format, viewInfo.Remark);
        }
        tv_title.setDoubleText(viewInfo.CheckItemName, viewInfo.CheckStateStr);
        // setGone's flag means "visible" in this library, so tv_mark is shown only for a non-empty
        // remark.
        holder
                .setGone(R.id.tv_mark, !TextUtils.isEmpty(viewInfo.Remark))
                .setText(R.id.tv_mark, s);
    }
}
