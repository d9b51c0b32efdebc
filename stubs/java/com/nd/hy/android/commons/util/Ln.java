// Stand-in for the maker's commons library (not served): android.util.Log wrappers.
package com.nd.hy.android.commons.util;

import android.util.Log;

/**
 * Logs String.valueOf(message), tagged with the calling class's simple name.
 */
public class Ln {

    public static int d(Object message) {
        return Log.d(tag(), String.valueOf(message));
    }

    public static int e(Object message) {
        return Log.e(tag(), String.valueOf(message));
    }

    private static String tag() {
        String name = new Throwable().getStackTrace()[2].getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
