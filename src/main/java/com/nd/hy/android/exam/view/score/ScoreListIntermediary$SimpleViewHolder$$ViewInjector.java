/*
 * Binds the five row views of ScoreListIntermediary.SimpleViewHolder by id, casting the four
 * TextViews and taking the click area as a plain View. reset nulls the same five fields. A missing
 * id makes findRequiredView throw with the field named in the description.
 */
package com.nd.hy.android.exam.view.score;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.exam.R;

public class ScoreListIntermediary$SimpleViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ScoreListIntermediary.SimpleViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_subject_name, "field 'mTvSubjectName'");
    target.mTvSubjectName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_score, "field 'mTvScore'");
    target.mTvScore = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_result, "field 'mTvResult'");
    target.mTvResult = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_item_click, "field 'mViewItemClick'");
    target.mViewItemClick = view;
  }

  public static void reset(ScoreListIntermediary.SimpleViewHolder target) {
    target.mTvName = null;
    target.mTvSubjectName = null;
    target.mTvScore = null;
    target.mTvResult = null;
    target.mViewItemClick = null;
  }
}
