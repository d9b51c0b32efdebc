// Plain stand-in for the Umeng analytics SDK's MobclickAgent (5.x API, not served): nothing is reported.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /** Online parameters would be fetched from Umeng; there is no Umeng here. */
    public static void updateOnlineConfig(Context context) {
    }

    /** Page-session start; not recorded. */
    public static void onResume(Context context) {
    }

    /** Page-session end; not recorded. */
    public static void onPause(Context context) {
    }

    /** Online parameters are never fetched here, so every key answers empty. */
    public static String getConfigParams(Context context, String key) {
        return "";
    }
}
