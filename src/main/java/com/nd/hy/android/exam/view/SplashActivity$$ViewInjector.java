/*
 * Binds SplashActivity's four view fields to views in its layout by resource id, and clears them
 * again. inject looks up each required view in source through the ButterKnife finder and casts it
 * to the field's type, so a view of another class fails at the cast. The quoted field name only
 * labels the error raised for a missing id. reset sets every field back to null. BaseActivity
 * calls ButterKnife.inject right after setContentView and ButterKnife.reset in onDestroy.
 */
package com.nd.hy.android.exam.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.exam.R;

public class SplashActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.exam.view.SplashActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_splash_bottom_title, "field 'mTvSplashBottomTitle'");
    target.mTvSplashBottomTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_splash_bottom_tip, "field 'mTvSplashBottomTip'");
    target.mTvSplashBottomTip = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
    target.mIvIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rl_root, "field 'mRlRoot'");
    target.mRlRoot = (RelativeLayout) view;
  }

  public static void reset(com.nd.hy.android.exam.view.SplashActivity target) {
    target.mTvSplashBottomTitle = null;
    target.mTvSplashBottomTip = null;
    target.mIvIcon = null;
    target.mRlRoot = null;
  }
}
