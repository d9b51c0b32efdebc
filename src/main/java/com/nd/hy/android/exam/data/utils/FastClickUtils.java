package com.nd.hy.android.exam.data.utils;

/**
 * Guards click handlers against double taps. One timestamp is shared by all callers, so a second
 * click anywhere within the interval is treated as the double tap.
 */
public class FastClickUtils {
    private static final long INTERVAL = 500;
    private static long sLastClickTime;

    private FastClickUtils() {
    }

    /**
     * @return true when called less than 500 ms after the last accepted click; a rejected click
     * does not move that time
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - sLastClickTime < INTERVAL) {
            return true;
        }
        sLastClickTime = time;
        return false;
    }
}
