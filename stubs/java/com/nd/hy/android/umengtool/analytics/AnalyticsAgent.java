// Plain stand-in for the maker's umengtool library (not served): page-session calls passed on to MobclickAgent.
package com.nd.hy.android.umengtool.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class AnalyticsAgent {

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
