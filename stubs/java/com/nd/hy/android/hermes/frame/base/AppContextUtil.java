// Stand-in for the maker's hermes library (not served): holder of the application context.
package com.nd.hy.android.hermes.frame.base;

import android.content.Context;

public final class AppContextUtil {

    private static Context sContext;

    /** Called by BaseHermesApp.onCreate. */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getString(int resId) {
        return sContext.getString(resId);
    }

    public static int getColor(int resId) {
        return sContext.getColor(resId);
    }
}
