/*
 * Shows a vertical list of Clocked records in item_checking rows. Each row takes its time from
 * getCreateTime(), its state label from getStateString() and its place from the Address field. The
 * constructor attaches the adapter and a vertical LinearLayoutManager to the given RecyclerView.
 */
package com.dorbeno.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorbeno.bean.Clocked;
import com.dorbeno.securitycheck.R;

import java.util.List;

public class CheckingListAdapter extends BaseQuickAdapter<Clocked, BaseViewHolder> {
    /**
     * Holds the list that was passed to the constructor and to the superclass.
     */
    List<Clocked> data;

    public CheckingListAdapter(List<Clocked> data, RecyclerView recyclerView) {
        super(R.layout.item_checking, data);
        recyclerView.setAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, Clocked item) {
        helper.setText(R.id.tv_start_time,item.getCreateTime()).setText(R.id.tv_start,item.getStateString())
                .setText(R.id.tv_location_start,item.Address);
    }
}
