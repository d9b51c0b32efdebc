/*
 * Runs a CountDownTimer and reports its progress through OnTimeChangedListener; the view sets no
 * text itself, so the listener must update it. Callers chain interval(), left() and callback()
 * before start(). start() cancels any running countdown, rejects zero times, fires onStart and
 * then starts the timer. Ticks call onChanged with the milliseconds left, and the end calls onEnd
 * with zero. stop() or detaching from the window cancels the timer.
 */
package com.nd.hy.android.exam.view.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountDownTextView extends TextView {
    private long mInterval;
    private long mStartLeftTime;
    private OnTimeChangedListener mListener;
    private CountDown mCountDown;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CountDownTextView interval(long interval) {
        mInterval = interval;
        return this;
    }

    /**
     * Sets the total milliseconds to count down, e.g. 60000 with interval 1000 gives roughly one
     * onChanged per second.
     */
    public CountDownTextView left(long millisInFuture) {
        mStartLeftTime = millisInFuture;
        return this;
    }

    public CountDownTextView callback(OnTimeChangedListener listener) {
        mListener = listener;
        return this;
    }

    public CountDownTextView start() {

        // Restarting cancels the previous timer first, so two countdowns never drive one listener.
        if (mCountDown != null) {
            mCountDown.cancel();
            mCountDown = null;
        }

        // Only zero is rejected; negative values pass both checks.
        if (mStartLeftTime == 0) {
            throw new IllegalArgumentException("mStartLeftTime can't be zero");
        }

        if (mInterval == 0) {
            throw new IllegalArgumentException("mInterval can't be zero");
        }

        if (mListener != null) {
            mListener.onStart(mInterval, mStartLeftTime);
        }

        // CountDown reads mListener at each callback, so a listener set after start() still
        // receives later ticks.
        mCountDown = new CountDown(mStartLeftTime, mInterval);
        mCountDown.start();
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Cancels on detach so the timer stops calling the listener for a view no longer on
        // screen.
        if (mCountDown != null) {
            mCountDown.cancel();
            mCountDown = null;
        }
    }

    public void stop() {
        if (mCountDown != null) {
            mCountDown.cancel();
            mCountDown = null;
        }
    }

    public interface OnTimeChangedListener {
        void onChanged(long interval, long startLeftTime, long curLeftTime);

        void onStart(long interval, long startLeftTime);

        void onEnd(long interval, long curLeftTime);
    }

    public class CountDown extends CountDownTimer {

        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mListener != null) {
                mListener.onChanged(mInterval, mStartLeftTime, millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            if (mListener != null) {
                // Passes 0 as the time left because the countdown has ended.
                mListener.onEnd(mInterval, 0);
            }
        }
    }

}
