/*
 * Shows the body of one quiz question as list rows. A group question gives one row per
 * sub-question, and any other question gives a single row for itself. The activity, the parent
 * index, the problem context and the parent question are fixed in the constructor and shared by
 * every row. Each getView call builds a ViewHolder that fills the header with the parent's
 * position and the total count. It then hands body and explanation rendering to the row question's
 * type, passing the parent index and the row index.
 */
package com.nd.hy.android.problem.patterns.view.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hy.android.problem.core.model.ProblemContext;
import com.nd.hy.android.problem.core.model.Question;
import com.nd.hy.android.problem.patterns.R;

public class QuizBodyAdapter extends BaseAdapter
{
    private FragmentActivity mFragmentActivity;

    private int mParentIndex;

    private ProblemContext mProblemContext;

    private Question mParentQuestion;

    /**
     * 初始化数据
     * @param index
     * @param context
     * @param question
     */
    public QuizBodyAdapter(FragmentActivity fragmentActivity, int index, ProblemContext context, Question question)
    {
        mFragmentActivity = fragmentActivity;
        mParentIndex = index;
        mProblemContext = context;
        mParentQuestion = question;
    }

    @Override
    public int getCount() {
        // For a group with 3 sub-questions this returns 3, and for any non-group question it
        // returns 1.
        return mParentQuestion.isGroup() ? mParentQuestion.getSubQuestionCount() : 1;
    }

    @Override
    public Question getItem(int position) {
        // For a non-group question the position is ignored: the count is 1, so position 0 gives
        // the parent itself.
        return mParentQuestion.isGroup() ? mParentQuestion.getQuestions().get(position) :
            mParentQuestion;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        // The recycled view is never reused, so every call inflates a new row and the type's show
        // methods run again.
        View rootView = LayoutInflater.from(mFragmentActivity).inflate(R.layout.pbm_item_quizbody, null);
        ViewHolder holder = new ViewHolder(rootView);
        holder.showQuestion(i);
        return rootView;
    }


    class ViewHolder
    {
        View llTypeLayout;

        TextView tvTypeCurIndex;

        TextView tvTypeCount;

        TextView tvTypeTitle;

        FrameLayout flQuestionBody;

        FrameLayout flQuestionExplain;

        public ViewHolder(View rootView)
        {
            llTypeLayout = rootView.findViewById(R.id.pbm_ll_type_toplayout);
            tvTypeCurIndex = (TextView) rootView.findViewById(R.id.pbm_tv_curindex);
            tvTypeCount = (TextView) rootView.findViewById(R.id.pbm_tv_count);
            tvTypeTitle = (TextView) rootView.findViewById(R.id.pbm_tv_type_name);

            flQuestionBody = (FrameLayout) rootView.findViewById(R.id.pbm_question_body);
            flQuestionExplain = (FrameLayout) rootView.findViewById(R.id.pbm_question_explain);


            // The displayed index is 1-based, so parent index 0 shows "1". The count beside it is
            // the context's total, not the number of sub-questions.
            tvTypeCurIndex.setText(String.valueOf(mParentIndex+1));
            tvTypeCount.setText(String.valueOf(mProblemContext.getTotalCount()));
        }

        private void showQuestion(int subIndex)
        {
            Question curQuestion = getItem(subIndex);

            if (mParentQuestion.isGroup()) {
                // Rows of a group hide the shared header.
                llTypeLayout.setVisibility(View.GONE);
            }

            tvTypeTitle.setText(curQuestion.getType().getTypeName(mFragmentActivity));
            // For a non-group question, subIndex is always 0 here.
            curQuestion.getType().showQuestionBody(mFragmentActivity,flQuestionBody,mProblemContext,mParentIndex,subIndex);
            curQuestion.getType().showQuestionExplain(mFragmentActivity,flQuestionExplain,mProblemContext,mParentIndex,subIndex);
        }
    }


}
