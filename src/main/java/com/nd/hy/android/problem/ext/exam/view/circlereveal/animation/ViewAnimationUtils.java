package com.nd.hy.android.problem.ext.exam.view.circlereveal.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;

/**
 * Circular reveal for every API level: the platform reveal on API 21 and later, a fade-in before.
 */
public class ViewAnimationUtils {

    /**
     * @param centerX     reveal centre, relative to the view
     * @param centerY     reveal centre, relative to the view
     * @param startRadius radius the reveal starts from
     * @param endRadius   radius the reveal grows to
     */
    public static SupportAnimator createCircularReveal(View view, int centerX, int centerY,
                                                       float startRadius, float endRadius) {
        Animator animator;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            animator = android.view.ViewAnimationUtils.createCircularReveal(view, centerX, centerY,
                    startRadius, endRadius);
        } else {
            animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        }
        return new SupportAnimator(animator);
    }
}
