/*
 * Keeps header and footer views in two lists and maps each adapter position to a header, an
 * intermediary item or a footer. Headers and footers get view types in two reserved negative
 * ranges. onCreateViewHolder maps those types back to the stored view and hands any other type to
 * the intermediary. Binding only reaches the intermediary, with the header count subtracted from
 * the position.
 */
package com.nd.hy.android.exam.view.widget;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that shows header views, then the intermediary's items, then footer views. Item
 * positions given to the intermediary exclude the headers. On a grid, headers and footers span
 * the full row.
 */
public class RecyclerViewHeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Supplies the items: their count, view types, holders and binding.
     */
    public interface IRecyclerViewIntermediary<VH extends RecyclerView.ViewHolder> {
        VH getViewHolder(ViewGroup parent, int viewType);

        int getItemCount();

        int getItemViewType(int position);

        Object getItem(int position);

        void populateViewHolder(VH holder, int position);
    }

    // View types of header i and footer i, kept clear of the intermediary's own types.
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    /**
     * Header i gets type MIN_VALUE + i and footer i gets MIN_VALUE / 2 + i, that is -2^30 + i. The
     * two ranges stay apart while there are fewer than 2^30 headers.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    private final IRecyclerViewIntermediary mIntermediary;
    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();

    public RecyclerViewHeaderFooterAdapter(RecyclerView.LayoutManager layoutManager, IRecyclerViewIntermediary intermediary) {
        mIntermediary = intermediary;
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // An item takes one span. A header or footer takes the grid's span count, so
                    // it fills its own row.
                    return isItem(position) ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    public void addHeader(View header) {
        mHeaders.add(header);
    }

    public void addFooter(View footer) {
        mFooters.add(footer);
    }

    private boolean isItem(int position) {
        // With 2 headers and 3 items, positions 2 to 4 are items, 0 and 1 are headers, and 5
        // onward are footers.
        return position >= mHeaders.size() && position < mHeaders.size() + mIntermediary.getItemCount();
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mIntermediary.getItemCount() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        int items = mIntermediary.getItemCount();
        if (position < mHeaders.size()) {
            // With 2 headers, positions 0 and 1 get types MIN_VALUE and MIN_VALUE + 1.
            return TYPE_HEADER + position;
        }
        if (position < mHeaders.size() + items) {
            return mIntermediary.getItemViewType(position - mHeaders.size());
        }
        // With 2 headers and 3 items, position 6 is footer 1 and gets type MIN_VALUE / 2 + 1.
        return TYPE_FOOTER + position - mHeaders.size() - items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The view type is turned back into the header or footer index. Any type outside both
        // ranges belongs to the intermediary.
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaders.size()) {
            view = mHeaders.get(viewType - TYPE_HEADER);
        } else if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooters.size()) {
            view = mFooters.get(viewType - TYPE_FOOTER);
        } else {
            return mIntermediary.getViewHolder(parent, viewType);
        }
        // Views inflated without a parent get a full-width row.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The stored view is used as it is, so the holder needs no binding of its own.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers and footers are never bound. With 2 headers, position 3 binds intermediary item
        // 1.
        if (isItem(position)) {
            mIntermediary.populateViewHolder(holder, position - mHeaders.size());
        }
    }
}
