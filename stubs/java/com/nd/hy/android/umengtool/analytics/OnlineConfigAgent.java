// Plain stand-in for the maker's umengtool library (not served): one holder of the Umeng online-config update.
package com.nd.hy.android.umengtool.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class OnlineConfigAgent {
    private static OnlineConfigAgent sInstance;

    private final Context mContext;

    private OnlineConfigAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    /** Spelled as the callers spell it. The first call fixes the (application) context. */
    public static synchronized OnlineConfigAgent getIntance(Context context) {
        if (sInstance == null) {
            sInstance = new OnlineConfigAgent(context);
        }
        return sInstance;
    }

    /** Asks Umeng for the current online parameters. */
    public void initOnlineConfigAgent() {
        MobclickAgent.updateOnlineConfig(mContext);
    }
}
