/*
 * Binds each DayClocked day record to one item_checking_detail row: the clock-in address and time,
 * the clock-out address and time, and a title view. The constructor attaches the adapter to the
 * given RecyclerView with a vertical linear layout, and sets an empty view that shows the
 * empty_checking text when the list has no items.
 */
package com.dorbeno.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorbeno.common.utils.DateUtils;
import com.dorbeno.http.result.GetClockedListRes.DayClocked;
import com.dorbeno.securitycheck.R;
import com.dorbeno.view.DumbbellTextView;

import java.util.List;

public class CheckingAdapter extends BaseQuickAdapter<DayClocked, BaseViewHolder> {
    /**
     * Holds the list that was passed to the constructor and to the superclass.
     */
    List<DayClocked> data;

    public CheckingAdapter(List<DayClocked> data, RecyclerView recyclerView) {
        super(R.layout.item_checking_detail, data);
        recyclerView.setAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
        // The empty view is inflated with no parent, and the adapter attaches it through
        // setEmptyView.
        View emptyView = View.inflate(recyclerView.getContext(),R.layout.empty_view,null);
        ((TextView) emptyView.findViewById(R.id.tv_content)).setText(R.string.empty_checking);
        setEmptyView(emptyView);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, DayClocked item) {
        // Each address view is made visible only when its address is non-empty, so a day with only
        // one punch shows a single location. Both time texts are always set, even when they are
        // empty.
        helper.setText(R.id.tv_location_start, item.Addressup).setVisible(R.id.tv_location_start, !TextUtils.isEmpty(item.Addressup))
                .setText(R.id.tv_start_time, item.CreateTimeup).setText(R.id.tv_location_end, item.Addressdown)
                .setVisible(R.id.tv_location_end, !TextUtils.isEmpty(item.Addressdown))
                .setText(R.id.tv_end_time, item.CreateTimedown);
        DumbbellTextView tv_title = helper.itemView.findViewById(R.id.tv_title);
        // The same title feeds both parts of the view: DateUtils.getDayofWeek converts it for the
        // main text, and the raw title becomes the right-hand text.
        tv_title.setText(DateUtils.getDayofWeek(item.title));
        tv_title.setRightText(item.title,0);

    }
}
