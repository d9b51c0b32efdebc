/*
 * Supplies the rows for a RecyclerViewHeaderFooterAdapter: it holds a list of ScoreInfoItem,
 * inflates list_item_score_list for each holder and fills it with exam name, subject, and a score
 * with pass or fail, or a status text instead. The owner appends pages with addScoreList and
 * empties the list with clearScoreList. Neither method notifies any adapter, so the owner must
 * refresh after changing the list. Every fully filled row gets the caller's listener and its
 * position as tag on the click area, so the listener can look the item up with getItem.
 */
package com.nd.hy.android.exam.view.score;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.model.ExamInfo;
import com.nd.hy.android.exam.data.model.ExamStatuses;
import com.nd.hy.android.exam.data.model.ExamineeInfo;
import com.nd.hy.android.exam.data.model.ScoreInfoItem;
import com.nd.hy.android.exam.view.utils.NumberUtil;
import com.nd.hy.android.exam.view.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明: 成绩列表
 */
public class ScoreListIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<ScoreListIntermediary.SimpleViewHolder> {
    /**
     * Created in the constructor; addScoreList and clearScoreList are its only writers, and
     * positions passed in below index into it.
     */
    private List<ScoreInfoItem> mScoreList;
    private FragmentActivity mActivity;
    private View.OnClickListener mOnItemClickListener;

    public ScoreListIntermediary(FragmentActivity activity, View.OnClickListener onItemClickListener) {
        this.mActivity = activity;
        this.mOnItemClickListener = onItemClickListener;
        mScoreList = new ArrayList<>();
    }

    public void addScoreList(List<ScoreInfoItem> scoreList) {
        // The new items are appended after the existing ones and duplicates are kept; a null
        // argument makes addAll throw NullPointerException.
        mScoreList.addAll(scoreList);
    }

    public void clearScoreList() {
        if (mScoreList != null) {
            mScoreList.clear();
        }
    }

    @Override
    public SimpleViewHolder getViewHolder(ViewGroup viewGroup, int type) {
        // The row is inflated against the parent for its layout params but not attached, because
        // RecyclerView attaches it itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_score_list,
                viewGroup, false);
        return new SimpleViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single row type, so the type parameter of getViewHolder is not used.
        return 0;
    }

    @Override
    public void populateViewHolder(SimpleViewHolder viewHolder, int position) {
        // A null holder, list or item returns without touching the recycled holder's views or tag.
        if (viewHolder == null || mScoreList == null || mScoreList.size() == 0) {
            return;
        }
        ScoreInfoItem scoreInfoItem = mScoreList.get(position);
        if (scoreInfoItem == null) {
            return;
        }
        ExamInfo examInfo = scoreInfoItem.getExamInfo();
        ExamineeInfo examineeInfo = scoreInfoItem.getExamineeInfo();
        if (examInfo == null || examineeInfo == null) {
            // Nothing of the recycled row stays: its texts are cleared and the tag points here.
            viewHolder.mTvName.setText(null);
            viewHolder.mTvSubjectName.setText(null);
            viewHolder.mTvScore.setVisibility(View.GONE);
            viewHolder.mTvResult.setText(null);
            viewHolder.mViewItemClick.setTag(position);
            return;
        }
        viewHolder.mTvName.setText(examInfo.getName());
        viewHolder.mTvSubjectName.setText(examInfo.getSubjectName());

        boolean isShowScore = false;
        Float totalScore = examineeInfo.getTotalScore();
        // type 1 shows the score only once the exam status is 90
        if (examInfo.getType() == ExamStatuses.TYPE_EXAM) {
            isShowScore = (examInfo.getStatus() == ExamStatuses.STATUS_PUBLISHED);
        } else {
            totalScore = examineeInfo.getTotalScore();
            isShowScore = (totalScore != null);
        }
        if (isShowScore) {
            // A published exam that does not allow viewing hides the score and shows
            // no_allow_score in the muted color; the flag is not checked for other types.
            if (!examInfo.getAllowViewScore() && examInfo.getType() == ExamStatuses.TYPE_EXAM) {
                viewHolder.mTvScore.setVisibility(View.GONE);
                viewHolder.mTvResult.setText(R.string.no_allow_score);
                viewHolder.mTvResult.setTextColor(mActivity.getResources().getColor(R.color.text_color_unimportance));
            } else {
                viewHolder.mTvScore.setVisibility(View.VISIBLE);
                // A null pass flag counts as not passed.
                boolean isPassed = examineeInfo.isPassed() != null && examineeInfo.isPassed();
                if (totalScore == null) {
                    // A published exam with no total score is shown with a score of 0.
                    totalScore = 0.0f;
                }
                viewHolder.mTvScore.setText(NumberUtil.formatScore(totalScore, 1));
                viewHolder.mTvScore.setTextColor(mActivity.getResources().getColor(isPassed ? R.color.pass_score : R.color.no_pass_score));
                viewHolder.mTvResult.setText(isPassed ? R.string.result_pass : R.string.result_no_pass);
                viewHolder.mTvResult.setTextColor(mActivity.getResources().getColor(isPassed ? R.color.pass_result : R.color.no_pass_score));
            }
        } else {
            viewHolder.mTvScore.setVisibility(View.GONE);
            viewHolder.mTvResult.setText(R.string.no_publish);
            viewHolder.mTvResult.setTextColor(mActivity.getResources().getColor(R.color.text_color_unimportance));
        }
        // The listener and the tag are set on every row that reaches this point, so clicks report
        // the current position of a recycled holder.
        viewHolder.mViewItemClick.setOnClickListener(mOnItemClickListener);
        viewHolder.mViewItemClick.setTag(position);

    }

    @Override
    public int getItemCount() {
        return mScoreList == null ? 0 : mScoreList.size();
    }

    @Override
    public Object getItem(int position) {
        // As with ArrayList.get, a position outside the list throws IndexOutOfBoundsException.
        return mScoreList == null ? null : mScoreList.get(position);
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.tv_name)
        TextView mTvName;
        @InjectView(R.id.tv_subject_name)
        TextView mTvSubjectName;
        @InjectView(R.id.tv_score)
        TextView mTvScore;
        @InjectView(R.id.tv_result)
        TextView mTvResult;
        @InjectView(R.id.view_item_click)
        View mViewItemClick;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            // Fills the five fields through the matching view injector; all of them must exist in
            // the inflated row.
            ButterKnife.inject(this, itemView);
        }
    }
}
