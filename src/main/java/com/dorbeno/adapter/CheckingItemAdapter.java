/*
 * A plain RecyclerView adapter in which each DayClocked item chooses its own layout through
 * getType(), and a single holder class binds every layout. An item with a non-null title binds as
 * a date header. Any other item binds as one punch, where isSingIn decides between the clock-in
 * fields with a green circle and the clock-out fields with a blue circle. Every layout may contain
 * an optional vertical line, and isShowLine toggles it.
 */
package com.dorbeno.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbeno.common.utils.DateUtils;
import com.dorbeno.http.result.GetClockedListRes.DayClocked;
import com.dorbeno.securitycheck.R;
import com.dorbeno.view.DumbbellTextView;

import java.util.List;

public class CheckingItemAdapter extends RecyclerView.Adapter<CheckingItemAdapter.MyViewHolder> {
    List<DayClocked> data;

    /**
     * The list must be non-null, because getItemCount and getItemViewType read it directly. The
     * constructor attaches the adapter and a vertical LinearLayoutManager to the given view.
     */
    public CheckingItemAdapter(List<DayClocked> data, RecyclerView recyclerView) {
        this.data = data;
        recyclerView.setAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // the view type is the layout resource id
        View root = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new MyViewHolder(root);
    }

    @Override
    public int getItemViewType(int position) {
        // getType() must return a valid layout resource, because onCreateViewHolder inflates that
        // value as is. Items that return the same value share recycled holders.
        return data.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.setData(data.get(position));
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {
        View root;
        /**
         * Each lookup yields null when the inflated layout lacks that id. setData therefore
         * touches only the views its branch needs, and checks tv_vline for null.
         */
        TextView tv_start, tv_start_time, tv_location_start, tv_end_time, tv_location_end, tv_vline;
        DumbbellTextView tv_title;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView;
            tv_location_start = root.findViewById(R.id.tv_location_start);
            tv_start_time = root.findViewById(R.id.tv_start_time);
            tv_location_end = root.findViewById(R.id.tv_location_end);
            tv_end_time = root.findViewById(R.id.tv_end_time);
            tv_title = root.findViewById(R.id.tv_title);
            tv_vline = root.findViewById(R.id.tv_vline);
            tv_start = root.findViewById(R.id.tv_start);
        }

        /**
         * A title row writes only tv_title, and a punch row writes only tv_start, tv_start_time
         * and tv_location_start. The layout chosen for each kind of item must contain the views
         * that its branch uses. The end fields found in the constructor are never written here.
         */
        public void setData(DayClocked data) {
            if (data.title != null) {
                tv_title.setText(DateUtils.getDayofWeek(data.title));
                tv_title.setRightText(data.title,0);
            } else {
                if (data.isSingIn) {//上班打卡
                    tv_location_start.setText(data.Addressup);
                    tv_start_time.setText(data.CreateTimeup);
                    tv_start.setText(R.string.checking_up);
                    tv_start.setBackground(tv_start.getContext().getDrawable(R.drawable.circle_green));
                } else {
                    tv_start.setText(R.string.checking_down);
                    tv_start.setBackground(tv_start.getContext().getDrawable(R.drawable.circle_blue));
                    tv_location_start.setText(data.Addressdown);
                    tv_start_time.setText(data.CreateTimedown);

                }

            }
            // Only some layouts include the line. GONE also removes the space the line would take,
            // for example under the last item of a group.
            if (tv_vline != null)
                tv_vline.setVisibility(data.isShowLine ? View.VISIBLE : View.GONE);
        }
    }
}
