// Stand-in for the maker's hermes library (not served): base support DialogFragment, like AbsRxHermesFragment plus a window animation.
package com.nd.hy.android.hermes.frame.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.commons.bus.EventBus;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * onCreate fills @Restore fields (arguments, then saved state). Once the dialog holds the view
 * (onActivityCreated) the window gets getAnimStyle(), afterCreate runs and the fragment is
 * registered on the EventBus; both the registration and the bound subscriptions end with the view.
 */
public abstract class AbsRxHermesDialogFragment extends DialogFragment {

    protected View mRootView;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Restorer.restore(this, getArguments());
        Restorer.restore(this, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = createView(inflater, container, savedInstanceState);
        return mRootView;
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /** Window animation style of the dialog. */
    protected abstract int getAnimStyle();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null) {
            getDialog().getWindow().setWindowAnimations(getAnimStyle());
        }
        afterCreate(savedInstanceState);
        EventBus.registerAnnotatedReceiver(this);
    }

    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Restorer.save(this, outState);
    }

    @Override
    public void onDestroyView() {
        EventBus.unregisterAnnotatedReceiver(this);
        mSubscriptions.clear();
        super.onDestroyView();
    }

    /** Subscriptions to the returned observable are unsubscribed when the view is destroyed. */
    protected <T> Observable<T> bindLifecycle(Observable<T> observable) {
        return observable.lift(subscriber -> {
            mSubscriptions.add(subscriber);
            return subscriber;
        });
    }
}
