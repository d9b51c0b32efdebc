/*
 * Practice detail screen for the shared detail base: only the exam id is real, and it is taken
 * from the argument bundle set by newInstance. Results do not apply here, so the result flag is
 * always false, the record is always null, and both setters drop what they are given.
 */
package com.nd.hy.android.exam.view.exampractice.practice;

import android.os.Bundle;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.exam.data.base.BundleKey;
import com.nd.hy.android.exam.data.model.ExamResultRecord;
import com.nd.hy.android.exam.view.exampractice.base.AbsExamPracticeDetailFragment;

/**
 * Fragment:练习详细
 */
public class PracticeDetailFragment extends AbsExamPracticeDetailFragment {

    @Restore
    private long    mExamId;

    @Override
    protected void beforeInitialize() {
        mExamId = getArguments().getLong(BundleKey.EXAM_ID);
    }

    public static PracticeDetailFragment newInstance(long examId) {
        Bundle bundle = new Bundle();
        bundle.putLong(BundleKey.EXAM_ID, examId);
        PracticeDetailFragment fragment = new PracticeDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Type getType() {
        return Type.PRACTICE;
    }

    @Override
    protected boolean isShowExamResult() {
        // A fixed false means the base never gets a result-visible state from this class, even
        // after setShowExamResult is called.
        return false;
    }

    @Override
    protected void setShowExamResult(boolean isShow) {}

    @Override
    protected ExamResultRecord getExamResultRecord() {
        return null;
    }

    @Override
    protected void setExamResultRecord(ExamResultRecord resultRecord) {
        return;
    }

    @Override
    protected long getExamId() {
        return mExamId;
    }
}
