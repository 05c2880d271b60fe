/*
 * Binds CheckStatus items to date cells in single-select mode. Each cell's background shows
 * whether it is checked, and a tap on ll_date re-marks the selection before the usual item click
 * runs.
 */
package com.dorbeno.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorbeno.http.request.CheckStatus;
import com.dorbeno.securitycheck.R;

import java.util.List;

public class MenuDateAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    public MenuDateAdapter(List<T> list) {
        super(R.layout.item_menu_date, list);
        this.data =list;
    }
    List<T> data;
    @Override
    protected void convert(BaseViewHolder helper, T item) {

        // T must be CheckStatus in practice; any other item type throws ClassCastException here.
        boolean checked = ((CheckStatus)item).isChecked();
        helper.setBackgroundRes(R.id.ll_date, checked ? R.drawable.bg_blue : R.drawable.bg_gray)
                .addOnClickListener(R.id.ll_date);
    }

    @Override
    public void setOnItemClick(View v, int position) {
        // Checks only the tapped position and clears the rest, then redraws.
        for (int i = 0; i < data.size(); i++) {
            CheckStatus checkStatus = (CheckStatus) data.get(i);
            checkStatus.setChecked(position == i);
        }
        notifyDataSetChanged();
        // Delegates afterwards, so any listener already sees the new checked state.
        super.setOnItemClick(v, position);
    }
}
