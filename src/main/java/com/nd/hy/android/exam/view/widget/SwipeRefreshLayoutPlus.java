/*
 * Adds load more to pull to refresh. A scroll listener on each direct RecyclerView child checks,
 * on downward scrolls, whether the last row is visible. If so, it sets mLoadingMore and calls the
 * listener once. The flag blocks further calls until the owner clears it with
 * setLoadingMore(false).
 */
package com.nd.hy.android.exam.view.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull to refresh plus load more: when its RecyclerView child is scrolled down to the last row
 * (the footer), the listener is told once, until setLoadingMore(false) ends that load.
 */
public class SwipeRefreshLayoutPlus extends SwipeRefreshLayout {

    public interface OnLoadMoreListener {
        void onLoadingMore();
    }

    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mLoadingMore;

    public SwipeRefreshLayoutPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only children present when inflation finishes are scanned. A RecyclerView added later
        // gets no listener.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RecyclerView) {
                ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Only downward scrolls (dy > 0) can bring the last row into view.
                        if (dy > 0) {
                            checkLoadMore(recyclerView);
                        }
                    }
                });
            }
        }
    }

    private void checkLoadMore(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Nothing happens without a listener, while a load or a refresh is running, or for layout
        // managers other than LinearLayoutManager and its subclasses.
        if (mOnLoadMoreListener == null || mLoadingMore || isRefreshing() || !(lm instanceof LinearLayoutManager)) {
            return;
        }
        // With 21 rows, loading starts once position 20 is visible. The flag is set before the
        // call, so a scroll during the callback cannot trigger it again.
        if (((LinearLayoutManager) lm).findLastVisibleItemPosition() >= lm.getItemCount() - 1) {
            mLoadingMore = true;
            mOnLoadMoreListener.onLoadingMore();
        }
    }

    /**
     * The owner must pass false when its load ends. Otherwise load more never fires again.
     */
    public void setLoadingMore(boolean loadingMore) {
        mLoadingMore = loadingMore;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }
}
