/*
 * Binds the seven row views of a ResultRecordAdapter.ViewHolder from an inflated row, and clears
 * them again. ViewHolder's constructor calls inject through ButterKnife, so every row layout must
 * contain all seven ids. reset drops the references.
 */
package com.nd.hy.android.exam.view.score;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.exam.R;

public class ResultRecordAdapter$ViewHolder$$ViewInjector {
    /**
     * Each required lookup is cast to its field's type. The quoted field names label each lookup
     * in ButterKnife's error when an id is absent from the row layout.
     */
    public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.exam.view.score.ResultRecordAdapter.ViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_score, "field 'mTvScore'");
        target.mTvScore = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_result, "field 'mTvResult'");
        target.mTvResult = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_submit_time, "field 'mTvSubmitTime'");
        target.mTvSubmitTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_check, "field 'mTvCheck'");
        target.mTvCheck = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_item_more, "field 'mIvItemMore'");
        target.mIvItemMore = (ImageView) view;
        view = finder.findRequiredView(source, R.id.view_divider, "field 'mViewDivider'");
        // The divider and click area are stored as plain View, so no cast is needed.
        target.mViewDivider = view;
        view = finder.findRequiredView(source, R.id.view_item_click, "field 'mViewItemClick'");
        target.mViewItemClick = view;
    }

    /**
     * Nulls every bound field so the holder no longer references the row's child views.
     */
    public static void reset(com.nd.hy.android.exam.view.score.ResultRecordAdapter.ViewHolder target) {
        target.mTvScore = null;
        target.mTvResult = null;
        target.mTvSubmitTime = null;
        target.mTvCheck = null;
        target.mIvItemMore = null;
        target.mViewDivider = null;
        target.mViewItemClick = null;
    }
}
