/*
 * Lists PoiInfoVo search results, one row per item, each showing the address and a mark when
 * getSelect is true. A tap on a row goes, with the item and its position, to the listener set
 * through setOnPOIAdapterItemClickListener; the adapter itself never changes the selection.
 */
package com.dorbeno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.dorbeno.bean.PoiInfoVo;
import com.dorbeno.securitycheck.R;
import com.dorbeno.view.recycler.BaseLoadMoreAdapter;

import java.util.List;

public class POIAdapter extends BaseLoadMoreAdapter {

    private Context context;
    private List<String> list;
    /**
     * Held by reference from the caller, and its size and items are read again on each bind.
     */
    private List<PoiInfoVo> datas;
    private OnPOIAdapterItemClickListener onPOIAdapterItemClickListener;

    public POIAdapter(Context context, List<PoiInfoVo> datas) {
        this.context = context;
        this.datas = datas;
    }


    @Override
    public int baseGetItemCount() {
        return datas.size();
    }

    @Override
    public void baseOnBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final PoiInfoVo poiInfo = datas.get(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.tv_item.setText(poiInfo.address);
        if (poiInfo.getSelect()) {
            holder.iv_choose.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the mark's space, so addresses stay aligned whether or not a row is
            // selected.
            holder.iv_choose.setVisibility(View.INVISIBLE);

        }
        // A new listener is set on each bind, so the captured item and position match the row now
        // shown.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPOIAdapterItemClickListener != null) {
                    // The PoiInfoVo is passed where a PoiInfo is declared, so the listener gets
                    // the item itself.
                    onPOIAdapterItemClickListener.onItemClickListener(v, poiInfo, position);
                }
            }
        });
    }

    @Override
    public int baseGetItemViewType(int position) {
        // There is only one row layout, so every position reports type 0.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder baseOnCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_poi_search, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.tv_item = view.findViewById(R.id.tv_item);
        holder.iv_choose = view.findViewById(R.id.iv_choose);
        holder.ll_item = view.findViewById(R.id.ll_item);
        // The holder is also kept in the view's tag.
        view.setTag(holder);
        return holder;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_item;
        ImageView iv_choose;
        LinearLayout ll_item;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnPOIAdapterItemClickListener {
        void onItemClickListener(View itemView, PoiInfo poiInfo, int position);
    }

    public void setOnPOIAdapterItemClickListener(OnPOIAdapterItemClickListener onPOIAdapterItemClickListener) {
        this.onPOIAdapterItemClickListener = onPOIAdapterItemClickListener;
    }
}
