/*
 * Binds the feedback screen's views into FeedbackFragment: inject looks up each required id in the
 * source, casts it and stores it in its field, and routes the submit view's clicks to handleClick;
 * reset clears those fields again.
 */
package com.nd.hy.android.exam.view.more;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nd.hy.android.commons.ui.CircularProgressBar;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.view.widget.InputContentET;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class FeedbackFragment$$ViewInjector {
  /**
   * Each findRequiredView call throws when its id is not found in source, so the layout must hold
   * all five views; the debouncing listener drops repeated taps that come in quick succession.
   */
  public static void inject(ButterKnife.Finder finder, final FeedbackFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sh_header, "field 'mShHeader'");
    target.mShHeader = (SimpleHeader) view;
    view = finder.findRequiredView(source, R.id.et_contact, "field 'mEtContact'");
    target.mEtContact = (EditText) view;
    view = finder.findRequiredView(source, R.id.iet_content, "field 'mIetContent'");
    target.mIetContent = (InputContentET) view;
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'handleClick'");
    target.mTvSubmit = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.handleClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'mPbLoading'");
    target.mPbLoading = (CircularProgressBar) view;
  }

  /**
   * Nulls each stored field so the fragment keeps no view references; the click listener set on
   * the submit view is not removed here.
   */
  public static void reset(FeedbackFragment target) {
    target.mShHeader = null;
    target.mEtContact = null;
    target.mIetContent = null;
    target.mTvSubmit = null;
    target.mPbLoading = null;
  }
}
