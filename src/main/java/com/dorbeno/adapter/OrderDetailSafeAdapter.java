/*
 * Lists the check records of a history entry in the same row layout as the live check screen. Each
 * row gets its name, and child clicks on the danger, location and safe-location views are
 * registered for the owner to handle. The inner ViewHolder only reads the row's radio buttons.
 */
package com.dorbeno.adapter;

import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorbeno.http.result.ViewHistoryDetailRes;
import com.dorbeno.securitycheck.R;

import java.util.List;

public class OrderDetailSafeAdapter extends BaseQuickAdapter<ViewHistoryDetailRes.DataBean.CheckInfo, BaseViewHolder> {
    List<ViewHistoryDetailRes.DataBean.CheckInfo> data;

    public OrderDetailSafeAdapter(List<ViewHistoryDetailRes.DataBean.CheckInfo> data, RecyclerView recyclerView) {
        super(R.layout.item_order_detail, data);
        this.data=data;
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViewHistoryDetailRes.DataBean.CheckInfo item) {
                    // Nothing here sets the radios, so the danger state that is read comes from
                    // the layout or from the row's last binding.
                    ViewHolder holder = new ViewHolder(helper.itemView);
                    helper.setText(R.id.item_name, item.CheckItemName)
                    .addOnClickListener(R.id.tv_danger)
                    .addOnClickListener(R.id.tv_location)
                    .addOnClickListener(R.id.tv_location_safe)
                    .setVisible(R.id.tv_danger,holder.getCheckedDanger());
    }


    public  static class ViewHolder {
        public RadioButton rg_safe;
        public RadioButton rg_danger;
        public View rootView;
        public ViewHolder(View rootView) {
            this.rootView=rootView;
            rg_safe=rootView.findViewById(R.id.rg_safe);
            rg_danger=rootView.findViewById(R.id.rg_danger);
        }

        public boolean getCheckedSafe(){
            return rg_safe.isChecked();
        }

        public boolean getCheckedDanger(){
            return rg_danger.isChecked();
        }
    }
}
