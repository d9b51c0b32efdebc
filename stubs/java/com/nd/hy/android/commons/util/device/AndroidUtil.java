// Stand-in for the maker's commons library (not served): device checks.
package com.nd.hy.android.commons.util.device;

import android.content.Context;
import android.content.res.Configuration;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

public class AndroidUtil {

    public static boolean isTabletDevice() {
        return isTabletDevice(AppContextUtil.getContext());
    }

    /** A tablet has a smallest width of 600dp or more, or a large/xlarge screen. */
    public static boolean isTabletDevice(Context context) {
        Configuration c = context.getResources().getConfiguration();
        return c.smallestScreenWidthDp >= 600 || (c.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
