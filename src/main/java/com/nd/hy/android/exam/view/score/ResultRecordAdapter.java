/*
 * Adapts a list of exam submission records to RecyclerView rows. Each row shows the total score,
 * coloured and labelled as pass or fail against mPassScore, along with the submission time and
 * whether answer analysis can be checked. Rows get the click listener only when analysis exists.
 * The listener finds the row through the position stored in the click area's tag.
 * setExamResultRecordList only stores the list and does not call notifyDataSetChanged, so the
 * caller has to refresh the view after setting it.
 */
package com.nd.hy.android.exam.view.score;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.model.ExamResultRecord;
import com.nd.hy.android.exam.data.utils.DateUtil;
import com.nd.hy.android.exam.view.utils.NumberUtil;

import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

/**
 * 提交记录适配器
 */
public class ResultRecordAdapter extends RecyclerView.Adapter<ResultRecordAdapter.ViewHolder> {

    private List<ExamResultRecord>  mExamResultRecordList;  // 结果记录列表
    private FragmentActivity        mActivity;              // 所属Activity
    private float                   mPassScore;             // 及格分数
    private boolean                 mIsHasAnalyse;          // 是否有答案分析
    /**
     * Given to every row's click area only when mIsHasAnalyse is true.
     */
    private View.OnClickListener    mOnItemClickListener;

    public ResultRecordAdapter(FragmentActivity activity, float passScore, boolean isHasAnalyse, View.OnClickListener clickListener) {
        mActivity = activity;
        mPassScore = passScore;
        mIsHasAnalyse = isHasAnalyse;
        mOnItemClickListener = clickListener;
    }

    /**
     * The list is kept by reference and is not copied.
     */
    public void setExamResultRecordList(List<ExamResultRecord> examResultRecordList) {
        mExamResultRecordList = examResultRecordList;
    }

    @Override
    public ViewHolder onCreateViewHolder( final ViewGroup parent, int viewType) {
        final View v = LayoutInflater
                .from(parent.getContext()).inflate(R.layout.list_item_result_record, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null or empty list binds nothing, although getItemCount already returns 0 for these.
        if (holder == null || mExamResultRecordList == null || mExamResultRecordList.size() == 0) {
            return;
        }
        ExamResultRecord examResultRecord = mExamResultRecordList.get(position);
        if (examResultRecord == null) {
            return;
        }

        // The total is subjective plus objective. For example, 12.5 + 60 = 72.5 passes a pass
        // score of 60, and a score exactly equal to the pass score also passes.
        float score = examResultRecord.getSubjectiveScore() + examResultRecord.getObjectiveScore();// 分数
        boolean isPass = (score >= mPassScore);    // 是否是及格分数

        holder.mTvScore.setText(NumberUtil.formatScore(score, 1));
        holder.mTvScore.setTextColor(mActivity.getResources().getColor(isPass ? R.color.pass_score : R.color.no_pass_score));

        holder.mTvResult.setText(mActivity.getString(isPass ? R.string.result_pass : R.string.result_no_pass));

        // When the time is absent or DateUtil.format returns null, mTvSubmitTime is not set for
        // this row.
        String submitPaperTime = examResultRecord.getSubmitPaperTime();
        if (submitPaperTime != null) {
            Date date = DateUtil.format(submitPaperTime);
            if (date != null) {
                // The Joda pattern prints the year, month and day without zero padding, a trailing
                // slash, then a 24-hour hour and minute.
                holder.mTvSubmitTime.setText(
                        new DateTime(date).toString("y/M/d/ HH:mm")
                );
            }
        }

        // The check label and its colour follow mIsHasAnalyse, which is the same for every row.
        holder.mTvCheck.setText(mActivity.getString(mIsHasAnalyse ? R.string.result_check : R.string.result_no_check));
        holder.mTvCheck.setTextColor(mActivity.getResources().getColor(mIsHasAnalyse ? R.color.text_color_minor : R.color.text_color_unimportance));

        holder.mIvItemMore.setVisibility(mIsHasAnalyse ? View.VISIBLE : View.GONE);

        // 不是最后一项时,分隔线左侧留出边距
        RelativeLayout.LayoutParams dividerLayoutParams = (RelativeLayout.LayoutParams)holder.mViewDivider.getLayoutParams();
        // The left margin is applied only when the row is not the last one (position + 1 < count);
        // the last row resets it, as its holder may come from another row.
        if (getItemCount() != position + 1) {
            // The inset comes from R.dimen.result_record_margin_left and is in pixels.
            dividerLayoutParams.setMargins(mActivity.getResources().getDimensionPixelSize(R.dimen.result_record_margin_left), 0, 0, 0);
        } else {
            dividerLayoutParams.setMargins(0, 0, 0, 0);
        }
        // The params are set back so the changed margins take effect.
        holder.mViewDivider.setLayoutParams(dividerLayoutParams);
        // A null listener is passed when there is no analysis, so a recycled holder does not keep
        // an earlier listener.
        holder.mViewItemClick.setOnClickListener(mIsHasAnalyse ? mOnItemClickListener : null);
        // The position tag is what the click listener reads to find this row's record.
        holder.mViewItemClick.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return mExamResultRecordList == null ? 0 : mExamResultRecordList.size();
    }

    /**
     * ButterKnife.inject in the constructor fills these package-private fields through the
     * generated injector, so every field is set before onBindViewHolder uses it.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tv_score)
        TextView mTvScore;
        @InjectView(R.id.tv_result)
        TextView mTvResult;
        @InjectView(R.id.tv_submit_time)
        TextView mTvSubmitTime;
        @InjectView(R.id.tv_check)
        TextView mTvCheck;
        @InjectView(R.id.iv_item_more)
        ImageView mIvItemMore;
        @InjectView(R.id.view_divider)
        View mViewDivider;      //  分隔线
        @InjectView(R.id.view_item_click)
        View mViewItemClick;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.inject(this, v);
        }
    }
}
