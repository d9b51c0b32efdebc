package com.nd.hy.android.problem.ext.exam.view.circlereveal.animation;

import android.animation.Animator;
import android.view.animation.Interpolator;

/**
 * The animator {@link ViewAnimationUtils#createCircularReveal} hands out: a thin wrapper around the
 * platform animator that plays the reveal.
 */
public class SupportAnimator {

    private final Animator mAnimator;

    SupportAnimator(Animator animator) {
        mAnimator = animator;
    }

    public boolean isRunning() {
        return mAnimator.isRunning();
    }

    public void setDuration(int duration) {
        mAnimator.setDuration(duration);
    }

    public void setInterpolator(Interpolator interpolator) {
        mAnimator.setInterpolator(interpolator);
    }

    public void start() {
        mAnimator.start();
    }
}
