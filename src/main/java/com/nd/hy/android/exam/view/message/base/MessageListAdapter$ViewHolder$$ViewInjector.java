/*
 * Binds the six views of a message list row to the ViewHolder's public fields by resource id.
 * findRequiredView reports the quoted field name when an id is missing. Both the phone and pad row
 * layouts inflated by the intermediary must therefore contain every id.
 */
package com.nd.hy.android.exam.view.message.base;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.exam.R;

public class MessageListAdapter$ViewHolder$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.exam.view.message.base.MessageListAdapter.ViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
        target.mTvDate = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_summary, "field 'mTvSummary'");
        target.mTvSummary = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_detail_title, "field 'mTvDetailTitle'");
        target.mTvDetailTitle = (TextView)view;
        // The red dot and the row root are kept as plain View with no cast, so any view type with
        // those ids works.
        view = finder.findRequiredView(source, R.id.view_red_dot, "field 'mViewRedDot'");
        target.mViewRedDot = view;
        view = finder.findRequiredView(source, R.id.root_list_item, "field 'mRoot'");
        target.mRoot = view;
    }

    /**
     * Sets all six fields back to null so the holder no longer references its row views.
     */
    public static void reset(com.nd.hy.android.exam.view.message.base.MessageListAdapter.ViewHolder target) {
        target.mTvTitle = null;
        target.mTvDate = null;
        target.mTvSummary = null;
        target.mTvDetailTitle = null;
        target.mViewRedDot = null;
        target.mRoot = null;
    }
}
