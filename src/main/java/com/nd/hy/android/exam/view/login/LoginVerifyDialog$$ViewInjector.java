/*
 * Binds and releases LoginVerifyDialog's seven view fields for ButterKnife. inject looks up each
 * required view by id in source and casts it to the field's type, and reset clears them.
 */
package com.nd.hy.android.exam.view.login;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nd.hy.android.commons.ui.CustomEditText;
import com.nd.hy.android.exam.R;

public class LoginVerifyDialog$$ViewInjector {
    /**
     * The field name is passed for the error text, so a view missing from the layout fails here
     * instead of leaving a null field; a view of another type fails the cast.
     */
    public static void inject(ButterKnife.Finder finder, final LoginVerifyDialog target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_verify_code, "field 'mIvVerifyCode'");
        target.mIvVerifyCode = (SimpleDraweeView) view;
        view = finder.findRequiredView(source, R.id.tv_reload_verify, "field 'mTvReloadVerify'");
        target.mTvReloadVerify = (TextView) view;
        view = finder.findRequiredView(source, R.id.cet_verify_code, "field 'mCetVerifyCode'");
        target.mCetVerifyCode = (CustomEditText) view;
        view = finder.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel'");
        target.mTvCancel = (TextView) view;
        view = finder.findRequiredView(source, R.id.view_divider_line, "field 'mViewDividerLine'");
        // No cast, because the divider is held as a plain View.
        target.mViewDividerLine = view;
        view = finder.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm'");
        target.mTvConfirm = (TextView) view;
    }

    /**
     * Nulls every field that inject set, so the dialog holds no views afterwards.
     */
    public static void reset(LoginVerifyDialog target) {
        target.mTvTitle = null;
        target.mIvVerifyCode = null;
        target.mTvReloadVerify = null;
        target.mCetVerifyCode = null;
        target.mTvCancel = null;
        target.mViewDividerLine = null;
        target.mTvConfirm = null;
    }
}
