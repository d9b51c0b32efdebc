/*
 * Shows the signed-in user's exercise scores in a list, first from the local cache and then from
 * the server, and opens a practice detail dialog when a row is tapped. localData restarts a loader
 * that reads cached ScoreInfoItem rows matching the user id and TYPE_EXERCISE. getRemoteData asks
 * the exam service for page mPageNo of PAGE_SIZE exercise scores and passes the result to
 * getRemoteDataSuccess. onClick handles two views: the empty view retries the remote fetch, and a
 * row's click area looks up its item in mScoreListIntermediary by position. The paging fields,
 * mTablet and the list intermediary all come from BaseScoreListFragment.
 */
package com.nd.hy.android.exam.view.score;

import android.os.Bundle;
import android.view.View;

import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.base.BundleKey;
import com.nd.hy.android.exam.data.model.ExamineeInfo;
import com.nd.hy.android.exam.data.model.ScoreInfo;
import com.nd.hy.android.exam.data.model.ScoreInfoItem;
import com.nd.hy.android.exam.data.utils.AuthProvider;
import com.nd.hy.android.exam.data.utils.FastClickUtils;
import com.nd.hy.android.exam.view.exampractice.base.AbsExamPracticeDetailFragment;
import com.nd.hy.android.exam.view.exampractice.base.PracticeExamDetailDialogFragment;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import rx.functions.Action1;

/**
 * 练习成绩列表
 */
public class ExerciseScoreListFragment extends BaseScoreListFragment {

    @Override
    protected void localData() {

        // The cached rows are filtered to the signed-in user and TYPE_EXERCISE, the same type that
        // getRemoteData asks getScoreList for, so the cached and remote lists show the same
        // records.
        ProviderCriteria pc = new ProviderCriteria();
        pc.addEq("userId", AuthProvider.INSTANCE.getUserId());
        pc.addEq("type", TYPE_EXERCISE);

        // restartLoader drops any loader already running under genLoaderId() and starts a new one,
        // so the current user id and type filter are always used.
        getLoaderManager().restartLoader(
                genLoaderId(),
                null,
                new BasicListLoader<ScoreInfoItem>(ScoreInfoItem.class, this)
                        .setSelection(pc.getWhereClause(), pc.getWhereParams()));

    }

    @Override
    protected void getRemoteData(boolean isShowErrorMessage) {
        // The flag is set before subscribing, so it is already true when either the success or the
        // error callback runs.
        mIsRemoteData = true;
        bind(getDataLayer().getExamService().getScoreList(TYPE_EXERCISE, mPageNo, PAGE_SIZE))
                .subscribe(new Action1<ScoreInfo>() {
                    @Override
                    public void call(ScoreInfo scoreInfo) {
                        getRemoteDataSuccess(scoreInfo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the refresh indicator is ended first, then the error view is
                        // shown, so the list is not left in a loading state.
                        completeRefresh();
                        showError();
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_empty:
                // Tapping the empty view starts a new remote fetch for the current page.
                getRemoteData(true);
                break;
            case R.id.view_item_click:
                // A second tap in quick succession returns here, so only one dialog is opened.
                if(FastClickUtils.isFastDoubleClick()){
                    return;
                }
                // The tag holds the row position that was set when the row was bound, and it
                // indexes into mScoreListIntermediary.
                int position = (Integer) v.getTag();
                Object object = mScoreListIntermediary.getItem(position);
                // Null entries and items that are not ScoreInfoItem do nothing.
                if (object != null && object instanceof ScoreInfoItem) {
                    ScoreInfoItem scoreInfoItem = (ScoreInfoItem) object;

                    ExamineeInfo examineeInfo = scoreInfoItem.getExamineeInfo();
                    // A score without examinee info has no exam id, so nothing is opened.
                    if (examineeInfo != null) {
                        Bundle bundle = new Bundle();
                        bundle.putLong(BundleKey.EXAM_ID, examineeInfo.getExamId());

                        // Both branches open the same dialog for the exam id with the PRACTICE
                        // type, shown through the child fragment manager under the dialog's TAG.
                        if(mTablet){
                            PracticeExamDetailDialogFragment practiceFragment = PracticeExamDetailDialogFragment.newInstance(scoreInfoItem.getExamineeInfo().getExamId(), AbsExamPracticeDetailFragment.Type.PRACTICE);
                            practiceFragment.show(getChildFragmentManager(), PracticeExamDetailDialogFragment.TAG);
                        } else {
                            PracticeExamDetailDialogFragment practiceFragment = PracticeExamDetailDialogFragment.newInstance(examineeInfo.getExamId(),AbsExamPracticeDetailFragment.Type.PRACTICE);
                            practiceFragment.show(getChildFragmentManager(), PracticeExamDetailDialogFragment.TAG);
                        }

                    }
                }
                break;
        }
    }
}
