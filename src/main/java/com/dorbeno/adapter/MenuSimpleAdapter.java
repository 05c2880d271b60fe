/*
 * Shows a list of CheckStatus options as radio-style cells in a grid and keeps one selection after
 * a click. The constructor gives the RecyclerView a vertical GridLayoutManager with span columns
 * and attaches the adapter to it, so callers only construct it. With the four-argument form, the
 * adapter handles its own clicks: it forwards each click to the outer listener, marks only the
 * clicked option as checked and redraws every cell.
 */
package com.dorbeno.adapter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorbeno.http.request.CheckStatus;
import com.dorbeno.securitycheck.R;

import java.util.List;

public class MenuSimpleAdapter extends BaseQuickAdapter<CheckStatus, BaseViewHolder>
        implements BaseQuickAdapter.OnItemClickListener {
    List<CheckStatus> data;
    BaseQuickAdapter.OnItemClickListener listener;

    public MenuSimpleAdapter(List<CheckStatus> data, RecyclerView recyclerView, int span) {
        super(R.layout.common_radio, data);
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), span, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        this.data=data;

    }

    public MenuSimpleAdapter(List<CheckStatus>data, RecyclerView recyclerView, int span, OnItemClickListener listener) {
        this(data,recyclerView,span);
        setOnItemClickListener(this);
        this.listener=listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckStatus item) {
        boolean checked = item.isChecked();
        // A checked option gets primary-coloured text on the light blue background; any other
        // option gets black text on grey.
        int colorId = checked?R.color.colorPrimary:R.color.black;
        helper.setBackgroundRes(R.id.radio, checked?R.drawable.bg_blue_light:R.drawable.bg_gray)
                .setTextColor(R.id.radio,helper.itemView.getContext().getResources().getColor(colorId))
                .setText(R.id.radio,item.getValue());;
    }

    /**
     * Returns the index of the first checked option, or 0 when none is checked or the list is
     * empty, so a result of 0 does not prove the first option is selected.
     */
    public int getCheckItemPosition(){
        for(int i=0;i<data.size();i++){
            if(data.get(i).isChecked()){
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The outer listener runs before the flags change, so it still sees the previous
        // selection.
        listener.onItemClick(adapter,view,position);
        for(int j=0;j<data.size();j++){
            CheckStatus checkStatus = data.get(j);
            checkStatus.setChecked(position==j);
        }
        notifyDataSetChanged();
    }
}
