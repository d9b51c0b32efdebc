/*
 * Exam version of the score list: fetches exam-type score pages from the exam service, loads
 * locally stored exam scores for the current user through a loader, and opens a detail dialog when
 * an item is tapped. Remote success and failure are routed back into the base class helpers, and
 * loader results go to the base onUpdate.
 */
package com.nd.hy.android.exam.view.score;

import android.view.View;

import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.model.ExamInfo;
import com.nd.hy.android.exam.data.model.ExamStatuses;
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
 * 考试成绩单
 */
public class ExamScoreListFragment extends BaseScoreListFragment {

    @Override
    protected void getRemoteData(boolean isShowErrorMessage) {
        // Set before subscribing so that onUpdate will not show the empty view while this request
        // is pending.
        mIsRemoteData = true;
        bind(getDataLayer().getExamService()
                     .getScoreList(TYPE_EXAM, mPageNo, PAGE_SIZE)).subscribe(new Action1<ScoreInfo>() {
            @Override
            public void call(ScoreInfo scoreInfo) {
                getRemoteDataSuccess(scoreInfo);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Spinners are reset before showError so the error view decides what remains on
                // screen and a failed later page is rolled back.
                completeRefresh();
                showError();
                throwable.printStackTrace();
            }
        });
    }

    @Override
    protected void localData() {
        // Local rows are filtered by the current user id and the exam type, matching what the
        // remote request asks for.
        ProviderCriteria criteria = new ProviderCriteria();
        criteria.addEq("userId", AuthProvider.INSTANCE.getUserId());
        criteria.addEq("type", TYPE_EXAM);
        // restartLoader reuses the id from genLoaderId and passes this fragment as the listener,
        // so results arrive in onUpdate.
        getLoaderManager().restartLoader(genLoaderId(), null,
                                         new BasicListLoader<>(ScoreInfoItem.class, this)
                                                 .setSelection(criteria.getWhereClause(),
                                                               criteria.getWhereParams()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the empty or error view retries the current page from the server.
            case R.id.rl_empty:
                getRemoteData(true);
                break;
            case R.id.view_item_click:
                // A second tap in quick succession is ignored so the detail dialog is not opened
                // twice.
                if (FastClickUtils.isFastDoubleClick())
                    return;
                // The item view's tag is cast to Integer as its adapter position, so it must have
                // been set on the view.
                int position = (Integer) v.getTag();
                Object object = mScoreListIntermediary.getItem(position);
                if (object != null && object instanceof ScoreInfoItem) {
                    ScoreInfoItem scoreInfoItem = (ScoreInfoItem) object;
                    ExamInfo examInfo = scoreInfoItem.getExamInfo();
                    if (examInfo == null)
                        return;
                    // Practice-type exams open the detail as PRACTICE and every other type as
                    // EXAM, keyed by the exam id of the examinee info.
                    PracticeExamDetailDialogFragment fragment =
                            PracticeExamDetailDialogFragment.newInstance(scoreInfoItem.getExamineeInfo().getExamId().longValue(),
                                                                         examInfo.getType() == ExamStatuses.TYPE_PRACTICE ? AbsExamPracticeDetailFragment.Type.PRACTICE
                                                                                                 : AbsExamPracticeDetailFragment.Type.EXAM, true);
                    fragment.show(getChildFragmentManager(), PracticeExamDetailDialogFragment.TAG);
                }
                break;
            default:
                break;
        }
    }
}
