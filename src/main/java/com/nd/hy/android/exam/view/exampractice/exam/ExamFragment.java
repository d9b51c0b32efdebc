/*
 * Hosts the exam screen: a header, a list of exams in a child container, and on tablets a detail
 * pane beside it, while phones show details in a dialog. The list is created in afterCreate but
 * only attached when onResumeFg finds it not yet shown. Bus events drive the rest:
 * SHOW_DETAIL_FRAGMENT decides whether the detail opens with its result visible, and
 * REMOVE_EXAM_DETAIL drops the tablet pane. mIsInit is restored across recreation, and together
 * with the list's presence under its tag it decides whether init must run again.
 */
package com.nd.hy.android.exam.view.exampractice.exam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import butterknife.InjectView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.base.Events;
import com.nd.hy.android.exam.data.model.ExamInfo;
import com.nd.hy.android.exam.data.model.ExamResultInfoWrapper;
import com.nd.hy.android.exam.data.model.ExamResultStatistics;
import com.nd.hy.android.exam.data.model.ExamStatuses;
import com.nd.hy.android.exam.view.base.BaseFragment;
import com.nd.hy.android.exam.view.exampractice.base.AbsExamPracticeDetailFragment;
import com.nd.hy.android.exam.view.exampractice.base.PracticeExamDetailDialogFragment;
import com.nd.hy.android.exam.view.home.ISubFragmentListener;
import com.nd.hy.android.exam.view.widget.CustomSimpleHeader;

/**
 * Fragment:考试主页
 */
public class ExamFragment extends BaseFragment implements ISubFragmentListener{

    public static final String TAG = ExamFragment.class.getSimpleName();

    @InjectView (R.id.cs_header)
    CustomSimpleHeader mCsHeader;

    /**
     * Set in onResumeFg just before the list is attached; because it is restored, it can stay true
     * even after the child fragments have changed.
     */
    @Restore
    private boolean      mIsInit = false;
    /**
     * Only showTabletDetail sets this, so it stays null on phones and removeDetailReceiver then
     * does nothing.
     */
    private Fragment     mExamDetailFragment;
    private ExamListFragment mExamListFragment;

    @Override
    protected int getLayoutId() {
        // The layout must match the mTablet checks elsewhere, since showTabletDetail replaces into
        // fl_exam_detail_container.
        return mTablet ? R.layout.fragment_exam_warp_pad : R.layout.fragment_exam_warp;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mCsHeader.setCenterText(R.string.exam);

        mRootView.findViewById(R.id.fl_exam_detail_container);
        // The list fragment is only created here; showList attaches it later, from onResumeFg.
        mExamListFragment = ExamListFragment.newInstance();
        Log.d("xxx", "ExamFragment afterCreate");
    }

    private void init() {
        Log.d("xxx", "ExamFragment init");
        showList();
    }

    //判断考试的状态，再来显示对应的考试详细数据
    private void showDetail(ExamInfo examInfo){
        // The result is shown only when the exam has ended at getCurrentTime(); for example, an
        // exam still in progress gets false and opens without its result.
        boolean isShowExamResult  = false;
        if (examInfo.isEnd(getCurrentTime())) {
            isShowExamResult = true;
        }
        if (mTablet) {
            showTabletDetail(examInfo, isShowExamResult);
        } else {
            showPhoneDetail(examInfo, isShowExamResult);
        }
    }

    private void showPhoneDetail(ExamInfo examInfo, boolean isShowExamResult) {
        // On a phone the detail is a dialog shown on the parent fragment manager, not a child
        // pane.
        PracticeExamDetailDialogFragment fragment = PracticeExamDetailDialogFragment.newInstance(examInfo.getExamId(), AbsExamPracticeDetailFragment.Type.EXAM, isShowExamResult);
        fragment.show(getFragmentManager(), PracticeExamDetailDialogFragment.TAG);
    }

    private void showTabletDetail(ExamInfo examInfo, boolean isShowExamResult) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Each call builds a new detail fragment that replaces any previous one in the pane, and
        // keeps mExamDetailFragment pointing at the latest one so it can be removed.
        mExamDetailFragment = ExamDetailFragment.newInstance(examInfo.getExamId(), isShowExamResult);
        ft.replace(R.id.fl_exam_detail_container, mExamDetailFragment, ExamDetailFragment.TAG);
        // commitAllowingStateLoss lets the replace go through even when the event arrives after
        // state is saved, though the change may then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * 接收开始考试的消息，如果是直接先查看分数，则直接显示分数详细信息，否则先进入考试页面，考试完成之后，进入分析页面
     */
    @ReceiveEvents(name = Events.SHOW_DETAIL_FRAGMENT)
    private void showDetailEventReceive(ExamResultInfoWrapper.ExamResultInfo examResultInfo) {
        ExamInfo examInfo = examResultInfo.getExamInfo();
        ExamResultStatistics examResultStatistics = examResultInfo.getResultStatistics();
        //表示考试
        if (examInfo.getType() == ExamStatuses.TYPE_EXAM) {
            //如果全部批阅完成了，并且允许查看分数
            if (examResultStatistics.getAnswerNumber() != null && examResultStatistics.getAnswerNumber().equals(examResultStatistics.getSubmitNumber()) && examResultStatistics.getAnswerNumber().intValue() != 0 && examInfo.getAllowLocaleViewScore()) {
                if (mTablet) {
                    showTabletDetail(examInfo, true);
                } else {
                    showPhoneDetail(examInfo, true);
                }
            } else {
                showDetail(examInfo);
            }
        }
    }

    private void showList() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.fl_exam_list_container, mExamListFragment, ExamListFragment.TAG);
        // Unlike the detail transactions, this plain commit fails if the host's state has already
        // been saved.
        ft.commit();
    }

    @Override
    public void onResumeFg() {
        // isFragmentShown is true only when mIsInit is set and the list is attached; if either is
        // missing, init runs and the list is attached again.
        if (!isFragmentShown()) {
            mIsInit = true;
            init();
        }
    }
    private boolean isFragmentShown() {
        // showList adds the list under ExamListFragment.TAG.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(ExamListFragment.TAG);
        boolean isExist = (fragment != null && fragment.isAdded());
        return mIsInit && isExist;
    }

    /**
     * 移除考试详细页
     */
    @ReceiveEvents(name = Events.REMOVE_EXAM_DETAIL)
    private void removeDetailReceiver() {
        // Null until a tablet detail has been shown.
        if (null != mExamDetailFragment) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.remove(mExamDetailFragment);
            // As in showTabletDetail, the event may arrive after the host state is saved.
            ft.commitAllowingStateLoss();
        }
    }
}
