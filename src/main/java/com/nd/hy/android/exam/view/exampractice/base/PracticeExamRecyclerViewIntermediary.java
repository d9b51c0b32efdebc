/*
 * Supplies exam and practice rows to RecyclerViewHeaderFooterAdapter. It holds the list of exam
 * results, inflates list_item_exam_practice rows and fills each ViewHolder with a title, subject,
 * time tip, status icon and timeline lines. The hosting context must implement ITimeService,
 * because binding casts it to read the current time. setData and addData change the same list the
 * constructor received, and getItemCount reads that list, so the timeline ends shown on each row
 * depend on the current size.
 */
package com.nd.hy.android.exam.view.exampractice.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.model.ExamInfo;
import com.nd.hy.android.exam.data.model.ExamResultInfoWrapper;
import com.nd.hy.android.exam.data.model.ExamResultStatistics;
import com.nd.hy.android.exam.data.utils.TextUtil;
import com.nd.hy.android.exam.view.base.ITimeService;
import com.nd.hy.android.exam.view.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

public class PracticeExamRecyclerViewIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<PracticeExamListAdapter.ViewHolder> {

    /**
     * Set to true by PracticeExamListAdapter.addFooter.
     */
    public boolean mIsAddFooter = false;
    private List<ExamResultInfoWrapper.ExamResultInfo> mExamResultInfoList;
    private Context mContext;
    private View.OnClickListener mOnClickListener;
    private AbsExamPracticeListFragment.Type mType;
    /**
     * Holds the last bound row view whose exam was selected. Each such bind overwrites it, and
     * clearSelected does not reset it.
     */
    private View mSelectedItem;

    public PracticeExamRecyclerViewIntermediary(Context context,
                                                List<ExamResultInfoWrapper.ExamResultInfo> examResultInfoList,
                                                AbsExamPracticeListFragment.Type type, View.OnClickListener onClickListener) {
        mExamResultInfoList = examResultInfoList;
        mOnClickListener = onClickListener;
        mContext = context;
        mType = type;
    }

