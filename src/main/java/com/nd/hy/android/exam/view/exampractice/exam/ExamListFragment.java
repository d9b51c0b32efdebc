/*
 * Exam list that tells the shared list base to load items of the exam type whose status is either
 * starting or not started. Loading starts at initialization and on refresh, by showing local data
 * and then fetching with -1L and true. Paging goes through fetchMore, and an EXAM_EXIT event
 * refetches just the exam that was exited.
 */
package com.nd.hy.android.exam.view.exampractice.exam;

import android.os.Bundle;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.exam.data.base.Events;
import com.nd.hy.android.exam.data.model.ExamStatuses;
import com.nd.hy.android.exam.view.exampractice.base.AbsExamPracticeListFragment;

/**
 * Fragment：考试列表
 */
public class ExamListFragment extends AbsExamPracticeListFragment {

    public static final String TAG = "ExamListFragment";

    /**
     * The status filter handed to the base through getStatus; every call returns the same array
     * instance.
     */
    private static final Integer[] STATUS = new Integer[] {ExamStatuses.STATUS_STARTING, ExamStatuses.STATUS_NOT_START};
    private static final Integer[] TYPES = new Integer[] {ExamStatuses.TYPE_EXAM};

    public static ExamListFragment newInstance() {
        return new ExamListFragment();
    }

    @Override
    protected void afterInitialize(Bundle savedInstanceState) {
        initData();
    }

    private void initData() {
        // The first load shows the loading view, then runs the same local-then-fetch pair as
        // onRefresh.
        showContentLoadView();
        localData();
        fetchData(-1L, true);
    }

    @Override
    protected Type getType() {
        return Type.EXAM;
    }

    @Override
    public void onRefresh() {
        localData();
        fetchData(-1L, true);
    }

    @Override
    protected Integer[] getStatus() {
        return STATUS;
    }

    @Override
    protected Integer[] getTypes() {
        return TYPES;
    }

    @Override
    public void onLoadingMore() {
        fetchMore();
    }

    /**
     * 接收考试退出的事件，在退出事件中更新对应的数据
     */
    @ReceiveEvents(name = Events.EXAM_EXIT)
    private void examExitEventReceiver(Object object) {
        // The payload must be a Long; any other object fails the cast, and a null fails unboxing.
        long examId = (Long) object;
        examExitEventHandle(examId);
    }

    private void examExitEventHandle(long examId) {
        // Passes the exam id with false, unlike the full reloads, which pass -1L and true.
        fetchData(examId, false);
    }
}
