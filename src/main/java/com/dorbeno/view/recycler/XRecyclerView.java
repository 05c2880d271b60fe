package com.dorbeno.view.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that pages: with auto load more on, scrolling down to the end asks the
 * LoadMoreListener for the next page, unless a page is still loading or all pages are in. The
 * owner reports each outcome through the notify* methods, which also redraw the list.
 */
public class XRecyclerView extends RecyclerView {
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_ALL_FINISHED = 2;

    private LoadMoreListener loadMoreListener;
    private boolean autoLoadMoreEnable;
    private int state = STATE_IDLE;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setAutoLoadMoreEnable(boolean autoLoadMoreEnable) {
        this.autoLoadMoreEnable = autoLoadMoreEnable;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // dy > 0 is a scroll down; the (0, 0) call after a layout asks for nothing
        if (dy > 0 && autoLoadMoreEnable && loadMoreListener != null && state == STATE_IDLE
                && !canScrollVertically(1)) {
            state = STATE_LOADING;
            // posted: the list must not change inside a scroll callback
            post(() -> {
                notifyMoreStarted();
                loadMoreListener.onLoadMore();
            });
        }
    }

    /**
     * A page is loading: the footer shows and no further page is asked for.
     */
    public void notifyMoreStarted() {
        setState(STATE_LOADING);
    }

    /**
     * The page is in and more may follow: the next scroll to the end asks again.
     */
    public void notifyMoreFinish() {
        setState(STATE_IDLE);
    }

    /**
     * No more pages: nothing is asked for until notifyMoreStarted.
     */
    public void notifyAllFinished() {
        setState(STATE_ALL_FINISHED);
    }

    private void setState(int state) {
        this.state = state;
        Adapter adapter = getAdapter();
        if (adapter instanceof BaseLoadMoreAdapter) {
            ((BaseLoadMoreAdapter) adapter).setLoading(state == STATE_LOADING);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
