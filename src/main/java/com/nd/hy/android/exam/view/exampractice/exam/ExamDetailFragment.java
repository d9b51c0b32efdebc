/*
 * Exam-specific detail screen that gives the shared detail base an exam id, a flag for whether the
 * result is shown, and a result record. The id and flag come from the argument bundle built by one
 * of the two newInstance factories and are read back in beforeInitialize. The record is filled
 * either through setExamResultRecord or by the NOTIFY_EXAM_RESULT event handler. The base reads
 * all three through the overridden getters.
 */
package com.nd.hy.android.exam.view.exampractice.exam;

import android.os.Bundle;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.exam.data.base.BundleKey;
import com.nd.hy.android.exam.data.base.Events;
import com.nd.hy.android.exam.data.model.ExamResultRecord;
import com.nd.hy.android.exam.view.exampractice.base.AbsExamPracticeDetailFragment;

/**
 * Fragment:考试详细
 */
public class ExamDetailFragment extends AbsExamPracticeDetailFragment {

    @Restore
    private long   mExamId;
    @Restore (BundleKey.IS_SHOW_EXAM_RESULT)
    private boolean mIsShowExamResult;
    ExamResultRecord mExamResultRecord;

    @Override
    protected void beforeInitialize() {
        // The one-argument factory never puts IS_SHOW_EXAM_RESULT, so for it getBoolean falls back
        // to false and the result starts hidden.
        mExamId = getArguments().getLong(BundleKey.EXAM_ID);
        mIsShowExamResult = getArguments().getBoolean(BundleKey.IS_SHOW_EXAM_RESULT);
    }

    public static ExamDetailFragment newInstance(long examId) {
        Bundle bundle = new Bundle();
        bundle.putLong(BundleKey.EXAM_ID, examId);
        ExamDetailFragment fragment = new ExamDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * ExamFragment uses this factory for the tablet pane, passing true when the exam has ended or
     * its scores may already be viewed.
     */
    public static ExamDetailFragment newInstance(long examId, boolean isShowExamResult) {
        Bundle bundle = new Bundle();
        bundle.putLong(BundleKey.EXAM_ID, examId);
        bundle.putBoolean(BundleKey.IS_SHOW_EXAM_RESULT, isShowExamResult);
        ExamDetailFragment fragment = new ExamDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Type getType() {
        return Type.EXAM;
    }

    @Override
    protected boolean isShowExamResult() {
        return mIsShowExamResult;
    }

    @Override
    protected void setShowExamResult(boolean isShow) {
        this.mIsShowExamResult = isShow;
    }

    @Override
    protected ExamResultRecord getExamResultRecord() {
        return mExamResultRecord;
    }

    @Override
    protected void setExamResultRecord(ExamResultRecord resultRecord) {
        mExamResultRecord = resultRecord;
    }

    @Override
    protected long getExamId() {
        return mExamId;
    }

    /**
     * The sticky NOTIFY_EXAM_RESULT event is cleared as soon as it is consumed, and the posted
     * record then replaces whatever record was stored before.
     */
    @ReceiveEvents (name = Events.NOTIFY_EXAM_RESULT)
    private void notifyExamResult(ExamResultRecord resultRecord) {
        EventBus.clearStickyEvents(Events.NOTIFY_EXAM_RESULT);
        mExamResultRecord = resultRecord;
    }
}
