/*
 * Binds MoreFragment's name, avatar and menu views: inject finds each required id in the source,
 * stores it in its field and, for the avatar, settings and feedback buttons, sends clicks through
 * a debouncing listener to handleClick; reset nulls the stored fields.
 */
package com.nd.hy.android.exam.view.more;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nd.hy.android.exam.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class MoreFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MoreFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.sdv_avatar, "field 'mSdvAvatar' and method 'handleClick'");
    target.mSdvAvatar = (SimpleDraweeView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.handleClick(p0);
        }
      });
    // The background and the two row containers are kept as plain View, because MoreFragment only
    // reads the background's width and marks the rows selected.
    view = finder.findRequiredView(source, R.id.iv_more_bg, "field 'mViewMoreBg'");
    target.mViewMoreBg = view;
    view = finder.findRequiredView(source, R.id.btn_setting, "field 'mViewSetting' and method 'handleClick'");
    target.mViewSetting = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.handleClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_setting, "field 'mViewSettingBg'");
    target.mViewSettingBg = view;
    view = finder.findRequiredView(source, R.id.rl_feedback, "field 'mViewFeedbackBg'");
    target.mViewFeedbackBg = view;
    // The feedback button is looked up only to attach its click listener; no field keeps it, so
    // reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_feedback, "method 'handleClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.handleClick(p0);
        }
      });
  }

  public static void reset(MoreFragment target) {
    target.mTvName = null;
    target.mSdvAvatar = null;
    target.mViewMoreBg = null;
    target.mViewSetting = null;
    target.mViewSettingBg = null;
    target.mViewFeedbackBg = null;
  }
}
