/*
 * Adds footer tracking to RecyclerViewHeaderFooterAdapter by also setting a flag on the
 * intermediary, and defines the view holder that the intermediary creates and fills for each exam
 * or practice row.
 */
package com.nd.hy.android.exam.view.exampractice.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.view.widget.RecyclerViewHeaderFooterAdapter;

public class PracticeExamListAdapter extends RecyclerViewHeaderFooterAdapter {

    private RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary mIRecyclerViewIntermediary;

    public PracticeExamListAdapter(RecyclerView.LayoutManager layoutManager, RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary recyclerViewIntermediary) {
        super(layoutManager, recyclerViewIntermediary);
        // Kept here so that addFooter can reach it; the same object is also handed to the
        // superclass.
        mIRecyclerViewIntermediary = recyclerViewIntermediary;
    }

    @Override
    public void addFooter(View footerView) {
        // After the footer is added, the intermediary's mIsAddFooter is set. The cast throws
        // ClassCastException unless the constructor was given a
        // PracticeExamRecyclerViewIntermediary.
        super.addFooter(footerView);
        ((PracticeExamRecyclerViewIntermediary)mIRecyclerViewIntermediary).mIsAddFooter = true;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View mItemView;
        public TextView mTvTitle;
        public TextView mTvSubject;
        public TextView mTvTimeTip;
        public ImageView mIvStatus;
        public View mVTimeLineTop;
        public View mVTimeLineBottom;

        public ViewHolder(View v) {
            super(v);
            // Views are looked up once per holder from the list_item_exam_practice row that the
            // intermediary inflates; an id missing from that layout leaves its field null.
            mItemView = v;
            mTvTitle = (TextView) v.findViewById(R.id.tv_title);
            mTvSubject = (TextView) v.findViewById(R.id.tv_subject);
            mTvTimeTip = (TextView) v.findViewById(R.id.tv_time_tip);
            mIvStatus = (ImageView) v.findViewById(R.id.iv_status);
            mVTimeLineTop = v.findViewById(R.id.v_time_line_top);
            mVTimeLineBottom = v.findViewById(R.id.v_time_line_bottom);
        }
    }
}
