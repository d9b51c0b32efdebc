package com.nd.hy.android.problem.extras.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Locale;

/**
 * Counts the answer time down on the main thread and reports each second to a {@link TimerChange}.
 * Seconds are taken from the elapsed-time clock, so late ticks do not make the count drift.
 */
public class CountDownTimer {

    private final TimerChange mTimerChange;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mEndAt;
    private long mSubmitAt;
    private boolean mSubmitEnabled;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.elapsedRealtime();
            if (!mSubmitEnabled && now >= mSubmitAt) {
                mSubmitEnabled = true;
                mTimerChange.setSubmitEnable();
            }
            long leftMs = Math.max(mEndAt - now, 0);
            // Rounded up, so the label shows 00:00:00 only when the time is really up.
            long left = (leftMs + 999) / 1000;
            mTimerChange.timeout(left, format(left));
            if (left > 0) {
                // Next tick when the shown second changes.
                long delay = leftMs % 1000;
                mHandler.postDelayed(this, delay == 0 ? 1000 : delay);
            }
        }
    };

    public CountDownTimer(TimerChange timerChange) {
        mTimerChange = timerChange;
    }

    /**
     * Starts (or restarts) the count.
     *
     * @param remainSecond    answer time left, in seconds
     * @param minSubmitSecond seconds from now until submitting is allowed; 0 allows it at once
     */
    public void start(long remainSecond, long minSubmitSecond) {
        mHandler.removeCallbacks(mTick);
        long now = SystemClock.elapsedRealtime();
        mEndAt = now + remainSecond * 1000;
        mSubmitAt = now + minSubmitSecond * 1000;
        mSubmitEnabled = false;
        mHandler.post(mTick);
    }

    /** Stops the count: no more ticks reach the listener. */
    public void stop() {
        mHandler.removeCallbacks(mTick);
    }

    private static String format(long second) {
        return String.format(Locale.US, "%02d:%02d:%02d", second / 3600, second / 60 % 60, second % 60);
    }
}
