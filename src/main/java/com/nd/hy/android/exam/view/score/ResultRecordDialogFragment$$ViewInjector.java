/*
 * Binds the eight view fields of ResultRecordDialogFragment to the views with matching ids under
 * source, and clears them again. inject must run once the layout exists, because every lookup is
 * required: ButterKnife's findRequiredView throws when an id is absent, and its message names the
 * field given in the description string. reset sets the same eight fields back to null, so no view
 * code of the dialog may run after it.
 */
package com.nd.hy.android.exam.view.score;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.exam.R;

public class ResultRecordDialogFragment$$ViewInjector {
  /**
   * Each found view is cast to the declared type of its field, so each id must belong to a widget
   * of that class; mViewEmptyOrError and mViewLoading are plain Views and need no cast.
   */
  public static void inject(ButterKnife.Finder finder, final ResultRecordDialogFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sh_record_title, "field 'mShTitle'");
    target.mShTitle = (SimpleHeader) view;
    view = finder.findRequiredView(source, R.id.tv_record_count, "field 'mTvRecordCount'");
    target.mTvRecordCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.rv_result_record, "field 'mRvResultRecord'");
    target.mRvResultRecord = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.srl_result_record, "field 'mSrlResultRecord'");
    target.mSrlResultRecord = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.rl_empty, "field 'mViewEmptyOrError'");
    target.mViewEmptyOrError = view;
    view = finder.findRequiredView(source, R.id.tv_sub_empty, "field 'mTvEmptySub'");
    target.mTvEmptySub = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_loading, "field 'mViewLoading'");
    target.mViewLoading = view;
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mTvEmpty'");
    target.mTvEmpty = (TextView) view;
  }

  /**
   * Drops every reference inject set, which releases the dialog's hold on the views.
   */
  public static void reset(ResultRecordDialogFragment target) {
    target.mShTitle = null;
    target.mTvRecordCount = null;
    target.mRvResultRecord = null;
    target.mSrlResultRecord = null;
    target.mViewEmptyOrError = null;
    target.mTvEmptySub = null;
    target.mViewLoading = null;
    target.mTvEmpty = null;
  }
}
