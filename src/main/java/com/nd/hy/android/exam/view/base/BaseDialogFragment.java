/*
 * Common base for the app's dialog fragments. It injects the DataLayer and shows the dialog
 * without a frame, sliding in on phones and with no animation on tablets. It inflates and injects
 * the layout named by getLayoutId. bind wraps requests like BaseActivity.bind but always handles
 * errors, turning session and token errors into an event plus a logout popup. getCurrentTime
 * borrows the host activity's time when that activity implements ITimeService.
 */
package com.nd.hy.android.exam.view.base;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.base.Events;
import com.nd.hy.android.exam.data.protocol.entry.ErrorEntry;
import com.nd.hy.android.exam.data.service.DataLayer;
import com.nd.hy.android.exam.view.inject.component.AppComponent;
import com.nd.hy.android.exam.view.popup.PopupDialogFragment;
import com.nd.hy.android.exam.view.popup.PopupDialogStrategyManager;
import com.nd.hy.android.exam.view.utils.ToastFilterHelper;
import com.nd.hy.android.hermes.frame.view.AbsRxHermesDialogFragment;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class BaseDialogFragment extends AbsRxHermesDialogFragment {

    /**
     * False until the first onStart, so the exit animation is only swapped in on later starts.
     */
    private boolean bResetAnimation;
    protected boolean mTablet;
    protected View mRootView;

    protected abstract int getLayoutId();

    @Inject
    DataLayer mDataLayer;
    public DataLayer getDataLayer() {
        return mDataLayer;
    }

    {
        // Runs during construction, so mDataLayer is set before onCreate.
        AppComponent.Instance.get().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked on each create; getAnimStyle, onStart and onPause all read the result.
        if (AndroidUtil.isTabletDevice(getActivity())) {
            mTablet = true;
        }
        setStyle(STYLE_NO_FRAME, R.style.CommonsDialog);
    }

    @Override
    protected int getAnimStyle() {
        return mTablet ? R.style.DialogWindowNoAnim : R.style.DialogAnimFromRight;
    }

    public int getExitAnimStyle() {
        return R.style.DialogWindowAnimExit;
    }

    @Override
    public void onStart() {
        // The first start keeps the enter animation from getAnimStyle. From the second start on,
        // phones use the exit animation style instead.
        if (bResetAnimation) {
            if (!mTablet && getDialog() != null && getDialog().getWindow() != null) {
                getDialog().getWindow().setWindowAnimations(getExitAnimStyle());
            }
        } else {
            bResetAnimation = true;
        }
        super.onStart();
    }

    @Override
    public void onPause() {
        // Phones clear the window animation on pause; onStart sets the exit style again on the
        // next start.
        if (!mTablet && getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setWindowAnimations(R.style.DialogWindowNoAnim);
        }

        super.onPause();
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without a parent, so the layout params on the layout's root tag are not
        // applied. mRootView keeps the inflated tree for subclasses.
        mRootView = layoutInflater.inflate(getLayoutId(), null);
        ButterKnife.inject(this, mRootView);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // Clears the injected views before the view is torn down, matching the inject in
        // createView.
        ButterKnife.reset(this);
        super.onDestroyView();
    }

    protected void showMessage(String msg) {
        new ToastFilterHelper.ToastBuilder().setToastMsg(msg).setToastTime(2000).show();
    }

    protected void showMessage(int id) {
        new ToastFilterHelper.ToastBuilder().setToastMsg(id).setToastTime(2000).show();
    }

    protected <T> Observable<T> bind(Observable<T> observable) {
        // Unlike the activity version, this has no isNeedPopupDialog switch. INVALID_ACCESS_TOKEN
        // shows the TYPE_SESSION_LOGOUT popup, the same as SESSION_LOGOUT.
        return super.bindLifecycle(observable).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).doOnError(new Action1<Throwable>() {
            @Override public void call(Throwable throwable) {
                if (throwable instanceof ErrorEntry) {
                    if (((ErrorEntry) throwable).getCode().equals(ErrorEntry.SESSION_LOGOUT)) {
                        EventBus.postEvent(Events.ERROR_SESSION_RO_TOKEN);
                        PopupDialogFragment.newInstance(PopupDialogStrategyManager.TYPE_SESSION_LOGOUT).show(getFragmentManager(), PopupDialogFragment.TAG);
                    } else if (((ErrorEntry) throwable).getCode().equals(ErrorEntry.INVALID_ACCESS_TOKEN)) {
                        EventBus.postEvent(Events.ERROR_SESSION_RO_TOKEN);
                        PopupDialogFragment.newInstance(PopupDialogStrategyManager.TYPE_SESSION_LOGOUT).show(getFragmentManager(), PopupDialogFragment.TAG);
                    } else if (((ErrorEntry) throwable).getCode().equals(ErrorEntry.INTERNAL_SERVER_ERROR)) {
                        showMessage(throwable.getMessage());
                    }
                } else {
                    showMessage(throwable.getMessage());
                }
            }
        });

    }

    protected void fullScreen() {
        // Needs the dialog to exist already. If getDialog() or its window is null, the
        // NullPointerException is caught and printed and nothing changes.
        try {
            Dialog dialog = getDialog();
            Window window = dialog.getWindow();

            // Make transparent background since we don't want to see the default background
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            // Make dialog fill the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    /** 获取当前时间 */
    public long getCurrentTime() {
        // Falls back to the device clock when the fragment is detached (getActivity() is null) or
        // when the host is not an ITimeService; BaseActivity implements it.
        long serverTime = System.currentTimeMillis();
        if (getActivity() instanceof ITimeService) {
            serverTime = ((ITimeService) getActivity()).getCurrentTime();
        }

        return serverTime;
    }
}
