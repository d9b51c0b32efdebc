/*
 * Binds the login screen's views to the activity's fields, wires three click handlers and can
 * later clear those fields again. inject looks up each view by id through the finder, casts it to
 * the field's type and stores it. For the login button, the guest link and the outside area, it
 * also installs a listener that calls back into the activity. reset nulls the ten fields that
 * inject filled, so those fields are usable only between the two calls.
 */
package com.nd.hy.android.exam.view.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.view.widget.LoginEditText;
import com.nd.hy.android.exam.view.widget.ResizeRelativeLayout;

// Generated code from Butter Knife. Do not modify!
public class UserLoginActivity$$ViewInjector {
  /**
   * The text given to findRequiredView names the field or method in the exception thrown when
   * source has no view with that id. Each cast fails with ClassCastException if the layout puts a
   * view of another type under that id.
   */
  public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.exam.view.login.UserLoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'mIvLogo'");
    target.mIvLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.cet_login_idcard, "field 'mCetLoginIdcard'");
    target.mCetLoginIdcard = (LoginEditText) view;
    view = finder.findRequiredView(source, R.id.cet_login_password, "field 'mCetLoginPassword'");
    target.mCetLoginPassword = (LoginEditText) view;
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClickLogin'");
    target.mBtnLogin = (Button) view;
    // DebouncingOnClickListener ignores further clicks until the main thread has moved past the
    // current one, so a fast double tap calls onClickLogin once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickLogin();
        }
      });
    view = finder.findRequiredView(source, R.id.sv_content, "field 'mSvContent'");
    target.mSvContent = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.rl_root, "field 'mRlRoot'");
    target.mRlRoot = (ResizeRelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_loading_process, "field 'mIvLoadingProcess'");
    target.mIvLoadingProcess = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ll_login_operation, "field 'mLlLoginOperation'");
    target.mLlLoginOperation = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_guest, "field 'mTvGuest' and method 'onClickGuest'");
    target.mTvGuest = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickGuest();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_or_tip, "field 'mTvOrTip'");
    target.mTvOrTip = (TextView) view;
    // v_outside is bound only for its click handler and has no field, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.v_outside, "method 'onClickBackground'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickBackground();
        }
      });
  }

  /**
   * Only fields are cleared. The listeners set by inject stay on their views and still reference
   * target.
   */
  public static void reset(com.nd.hy.android.exam.view.login.UserLoginActivity target) {
    target.mIvLogo = null;
    target.mCetLoginIdcard = null;
    target.mCetLoginPassword = null;
    target.mBtnLogin = null;
    target.mSvContent = null;
    target.mRlRoot = null;
    target.mIvLoadingProcess = null;
    target.mLlLoginOperation = null;
    target.mTvGuest = null;
    target.mTvOrTip = null;
  }
}
