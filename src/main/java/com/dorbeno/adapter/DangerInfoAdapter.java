/*
 * Lists HiddenDanger entries, one item_danger_info row for each, and shows each entry's
 * HiddenDangerName in a DumbbellTextView. The constructor sets a vertical LinearLayoutManager and
 * a fixed size, and turns off nested scrolling before it attaches the adapter.
 */
package com.dorbeno.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorbeno.http.result.ViewCheckDetailRes;
import com.dorbeno.securitycheck.R;
import com.dorbeno.view.DumbbellTextView;

import java.util.List;

public class DangerInfoAdapter extends BaseQuickAdapter<ViewCheckDetailRes.DataBean.Item.HiddenDanger, BaseViewHolder> {

    List<ViewCheckDetailRes.DataBean.Item.HiddenDanger> data;

    public DangerInfoAdapter(List<ViewCheckDetailRes.DataBean.Item.HiddenDanger> data, RecyclerView recyclerView) {
        super(R.layout.item_danger_info, data);
        this.data = data;
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
        // Tells the RecyclerView that changes to the adapter content do not change its own size.
        recyclerView.setHasFixedSize(true);
        // With nested scrolling off, the list lets a scrolling parent handle the scroll gestures.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViewCheckDetailRes.DataBean.Item.HiddenDanger item) {
        DumbbellTextView tv_info = helper.getView(R.id.tv_info);
        tv_info.setText(item.HiddenDangerName);

    }


}
