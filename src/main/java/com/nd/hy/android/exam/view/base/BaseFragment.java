/*
 * Base fragment that gets a DataLayer injected at construction, inflates the subclass layout and
 * binds its views, and runs Rx work off the main thread with results delivered on it. Errors from
 * bind go to handleBindError, which either reports an ended session through the event bus and a
 * logout popup or shows the error text as a two-second toast. getCurrentTime gives screens
 * server-synced time when the host activity implements ITimeService, and the device clock
 * otherwise.
 */
package com.nd.hy.android.exam.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.exam.data.base.Events;
import com.nd.hy.android.exam.data.protocol.entry.ErrorEntry;
import com.nd.hy.android.exam.data.service.DataLayer;
import com.nd.hy.android.exam.view.inject.component.AppComponent;
import com.nd.hy.android.exam.view.popup.PopupDialogFragment;
import com.nd.hy.android.exam.view.popup.PopupDialogStrategyManager;
import com.nd.hy.android.exam.view.utils.ToastFilterHelper;
import com.nd.hy.android.hermes.frame.view.AbsRxHermesFragment;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseFragment extends AbsRxHermesFragment {
    protected boolean mTablet;


    protected View mRootView;


    @Inject
    DataLayer mDataLayer;

    /**
     * Injection runs in the constructor, so mDataLayer is set before any lifecycle callback.
     */
    public BaseFragment() {
        AppComponent.Instance.get().inject(this);
    }

    public DataLayer getDataLayer() {
        return mDataLayer;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mTablet is only ever set to true here and is never cleared.
        if (AndroidUtil.isTabletDevice(getActivity())) {
            mTablet = true;
        }
        // The layout is inflated without a parent, so the root's XML layout params are not
        // resolved against the container.
        mRootView = inflater.inflate(getLayoutId(), null);
        //在BaseFragment里面进行Butterknife注解的初始化
        ButterKnife.inject(this, mRootView);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        //释放Butterknife持有的View
        ButterKnife.reset(this);
        super.onDestroyView();
    }


    protected abstract int getLayoutId();

    protected void showMessage(String message) {
        new ToastFilterHelper.ToastBuilder().setToastMsg(message).setToastTime(2000).show();
    }

    protected void showMessage(int msgId) {
        new ToastFilterHelper.ToastBuilder().setToastMsg(msgId).setToastTime(2000).show();
    }

    /**
     * The stream is tied to the fragment lifecycle, subscribes on the IO scheduler and delivers on
     * the main thread; doOnError only observes the error, so subscribers still receive onError
     * after handleBindError runs.
     */
    protected <T> Observable<T> bind(Observable<T> obs) {
        return bindLifecycle(obs)
                       .subscribeOn(Schedulers.io())
                       .observeOn(AndroidSchedulers.mainThread())
                       .doOnError(throwable -> handleBindError(throwable));
    }


    final void handleBindError(Throwable throwable) {

        if (throwable instanceof ErrorEntry) {


            // SESSION_LOGOUT and INVALID_ACCESS_TOKEN take the same path, a session event plus the
            // logout popup; INTERNAL_SERVER_ERROR shows its message, and other codes show nothing.
            if (((ErrorEntry)throwable).getCode().equals(ErrorEntry.SESSION_LOGOUT)) {
                EventBus.postEvent(Events.ERROR_SESSION_RO_TOKEN);
                PopupDialogFragment.newInstance(PopupDialogStrategyManager.TYPE_SESSION_LOGOUT).show(getFragmentManager(),PopupDialogFragment.TAG);
            } else if (((ErrorEntry)throwable).getCode().equals(ErrorEntry.INVALID_ACCESS_TOKEN)) {
                EventBus.postEvent(Events.ERROR_SESSION_RO_TOKEN);
                PopupDialogFragment.newInstance(PopupDialogStrategyManager.TYPE_SESSION_LOGOUT).show(getFragmentManager(),PopupDialogFragment.TAG);
            } else if (((ErrorEntry)throwable).getCode().equals(ErrorEntry.INTERNAL_SERVER_ERROR)) {
                showMessage(throwable.getMessage());

            }


        } else {

            showMessage(throwable.getMessage());
        }
    }

    public long getCurrentTime() {
        long currentTime = System.currentTimeMillis();
        // The activity is checked on every call, so a fragment with no activity gets the device
        // clock.
        if (getActivity() instanceof ITimeService) {
            currentTime = ((ITimeService)getActivity()).getCurrentTime();
        }
        return currentTime;
    }

}
