/*
 * Sets an activity's requested orientation from two flags and the system auto-rotate setting. If
 * needVertical is true on a non-tablet, the activity is pinned to portrait and no observer exists.
 * In the other two cases the orientation is applied once at construction, and a ContentObserver
 * re-applies the same rule whenever the auto-rotate setting changes. Callers pair startObserver
 * and stopObserver around the activity's lifetime. Both are no-ops when there is no observer.
 */
package com.nd.hy.android.problem.patterns.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

public class RotationHelper {
    private RotationObserver mRotationObserver;

    public RotationHelper(boolean needVertical, boolean isTablet, FragmentActivity activity, Handler handler) {
        initOrientation(needVertical, isTablet, activity, handler);
    }

    public void initOrientation(boolean needVertical, boolean isTablet, final FragmentActivity activity, Handler handler) {
        // The constructor runs this already, and calling it again replaces mRotationObserver
        // without unregistering the old one.
        if (needVertical) {
            if (isTablet) {
                setTabletOrientation(activity);
                // Tablets in this branch get landscape orientations, re-evaluated when the setting
                // changes.
                mRotationObserver = new RotationObserver(activity, handler) {
                    @Override
                    public void onChange(boolean selfChange) {
                        setTabletOrientation(activity);
                    }
                };
            } else {
                // Fixed portrait; the auto-rotate setting is never consulted here.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            setCustomOrientation(activity);
            mRotationObserver = new RotationObserver(activity, handler) {
                @Override
                public void onChange(boolean selfChange) {
                    setCustomOrientation(activity);
                }
            };
        }
    }

    private void setTabletOrientation(FragmentActivity activity) {
        // With auto-rotate on (1), the activity follows the sensor but only between the two
        // landscape directions.
        if (getRotationStatus(activity) == 1) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            // With auto-rotate off, switch from portrait to landscape, otherwise stay in
            // landscape.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    private void setCustomOrientation(FragmentActivity activity) {
        // With auto-rotate on, every sensor orientation is allowed. When it is off, the current
        // one is locked. For example, a device held in landscape gets LANDSCAPE, and any other
        // configuration value, portrait or undefined, gets PORTRAIT.
        if (getRotationStatus(activity) == 1) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        } else {
            activity.setRequestedOrientation(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Returns 0 when the setting is absent, which the callers treat the same as auto-rotate off.
     */
    private int getRotationStatus(Context context) {
        int status = 0;
        try {
            status = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return status;
    }

    public void startObserver() {
        if (mRotationObserver != null) {
            mRotationObserver.startObserver();
        }
    }

    public void stopObserver() {
        if (mRotationObserver != null) {
            mRotationObserver.stopObserver();
        }
    }

    /**
     * Inner (non-static) class, so each observer keeps a reference to its RotationHelper.
     * Subclasses supply onChange, which runs on the handler passed in, or on a binder thread if
     * that handler is null.
     */
    public abstract class RotationObserver extends ContentObserver {
        ContentResolver mResolver;

        public RotationObserver(Context context, Handler handler) {
            super(handler);
            mResolver = context.getContentResolver();
        }

        public void startObserver() {
            // Passing false means only this exact setting URI triggers onChange, not URIs beneath
            // it.
            mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION)
                    , false, this);
        }

        public void stopObserver() {
            mResolver.unregisterContentObserver(this);
        }

        @Override
        public abstract void onChange(boolean selfChange);
    }
}
