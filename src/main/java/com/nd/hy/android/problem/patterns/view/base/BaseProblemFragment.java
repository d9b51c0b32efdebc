/*
 * Inflates the subclass's layout once per view creation and keeps the result in mRootView for
 * subclasses to use.
 */
package com.nd.hy.android.problem.patterns.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.hermes.frame.view.AbsRxHermesFragment;

/**
 * Base of the quiz fragments: inflates getLayoutId into mRootView, then afterCreate runs.
 */
public abstract class BaseProblemFragment extends AbsRxHermesFragment {

    protected View mRootView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself. A view that already has a parent would make that add throw.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    protected abstract int getLayoutId();
}
