/*
 * Common base for the app's activities. It injects the DataLayer, optionally binds TimeService for
 * a cached time, fixes or follows the screen orientation, inflates and injects the layout, and
 * reports the lifecycle to analytics. bind wraps each request so it runs on the io scheduler and
 * reports on the main thread. Unless isNeedPopupDialog is false, bind also turns session and token
 * errors into an event plus a popup and shows a toast for the others. Subclasses supply
 * getLayoutId and may override the isNeed* hooks, which are read in both create and destroy, so
 * their answers must stay the same in between.
 */
package com.nd.hy.android.exam.view.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.exam.data.base.Events;
import com.nd.hy.android.exam.data.protocol.entry.ErrorEntry;
import com.nd.hy.android.exam.data.service.DataLayer;
import com.nd.hy.android.exam.view.inject.component.AppComponent;
import com.nd.hy.android.exam.view.popup.PopupDialogFragment;
import com.nd.hy.android.exam.view.popup.PopupDialogStrategyManager;
import com.nd.hy.android.exam.view.utils.ToastFilterHelper;
import com.nd.hy.android.hermes.frame.view.AbsRxCompatActivity;
import com.nd.hy.android.umengtool.analytics.AnalyticsAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class BaseActivity extends AbsRxCompatActivity implements ITimeService {

    /**
     * Set only when orientation handling is on and the device counts as a tablet.
     */
    protected boolean mTablet;

    private RotationObserver   mRotationObserver;

    /**
     * Null until the service connects and again after it disconnects; getCurrentTime falls back to
     * the device clock while it is null.
     */
    private TimeService.TimeBinder mTimeBinder;

    protected abstract int getLayoutId();

    @Inject
    DataLayer mDataLayer;

    public DataLayer getDataLayer() {
        return mDataLayer;
    }
    {
        // Runs during construction, before onBaseCreate, so mDataLayer is already set for any
        // create-time code in subclasses.
        AppComponent.Instance.get().inject(this);
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A null binder leaves the previous value in place.
            if (service != null) {
                mTimeBinder = (TimeService.TimeBinder) service;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mTimeBinder = null;
        }
    };

    @Override
    protected void onBaseCreate(Bundle state) {
        // Must agree with the check in onDestroy, which unbinds under the same condition.
        if (isNeedBindTimeService()) {
            Intent intent = new Intent(this, TimeService.class);
            bindService(intent, mServiceConnection, BIND_AUTO_CREATE);
        }
        if (isNeedOrientation()) {
            // Tablets apply setTabletOrientation now and again on every change the observer
            // reports. Phones are locked to portrait and get no observer.
            if (AndroidUtil.isTabletDevice(this)) {
                mTablet = true;
                setTabletOrientation();
                mRotationObserver = new RotationObserver(this, new Handler()) {

                    @Override
                    public void onChange(boolean selfChange) {
                        setTabletOrientation();
                    }
                };
            } else {
                //强制竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            // With orientation handling off, the screen follows setCustomOrientation, and the
            // observer reapplies it on each change.
            setCustomOrientation();
            mRotationObserver = new RotationObserver(this, new Handler()) {

                @Override
                public void onChange(boolean selfChange) {
                    setCustomOrientation();
                }
            };
        }

        // 设置内容
        setContentView(getLayoutId());
        // Must come after setContentView, because it looks up views of the layout just set;
        // ButterKnife.reset in onDestroy clears them.
        ButterKnife.inject(this);

        UmengUpdateAgent.setDeltaUpdate(false);
        MobclickAgent.updateOnlineConfig(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onResume(this);

        // The observer exists only on tablets or when isNeedOrientation is false. It is started on
        // every resume and stopped in onDestroy.
        if (mRotationObserver != null) {
            mRotationObserver.startObserver();
        }
    }

    @Override
    protected void onDestroy() {
        if (isNeedBindTimeService()) {
            unbindService(mServiceConnection);
        }
        ButterKnife.reset(this);
        super.onDestroy();

        if (mRotationObserver != null) {
            mRotationObserver.stopObserver();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsAgent.onPause(this);
    }

    public boolean isNeedBindTimeService() {
        return true;
    }

    public boolean isNeedPopupDialog() {
        return true;
    }

    private void setTabletOrientation() {
        // With auto-rotate on (setting value 1), the sensor picks between the landscape
        // directions. With it off, plain landscape is requested whatever the current
        // configuration.
        if (getRotationStatus(this) == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    private void setCustomOrientation() {
        // With auto-rotate on, the sensor may choose any orientation. With it off, the screen
        // locks to the current orientation: landscape stays landscape and anything else becomes
        // portrait.
        if (getRotationStatus(this) == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        } else {
            setRequestedOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Reads the system auto-rotate setting; if the setting is missing it returns 0, which both
     * callers treat as off.
     */
    private int getRotationStatus(final Context context) {
        int status = 0;
        try {
            status = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {

            e.printStackTrace();
        }
        return status;
    }

    protected boolean isNeedOrientation() {
        return true;
    }

    @Override
    protected boolean isFixedOrientation() {
        return false;
    }

    /**
     * Both overloads show a 2000 ms toast through ToastFilterHelper.
     */
    protected void showMessage(int id) {
        new ToastFilterHelper.ToastBuilder().setToastMsg(id).setToastTime(2000).show();
    }
    protected void showMessage(String msg) {
        new ToastFilterHelper.ToastBuilder().setToastMsg(msg).setToastTime(2000).show();
    }

    @Override
    public long getCurrentTime() {
        // Uses the bound TimeService's cached time, or the device clock when nothing is bound, as
        // on SplashActivity.
        return mTimeBinder == null ? System.currentTimeMillis() : mTimeBinder.getCacheTime();
    }

    @Override protected <T> Observable<T> bind(Observable<T> observable) {
        // doOnError only adds side effects; the error still reaches the caller's subscriber.
        // ErrorEntry codes other than the three checked here show nothing, and with
        // isNeedPopupDialog false nothing is shown at all.
        return super.bind(observable).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).doOnError(new Action1<Throwable>() {
            @Override public void call(Throwable throwable) {
                if (isNeedPopupDialog()) {
                    if (throwable instanceof ErrorEntry) {
                        errorSessionRoToken(((ErrorEntry) throwable).getCode());
                        if (((ErrorEntry) throwable).getCode().equals(ErrorEntry.INTERNAL_SERVER_ERROR)) {
                            showMessage(throwable.getMessage());
                        }
                    } else {
                        showMessage(throwable.getMessage());
                    }
                }
            }
        });

    }

    @ReceiveEvents(name = Events.TIME_REFRESH_STICKY)
    public void timeRefreshSticky(Object object) {
        // Clears the sticky event so it is handled once, then forwards it as a plain TIME_REFRESH.
        EventBus.clearStickyEvents(Events.TIME_REFRESH_STICKY);
        EventBus.postEvent(Events.TIME_REFRESH);
    }

    private void  errorSessionRoToken(String errorCode) {
        // Both codes first post ERROR_SESSION_RO_TOKEN and then show their matching popup type
        // under PopupDialogFragment.TAG; other codes do nothing.
        if (errorCode.equals(ErrorEntry.SESSION_LOGOUT)) {
            EventBus.postEvent(Events.ERROR_SESSION_RO_TOKEN);
            PopupDialogFragment.newInstance(PopupDialogStrategyManager.TYPE_SESSION_LOGOUT).show(getSupportFragmentManager(), PopupDialogFragment.TAG);

        } else if (errorCode.equals(ErrorEntry.INVALID_ACCESS_TOKEN)) {
            EventBus.postEvent(Events.ERROR_SESSION_RO_TOKEN);
            PopupDialogFragment.newInstance(PopupDialogStrategyManager.TYPE_INVALID_ACCESS_TOKEN).show(getSupportFragmentManager(), PopupDialogFragment.TAG);
        }
    }
}
