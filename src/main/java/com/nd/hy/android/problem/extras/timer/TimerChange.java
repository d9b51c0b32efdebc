package com.nd.hy.android.problem.extras.timer;

/**
 * Receives the ticks of a {@link CountDownTimer}, on the main thread.
 */
public interface TimerChange {

    /**
     * Called once a second, and a last time with 0 when the time is up.
     *
     * @param totalSecond seconds left
     * @param timeString  the same as "HH:mm:ss"
     */
    void timeout(long totalSecond, String timeString);

    /**
     * Called once, when the minimum answer time before submitting has passed.
     */
    void setSubmitEnable();
}
