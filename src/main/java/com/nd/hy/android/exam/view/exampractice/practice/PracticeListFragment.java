/*
 * One practice list, filtered to the practice type and to the single status passed as the "status"
 * argument. Unlike the exam list, it does not load at initialization and waits until lazyLoad is
 * called. Refresh reloads local and remote data and paging calls fetchMore. A PRACTICE_EXIT event
 * refetches the exited practice, except in the not-started list.
 */
package com.nd.hy.android.exam.view.exampractice.practice;

import android.os.Bundle;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.exam.data.base.Events;
import com.nd.hy.android.exam.data.model.ExamStatuses;
import com.nd.hy.android.exam.view.exampractice.base.AbsExamPracticeListFragment;

/**
 * Fragment：练习列表
 */
public class PracticeListFragment extends AbsExamPracticeListFragment implements PracticeWrapFragment.LazyLoadable {

    private static final Integer[] TYPES = new Integer[] {ExamStatuses.TYPE_PRACTICE};

    private int                    mStatus;

    public static PracticeListFragment newInstance(int status) {
        Bundle bundle = new Bundle();
        bundle.putInt("status",status);
        PracticeListFragment newFragment = new PracticeListFragment();
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    protected void afterInitialize(Bundle savedInstanceState) {
        // Reads the status that the factory stored; a bundle without this key would give 0.
        mStatus = getArguments().getInt("status");
    }

    @Override
    protected Type getType() {
        return AbsExamPracticeListFragment.Type.PRACTICE;
    }

    @Override
    public void onRefresh() {
        localData();
        fetchData(-1L, true);
    }

    @Override
    protected Integer[] getStatus() {
        // Builds a new one-element array on every call from the stored status, so the filter
        // follows mStatus.
        return new Integer[] {mStatus};
    }

    @Override
    protected Integer[] getTypes() {
        return TYPES;
    }

    @Override
    public void onLoadingMore() {
        fetchMore();
    }

    @Override
    public void lazyLoad() {
        showContentLoadView();
        localData();
        fetchData(-1L, true);
    }

    @ReceiveEvents(name = Events.PRACTICE_EXIT)
    private void practiceExitEventReceiver(Object obj) {
        // The payload must be a Long; any other object fails the cast.
        long examId = (Long) obj;
        practiceExitEventHandle(examId);
    }

    /**
     * 状态为50的列表不处理练习退出事件，其余列表重新获取对应数据
     */
    private void practiceExitEventHandle(long examId) {
        // Lists with any other status refetch the exited practice by its id, passing false instead
        // of the full reload's -1L and true.
        if (mStatus != ExamStatuses.STATUS_NOT_START) {
            fetchData(examId, false);
        }
    }
}