    @Override
    public PracticeExamListAdapter.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.list_item_exam_practice, parent, false);
        return new PracticeExamListAdapter.ViewHolder(itemView);
    }

    @Override
    public void populateViewHolder(PracticeExamListAdapter.ViewHolder holder, int position) {
        ExamInfo examInfo = mExamResultInfoList.get(position).getExamInfo();
        ExamResultStatistics resultStatistics = mExamResultInfoList.get(position).getResultStatistics();

        // Each row needs both exam info and statistics; a missing one throws
        // IllegalArgumentException rather than binding a partial row.
        if (examInfo == null) {
            throw new IllegalArgumentException("PracticeExamRecyclerViewIntermediary.java,ExamInfo can't be null");
        }
        if (resultStatistics == null) {
            throw new IllegalArgumentException("PracticeExamRecyclerViewIntermediary.java,ExamResultStatistics can't be null");
        }
        if (holder == null) {
            throw new IllegalArgumentException("PracticeExamRecyclerViewIntermediary.java,viewHolder can't be null");
        }

        setText(holder.mTvTitle, examInfo.getName());
        // An empty or null subject shows two horizontal-bar characters instead.
        setText(holder.mTvSubject, TextUtils.isEmpty(examInfo.getSubjectName()) ? "\u2015\u2015" : examInfo.getSubjectName());
        setTimeTip(holder.mTvTimeTip, examInfo.getStartDate(), examInfo.getEndDate(),((ITimeService)mContext).getCurrentTime());
        setDrawable(holder.mIvStatus, examInfo, resultStatistics);
        setTimeLineVisible(position, holder);

        // The same listener serves every row, and the row's selected state mirrors the exam's
        // flag.
        holder.itemView.setOnClickListener(mOnClickListener);
        holder.itemView.setSelected(examInfo.getSelected());

        if (examInfo.getSelected()) {
            mSelectedItem = holder.itemView;
        }
    }

    public View getSelectedItem(){
        return mSelectedItem;
    }

    private void setText(TextView textView, CharSequence string) {
        textView.setText(string);
    }

    private void setDrawable(ImageView imageView, ExamInfo examInfo, ExamResultStatistics resultStatistics) {
        // The drawable's level picks its image. For exams, level 1 means started and level 0 means
        // not started.
        if (mType == AbsExamPracticeListFragment.Type.EXAM) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_paper_exam_selector);
            imageView.setImageDrawable(drawable);
            boolean isStart = examInfo.isStart(((ITimeService)mContext).getCurrentTime());
            if (isStart) {
                imageView.getDrawable().setLevel(1);
            } else {
                imageView.getDrawable().setLevel(0);
            }
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_pencil_practice_selector);
            imageView.setImageDrawable(drawable);
            boolean isStart = examInfo.isStart(((ITimeService)mContext).getCurrentTime());

            // For practices, 0 means not started, 2 means answered at least once and 1 means
            // started but not answered; a null answer count counts as not answered.
            if (!isStart) {    //未开始
                imageView.getDrawable().setLevel(0);
            } else if (resultStatistics.getAnswerNumber() != null && resultStatistics.getAnswerNumber() > 0) {  // 练习已作答过
                imageView.getDrawable().setLevel(2);
            } else {
                imageView.getDrawable().setLevel(1);
            }
        }
    }

    private void setTimeLineVisible(int position, PracticeExamListAdapter.ViewHolder holder) {
        // Rows form a timeline: the first row hides the line above, the last row hides the line
        // below, and a single row hides both. With 3 rows, row 0 shows only the bottom line, row 1
        // shows both and row 2 shows only the top line.
        if (getItemCount() == 1) {
            holder.mVTimeLineTop.setVisibility(View.INVISIBLE);
            holder.mVTimeLineBottom.setVisibility(View.INVISIBLE);
        } else if (position == 0) {
            holder.mVTimeLineTop.setVisibility(View.INVISIBLE);
            holder.mVTimeLineBottom.setVisibility(View.VISIBLE);
        } else if (position + 1 >= getItemCount()) {
            holder.mVTimeLineTop.setVisibility(View.VISIBLE);
            holder.mVTimeLineBottom.setVisibility(View.INVISIBLE);
        } else {
            holder.mVTimeLineTop.setVisibility(View.VISIBLE);
            holder.mVTimeLineBottom.setVisibility(View.VISIBLE);
        }
    }

    private void setTimeTip(TextView textView, String startDate, String endDate,long serverTime) {
        // Exam and practice rows use different tip formatters, and both get the start, end and
        // current server time.
        textView.setText(mType == AbsExamPracticeListFragment.Type.EXAM ? TextUtil.formatExamTip(startDate, endDate,serverTime).toString()
                                                                        : TextUtil.formatPracticeTip(startDate, endDate,serverTime).toString());

    }

    public void setData(List<ExamResultInfoWrapper.ExamResultInfo> examResultInfoList) {
        // A null argument becomes an empty list, which leaves the data cleared.
        List<ExamResultInfoWrapper.ExamResultInfo> data = examResultInfoList == null ? new ArrayList<ExamResultInfoWrapper.ExamResultInfo>()
                : examResultInfoList;
        // The list is cleared in place, so passing the list from getData() leaves it empty.
        mExamResultInfoList.clear();
        addData(data);
    }

    public List<ExamResultInfoWrapper.ExamResultInfo> getData() {
        return mExamResultInfoList;
    }

    public void addData(List<ExamResultInfoWrapper.ExamResultInfo> examResultInfoList) {
        // A null argument throws NullPointerException here, while setData maps null to empty
        // first.
        mExamResultInfoList.addAll(examResultInfoList);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return mExamResultInfoList.size();
    }

    protected int indexOfExamPosition(long examId) {
        // A linear search by exam id that returns 0 both for the first row and when no id matches.
        for (int i = 0; i < mExamResultInfoList.size(); i++) {

            ExamInfo info = mExamResultInfoList.get(i).getExamInfo();

            if (info.getExamId() == examId) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mExamResultInfoList.get(position);
    }

    public ExamResultInfoWrapper.ExamResultInfo getItemData(int position) {
        return mExamResultInfoList.get(position);
    }

    public void clearSelected() {
        for (int i = 0; i < mExamResultInfoList.size(); i++) {
            ExamInfo info = mExamResultInfoList.get(i).getExamInfo();
            // Only the flags change; rows already on screen keep their selected look until they
            // are bound again.
            info.setSelected(false);
        }
    }
}
