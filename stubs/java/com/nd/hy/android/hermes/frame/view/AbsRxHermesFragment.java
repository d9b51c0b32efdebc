// Stand-in for the maker's hermes library (not served): base support Fragment with createView/afterCreate, @Restore fields, EventBus receivers and Rx lifecycle.
package com.nd.hy.android.hermes.frame.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.commons.bus.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * onCreate fills @Restore fields (arguments, then saved state). Once the view exists
 * (onActivityCreated) afterCreate runs and the fragment is registered on the EventBus; both the
 * registration and the bound subscriptions end with the view.
 */
public abstract class AbsRxHermesFragment extends Fragment {

    private static final AtomicInteger sLoaderIds = new AtomicInteger();

    protected LayoutInflater mInflater;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private int mLoaderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Restorer.restore(this, getArguments());
        Restorer.restore(this, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        return createView(inflater, container, savedInstanceState);
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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

    /** A loader id unique to this fragment, the same on every call. */
    protected int genLoaderId() {
        if (mLoaderId == 0) {
            mLoaderId = sLoaderIds.incrementAndGet();
        }
        return mLoaderId;
    }
}
