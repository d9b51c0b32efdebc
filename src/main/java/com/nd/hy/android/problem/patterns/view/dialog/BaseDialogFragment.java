/*
 * Base for this module's dialog fragments. At creation it records whether the device is a tablet
 * and applies a frameless style. It inflates the subclass's layout into mRootView, binds views
 * with ButterKnife, and resets those bindings when the view is destroyed.
 */
package com.nd.hy.android.problem.patterns.view.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.hermes.frame.view.AbsRxHermesDialogFragment;
import com.nd.hy.android.problem.patterns.R;

public abstract class BaseDialogFragment extends AbsRxHermesDialogFragment {

    protected boolean mTablet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AndroidUtil.isTabletDevice(getActivity())) {
            mTablet = true;
        }
        // The style is set in onCreate so that it is in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CommonsDialog);
    }

    @Override
    protected int getAnimStyle() {
        return R.style.NoAnim;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses look up their views in mRootView, so it must be assigned here before
        // afterCreate runs.
        mRootView = inflater.inflate(getLayoutId(), null);
        ButterKnife.inject(this, mRootView);
        return mRootView;
    }
 
    protected abstract int getLayoutId();

    @Override
    public void onDestroyView() {
        // Bindings are cleared before the superclass tears down the view.
        ButterKnife.reset(this);
        super.onDestroyView();
    }
}
