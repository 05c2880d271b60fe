/*
 * Shows a grid of selectable date entries and keeps three header text views and a paged plan-list
 * request in step with the chosen entry. The constructor wires the adapter into the given
 * RecyclerView, and the first bound row fills the headers while they are still blank. A tap hands
 * the entry to the optional consumer and rewrites the request's Date from the entry's value. It
 * then resets paging, moves the single checked flag and sends the request. setData swaps the list
 * contents but keeps the last selected index.
 */
package com.dorbeno.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorbeno.http.request.CheckStatus;
import com.dorbeno.http.request.QueryCheckPlanList;
import com.dorbeno.interf.Consumer;
import com.dorbeno.network.http.HttpManager;
import com.dorbeno.securitycheck.R;

import java.util.List;

public class DateAdapter extends BaseQuickAdapter<CheckStatus, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Sets up the RecyclerView here (a vertical grid of spanCount columns, fixed size, no nested
     * scrolling), so callers only construct the adapter. statusList is the same list handed to the
     * base adapter, which is why setData edits it in place instead of replacing it.
     */
    public DateAdapter(List<CheckStatus> data, RecyclerView recyclerView, int spanCount, QueryCheckPlanList planList, TextView tv_date, TextView tv_middle_time, TextView tv_middle_rate, Consumer listener) {
        super(R.layout.item_menu_date, data);
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), spanCount, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        setOnItemClickListener(this);
        statusList = data;
        this.planListReq = planList;
        this.tv_date = tv_date;
        this.tv_middle_time = tv_middle_time;
        this.tv_middle_rate = tv_middle_rate;
        this.itemClicklistener=listener;
    }

    Consumer itemClicklistener;
    /**
     * Index of the last selected entry, which setData applies again after new data arrives; it
     * starts at 0, but no entry is checked until selectItem runs.
     */
    int tempSelect = 0;
    List<CheckStatus> statusList;
    QueryCheckPlanList planListReq;
    TextView tv_date, tv_middle_time, tv_middle_rate;

    @Override
    protected void convert(BaseViewHolder holder, CheckStatus status) {
        // Runs only while the date header is blank: it seeds all three headers from the first
        // entry so a date shows before any tap, and is skipped once tv_date has text.
        if (TextUtils.isEmpty(tv_date.getText().toString())) {
            tv_date.setText(statusList.get(0).getValue());
            tv_middle_time.setText(statusList.get(0).getValue());
            tv_middle_rate.setText(statusList.get(0).getBottomValue());
        }
        // Checked rows get primary-colored text on a light-blue background; the others get black
        // text on gray.
        boolean checked = status.isChecked();
        int color = checked ? R.color.colorPrimary : R.color.black;
        holder.setBackgroundRes(R.id.ll_date, checked ? R.drawable.bg_blue_light : R.drawable.bg_gray)
                .setTextColor(R.id.radio, holder.itemView.getContext().getResources().getColor(color))
                .setTextColor(R.id.tv_number, holder.itemView.getContext().getResources().getColor(color))
                .setText(R.id.tv_number, status.getBottomValue())
                .setText(R.id.radio, status.getValue());

    }

    /**
     * Returns the index of the first checked entry, or 0 when none is checked or the list is
     * empty; for example, after setData with fewer entries than tempSelect nothing is checked, so
     * this yields 0.
     */
    public int getCheckItemPosition() {
        for (int i=0;i<statusList.size();i++){
            if (statusList.get(i).isChecked()){
                return  i;
            }
        }
        return  0;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The consumer is told first, before any state changes, and may be null.
        if (itemClicklistener!=null){
            itemClicklistener.consume(statusList.get(position));
        }
        tempSelect = position;
        // Uses the first ten characters of the value as the request date; a value shorter than ten
        // characters throws StringIndexOutOfBoundsException.
        planListReq.Date = statusList.get(position).getValue().substring(0, 10);
        tv_date.setText(statusList.get(position).getValue());
        tv_middle_time.setText(statusList.get(position).getValue());
        tv_middle_rate.setText(statusList.get(position).getBottomValue());
        // Paging is reset so the request for the new date starts from the first page.
        planListReq.pageZero();
        selectItem(position);
        HttpManager.getInstance().sequentialRequset(planListReq);
    }

    /**
     * Refills the shared list in place and re-checks tempSelect; if the new list has no such
     * index, every entry ends up unchecked.
     */
    public void setData(List<CheckStatus> checkStatuses) {
        statusList.clear();
        statusList.addAll(checkStatuses);
        selectItem(tempSelect);
    }

    /**
     * Single selection: only the entry at position is marked checked and the rest are cleared, so
     * a position outside the list clears them all. notifyDataSetChanged redraws every row, because
     * any row's state may have changed.
     */
    public void selectItem(int position) {
        tempSelect = position;
        for (int i = 0; i < statusList.size(); i++) {
            statusList.get(i).setChecked(position == i);
        }
        notifyDataSetChanged();
    }
}
