// Stand-in for the maker's hermes library (not served): base Application with init hooks and exitApp().
package com.nd.hy.android.hermes.frame;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.activeandroid.ActiveAndroid;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.service.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * onCreate sets the app context, opens the database, starts tracking the live activities, then
 * calls onInitialize() and afterCreate().
 */
public abstract class BaseHermesApp extends Application {

    private static BaseHermesApp sInstance;
    private final List<Activity> mActivities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        AppContextUtil.init(this);
        ActiveAndroid.initialize(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) { mActivities.add(activity); }
            @Override public void onActivityDestroyed(Activity activity) { mActivities.remove(activity); }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        });
        onInitialize();
        afterCreate();
    }

    protected void onInitialize() {
    }

    protected abstract void afterCreate();

    protected abstract void beforeExit();

    protected abstract RequestManager getRequestManagerIfExists();

    /** Calls beforeExit() and finishes every live activity. */
    public static void exitApp() {
        sInstance.beforeExit();
        for (Activity activity : new ArrayList<>(sInstance.mActivities)) {
            activity.finish();
        }
    }
}
