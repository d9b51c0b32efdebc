// Stand-in for the ActiveAndroid fork's Log (not served).
package com.activeandroid.util;

public final class Log {

    public static int e(String msg) {
        return android.util.Log.e("ActiveAndroid", msg);
    }
}
