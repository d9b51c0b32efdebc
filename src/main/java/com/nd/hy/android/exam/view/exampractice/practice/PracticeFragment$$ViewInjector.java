/*
 * Binds PracticeFragment's pager, tab group and its two tab buttons. inject finds each view by id
 * in the source through the finder and casts it into the matching field, in the order pager,
 * group, processing button, not-started button. reset clears all four fields to null.
 */
package com.nd.hy.android.exam.view.exampractice.practice;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.view.widget.ControlScrollViewPager;

public class PracticeFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.exam.view.exampractice.practice.PracticeFragment target, Object source) {
        View view;
        // Each lookup is required, and the text names the field that the view fills.
        view = finder.findRequiredView(source, R.id.vp_practice_list_container, "field 'mViewPager'");
        target.mViewPager = (ControlScrollViewPager) view;
        view = finder.findRequiredView(source, R.id.rg_practice_title_bar, "field 'mRgTitleBar'");
        target.mRgTitleBar = (RadioGroup) view;
        view = finder.findRequiredView(source, R.id.rb_processing, "field 'mRbProcessing'");
        target.mRbProcessing = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.rb_not_start, "field 'mRbNotStart'");
        target.mRbNotStart = (RadioButton) view;
    }

    /**
     * Any field bound in inject needs a matching line here so that the view is released along with
     * the others.
     */
    public static void reset(com.nd.hy.android.exam.view.exampractice.practice.PracticeFragment target) {
        target.mViewPager = null;
        target.mRgTitleBar = null;
        target.mRbProcessing = null;
        target.mRbNotStart = null;
    }
}
