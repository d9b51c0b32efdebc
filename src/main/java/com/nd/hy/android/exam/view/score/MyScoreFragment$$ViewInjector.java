/*
 * Binds MyScoreFragment's title bar radio group, its two radio buttons and its ViewPager by
 * resource id, and clears them again. inject must run against a source whose layout holds all four
 * ids, and reset undoes it.
 */
package com.nd.hy.android.exam.view.score;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.nd.hy.android.exam.R;

public class MyScoreFragment$$ViewInjector {
    /**
     * Each lookup is cast to the type of its target field, and the quoted field name labels that
     * lookup in ButterKnife's error for a missing view.
     */
    public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.exam.view.score.MyScoreFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rg_score_title_bar, "field 'mRgTitleBar'");
        target.mRgTitleBar = (RadioGroup) view;
        view = finder.findRequiredView(source, R.id.rb_exercise_score, "field 'mRbExerciseScore'");
        target.mRbExerciseScore = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.rb_exam_score, "field 'mRbExamScore'");
        target.mRbExamScore = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.vp_content, "field 'mVpContent'");
        target.mVpContent = (ViewPager) view;
    }

    /**
     * Nulls all four references so the fragment no longer holds the views once they are gone.
     */
    public static void reset(com.nd.hy.android.exam.view.score.MyScoreFragment target) {
        target.mRgTitleBar = null;
        target.mRbExerciseScore = null;
        target.mRbExamScore = null;
        target.mVpContent = null;
    }
}
