package com.nd.hy.android.exam.view.exampractice.practice;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.base.Events;
import com.nd.hy.android.exam.data.model.ExamInfo;
import com.nd.hy.android.exam.data.model.ExamResultInfoWrapper;
import com.nd.hy.android.exam.data.model.ExamStatuses;
import com.nd.hy.android.exam.view.base.BaseFragment;
import com.nd.hy.android.exam.view.exampractice.base.AbsExamPracticeDetailFragment;
import com.nd.hy.android.exam.view.exampractice.base.PracticeExamDetailDialogFragment;

/**
 * One page of PracticeFragment: the practice list of one status, loaded when the page is first
 * seen, and the detail of the practices tapped in it (a dialog on phones, a side pane on tablets).
 */
public class PracticeWrapFragment extends BaseFragment {

    /**
     * The list each page shows, by practice status.
     */
    public enum StatusType {
        START(ExamStatuses.STATUS_STARTING), NO_START(ExamStatuses.STATUS_NOT_START);

        final int mStatus;

        StatusType(int status) {
            mStatus = status;
        }
    }

    /** Lets a page turn the pager's swiping on or off. */
    public interface ViewPagerScrollable {
        void callback(boolean canScroll);
    }

    /** A page content that loads only when it is first shown. */
    public interface LazyLoadable {
        void lazyLoad();
    }

    private StatusType mStatusType;
    /** Not kept across a re-creation, hence the null checks. */
    private ViewPagerScrollable mViewPagerScrollable;
    private PracticeListFragment mListFragment;
    private Fragment mDetailFragment;
    private boolean mLoaded;

    public static PracticeWrapFragment newInstance(StatusType statusType, ViewPagerScrollable scrollable) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("statusType", statusType);
        PracticeWrapFragment fragment = new PracticeWrapFragment();
        fragment.setArguments(bundle);
        fragment.mViewPagerScrollable = scrollable;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return mTablet ? R.layout.fragment_practice_wrap_pad : R.layout.fragment_practice_wrap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStatusType = (StatusType) getArguments().getSerializable("statusType");
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Tablets page only through the title buttons, since each page also holds a detail pane.
        if (mViewPagerScrollable != null) {
            mViewPagerScrollable.callback(!mTablet);
        }
        mListFragment = PracticeListFragment.newInstance(mStatusType.mStatus);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_practice_list_container, mListFragment).commit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    /**
     * Loads the list once, when this page is visible and the list's view exists (its
     * afterCreate has run).
     */
    private void lazyLoad() {
        if (!mLoaded && getUserVisibleHint() && mListFragment != null && mListFragment.getView() != null) {
            mLoaded = true;
            mListFragment.lazyLoad();
        }
    }

    /**
     * Every list posts its taps (and, on tablets, its first row): only practices with this page's
     * status are opened here.
     */
    @ReceiveEvents(name = Events.SHOW_DETAIL_FRAGMENT)
    private void showDetailEventReceive(ExamResultInfoWrapper.ExamResultInfo examResultInfo) {
        ExamInfo examInfo = examResultInfo.getExamInfo();
        if (examInfo.getType() != ExamStatuses.TYPE_PRACTICE
                || !Integer.valueOf(mStatusType.mStatus).equals(examInfo.getStatus())) {
            return;
        }
        if (mTablet) {
            mDetailFragment = PracticeDetailFragment.newInstance(examInfo.getExamId());
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_practice_detail_container, mDetailFragment, AbsExamPracticeDetailFragment.TAG)
                    .commitAllowingStateLoss();
        } else {
            PracticeExamDetailDialogFragment.newInstance(examInfo.getExamId(), AbsExamPracticeDetailFragment.Type.PRACTICE)
                    .show(getActivity().getSupportFragmentManager(), PracticeExamDetailDialogFragment.TAG);
        }
    }

    /**
     * Posted on tablets when a list turns out empty or fails to load, with that list's statuses.
     */
    @ReceiveEvents(name = Events.REMOVE_PRACTICE_DETAIL)
    private void removeDetailReceiver(Integer[] statuses) {
        if (mDetailFragment != null && statuses[0] == mStatusType.mStatus) {
            getChildFragmentManager().beginTransaction().remove(mDetailFragment).commitAllowingStateLoss();
            mDetailFragment = null;
        }
    }
}
