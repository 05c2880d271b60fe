package com.dorbeno.view.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbeno.securitycheck.R;

/**
 * Adapter for an XRecyclerView. Subclasses give their rows through the base* methods; while a page
 * is loading, a footer row with a progress bar follows them.
 */
public abstract class BaseLoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of the footer, so it must differ from every baseGetItemViewType value.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;
    private boolean loading;

    public abstract int baseGetItemCount();

    public abstract void baseOnBindViewHolder(RecyclerView.ViewHolder viewHolder, int position);

    public abstract int baseGetItemViewType(int position);

    public abstract RecyclerView.ViewHolder baseOnCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * Set by XRecyclerView: true shows the footer after the rows.
     */
    void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public int getItemCount() {
        return baseGetItemCount() + (loading ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == baseGetItemCount() ? TYPE_FOOTER : baseGetItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View footer = LayoutInflater.from(parent.getContext()).inflate(R.layout.x_recycler_footer, parent, false);
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return baseOnCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() != TYPE_FOOTER) {
            baseOnBindViewHolder(holder, position);
        }
    }
}
