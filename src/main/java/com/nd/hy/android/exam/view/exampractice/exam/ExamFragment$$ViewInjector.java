/*
 * Binds ExamFragment's header: inject looks up the view with id cs_header in the given source
 * through the finder and casts it into mCsHeader, and reset sets that field back to null so the
 * fragment no longer holds the view.
 */
package com.nd.hy.android.exam.view.exampractice.exam;

import android.view.View;

import butterknife.ButterKnife;

import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.view.widget.CustomSimpleHeader;

public class ExamFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.exam.view.exampractice.exam.ExamFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.cs_header, "field 'mCsHeader'");
        target.mCsHeader = (CustomSimpleHeader) view;
    }

    public static void reset(com.nd.hy.android.exam.view.exampractice.exam.ExamFragment target) {
        target.mCsHeader = null;
    }
}
