/*
 * Binds the list fragment's seven view fields to views looked up by id in a source, and clears
 * them again. inject must run after the layout exists and before the fragment touches these
 * fields. reset sets every field back to null, so the fragment stops holding its views.
 */
package com.nd.hy.android.exam.view.exampractice.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.view.widget.SwipeRefreshLayoutPlus;

public class AbsExamPracticeListFragment$$ViewInjector {
  /**
   * Each id is looked up as a required view, and the quoted field name is used in the lookup's
   * error text. The result is then cast to the field's type. mRlLoadingFail is kept as a plain
   * View and needs no cast, and a view of another class fails at its cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.exam.view.exampractice.base.AbsExamPracticeListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sp_exam_practice_list, "field 'mSpExamOrPracticeList'");
    target.mSpExamOrPracticeList = (SwipeRefreshLayoutPlus) view;
    view = finder.findRequiredView(source, R.id.rv_exam_practice_list, "field 'mRvExamOrPracticeList'");
    target.mRvExamOrPracticeList = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.iv_empty, "field 'mIvEmpty'");
    target.mIvEmpty = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mTvEmpty'");
    target.mTvEmpty = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'mLlEmpty'");
    target.mLlEmpty = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rl_loading_fail, "field 'mRlLoadingFail'");
    target.mRlLoadingFail = view;
    view = finder.findRequiredView(source, R.id.rl_loading, "field 'mRlLoading'");
    target.mRlLoading = (RelativeLayout) view;
  }

  /**
   * Nulls every field that inject set, in the same order; afterwards, UI calls that touch these
   * fields must check for null first.
   */
  public static void reset(com.nd.hy.android.exam.view.exampractice.base.AbsExamPracticeListFragment target) {
    target.mSpExamOrPracticeList = null;
    target.mRvExamOrPracticeList = null;
    target.mIvEmpty = null;
    target.mTvEmpty = null;
    target.mLlEmpty = null;
    target.mRlLoadingFail = null;
    target.mRlLoading = null;
  }
}
