/*
 * Lays out a horizontal list with one cell per check item, showing the item's name and the
 * improvement status of its first hidden danger.
 */
package com.dorbeno.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorbeno.http.result.ViewCheckDetailRes;
import com.dorbeno.securitycheck.R;
import com.dorbeno.view.DumbbellTextView;

import java.util.List;

public class OrderDetailDangerAdapter extends BaseQuickAdapter<ViewCheckDetailRes.DataBean.Item, BaseViewHolder> {
    List<ViewCheckDetailRes.DataBean.Item> data;

    public OrderDetailDangerAdapter(List<ViewCheckDetailRes.DataBean.Item> data, RecyclerView recyclerView) {
        super(R.layout.item_orderdetail_danger, data);
        this.data=data;
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(this);
    }


    @Override
    protected void convert(BaseViewHolder helper, ViewCheckDetailRes.DataBean.Item item) {
        // Each row shows the first hidden danger of its own item.
        new ViewHolder(helper.itemView,item,0);
    }


    public  static class ViewHolder {
        DumbbellTextView tv_name;
        DumbbellTextView tv_modify;
        /**
         * position indexes the item's HiddenDangerList, so that list must hold more than position
         * entries or get throws IndexOutOfBoundsException.
         */
        public ViewHolder(View rootView, ViewCheckDetailRes.DataBean.Item item, int position) {
            tv_name=rootView.findViewById(R.id.tv_name);
            tv_modify=rootView.findViewById(R.id.tv_modify);
            tv_name.setText(item.ItemName);
            // An unimproved danger shows its status in yellow, while an improved one passes 0 as
            // the colour.
            tv_name.setRightText(item.HiddenDangerList.get(position).getImproveStatus(),item.HiddenDangerList.get(position).isImprove()?0: R.color.yellow);
        }
    }
}
