/*
 * Grid adapter for an answer card: it lays out numbered question cells grouped under sticky
 * section headers and colours each cell by whether and how it was answered. Sections come from the
 * exam paper fetcher once, at construction; the wrong-answer list is used when the problem context
 * is in error-analysis mode. Cell numbers, user answers and show status are read live from the
 * problem context on each getView. Each cell carries its flat grid position as a tag and shares
 * one click listener, which the owner uses to jump to that question.
 */
package com.nd.hy.android.problem.ext.exam.view.card;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.hy.android.problem.core.model.ProblemContext;
import com.nd.hy.android.problem.core.model.quiz.Answer;
import com.nd.hy.android.problem.core.model.quiz.AnswerResult;
import com.nd.hy.android.problem.core.model.quiz.ProblemShowType;
import com.nd.hy.android.problem.core.model.quiz.ShowStatus;
import com.nd.hy.android.problem.core.model.type.QuestionType;
import com.nd.hy.android.problem.ext.exam.R;
import com.nd.hy.android.problem.ext.exam.data.ExamPaperFetcher;
import com.nd.hy.android.problem.patterns.utils.HtmlTextHelper;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;

import java.util.List;

public class AnswerCardAdapter extends BaseAdapter implements StickyGridHeadersBaseAdapter {

    private FragmentActivity mActivity;

    private ProblemContext mProblemContext;

    private LayoutInflater mInflater;

    private View.OnClickListener mItemClickListener;

    private List<AnswerCardInfo> mAnswerCardInfos;

    /**
     * The flat grid position that gets the current-question styling. It is fixed for the adapter's
     * lifetime.
     */
    private int mCurrentPosition;

    public AnswerCardAdapter(FragmentActivity activity, ProblemContext problemContext, View.OnClickListener itemClickListener, int currentPosition) {
        mActivity = activity;
        mItemClickListener = itemClickListener;
        mProblemContext = problemContext;
        mCurrentPosition = currentPosition;
        init();
    }

    /**
     * Called from the constructor, so it runs before any adapter callback; the list and the
     * inflater are set only here. The section list is fetched once, so later changes in the
     * fetcher need a new adapter.
     */
    private void init() {
        int problemShowType = mProblemContext.getProblemShowType();
        // 2: wrong-answer analysis
        if (problemShowType == ProblemShowType.ERROR_ANALYSE_TYPE) {
            mAnswerCardInfos = ExamPaperFetcher.INSTANCE.getWrongAnalyseAnswerCardInfos();
        } else {
            mAnswerCardInfos = ExamPaperFetcher.INSTANCE.getAnswerCardInfos();
        }

        mInflater = LayoutInflater.from(mActivity);
    }

    @Override
    public int getCount() {
        // The total cell count is the sum of every section's question count. Sections of 3 and 2
        // questions give 5, covering flat positions 0 to 4. A null section list yields 0.
        int count = 0;
        if(mAnswerCardInfos == null)
            return 0;
        for (AnswerCardInfo answerCardInfo : mAnswerCardInfos) {
            count += answerCardInfo.getQuestionIndexes().size();
        }
        return count;
    }

    @Override
    public Integer getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCountForHeader(int i) {
        return mAnswerCardInfos.get(i).getQuestionIndexes().size();
    }

    @Override
    public int getNumHeaders() {
        return mAnswerCardInfos.size();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup viewGroup) {
        HeaderViewHolder headerViewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.pbm_list_item_answer_card_title, null);
            headerViewHolder = new HeaderViewHolder();
            headerViewHolder.mTvAnswerCardItemTitle = (TextView) convertView.findViewById(R.id.tv_answer_card_item_title);
            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) convertView.getTag();
        }
        // An empty or null title clears the text, so a recycled header view does not keep the
        // previous section's title. Otherwise the title is rendered as HTML with image support.
        String title = mAnswerCardInfos.get(position).getTitle();
        if (!TextUtils.isEmpty(title)) {
            HtmlTextHelper.setHtmlTextAndImageLightBox(headerViewHolder.mTvAnswerCardItemTitle, 0, title, mActivity);
        } else {
            headerViewHolder.mTvAnswerCardItemTitle.setText("");
        }
        return convertView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.pbm_list_item_answer_card_num, null);
            viewHolder = new ViewHolder();
            viewHolder.mTvAnswerCardItem = (TextView) convertView.findViewById(R.id.tv_answer_card_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The label maps the flat position to a question index through the problem context and
        // shows it 1-based, so position 4 mapped to index 9 reads 10.
        viewHolder.mTvAnswerCardItem.setText(String.valueOf(mProblemContext.getQuestionIndex(position) + 1));
        viewHolder.mTvAnswerCardItem.setOnClickListener(mItemClickListener);
        // The click listener reads this tag back as the flat position. It is set again on every
        // bind because views are recycled.
        viewHolder.mTvAnswerCardItem.setTag(position);

        // The status stays UNDO unless an answer exists, has a type, and that type reports it as
        // done. In that case the normal page shows DONE, and the review page shows RIGHT when
        // getResult() is 1 and ERROR otherwise. Any other show status leaves UNDO.
        int userAnswerResult = AnswerResult.UNDO;
        Answer answer = mProblemContext.getUserAnswer(mProblemContext.getQuestionIndex(position));
        if (answer != null) {
            QuestionType questionType = answer.getType();
            ShowStatus showStatus = mProblemContext.getShowStatus();
            if (questionType != null && questionType.hasDone(answer)) {
                if (showStatus == ShowStatus.NORMAL_PAGE) {
                    userAnswerResult = AnswerResult.DONE;// 已答
                } else if (showStatus == ShowStatus.REBACK_PAGE) {
                    if (answer.getResult() == 1) {
                        userAnswerResult = AnswerResult.RIGHT; // 对
                    } else {
                        userAnswerResult = AnswerResult.ERROR; // 错
                    }
                }
            }
        }

        // Each status has a plain selector and a current-question selector, giving eight possible
        // backgrounds.
        boolean isCurrentPosition = mCurrentPosition == position;
        int answerCardItemBgResId = 0;

        switch (userAnswerResult) {
            case AnswerResult.UNDO:
                answerCardItemBgResId = isCurrentPosition ? R.drawable.pbm_bg_answer_card_undo_current_selector : R.drawable.pbm_bg_answer_card_undo_selector;
                break;
            case AnswerResult.DONE:
                answerCardItemBgResId = isCurrentPosition ? R.drawable.pbm_bg_answer_card_done_current_selector : R.drawable.pbm_bg_answer_card_done_selector;
                break;
            case AnswerResult.RIGHT:
                answerCardItemBgResId = isCurrentPosition ? R.drawable.pbm_bg_answer_card_right_current_selector : R.drawable.pbm_bg_answer_card_right_selector;
                break;
            case AnswerResult.ERROR:
                answerCardItemBgResId = isCurrentPosition ? R.drawable.pbm_bg_answer_card_error_current_selector : R.drawable.pbm_bg_answer_card_error_selector;
                break;
            default:
                break;
        }

        // The current undone cell gets the current-number colour, other undone cells get the
        // normal number colour, and any answered cell gets white.
        if (isCurrentPosition && userAnswerResult == AnswerResult.UNDO) {
            viewHolder.mTvAnswerCardItem.setTextColor(mActivity.getResources().getColor(R.color.answer_card_current_num));
        } else {
            viewHolder.mTvAnswerCardItem.setTextColor(mActivity.getResources().getColor(userAnswerResult == AnswerResult.UNDO ? R.color.answer_card_num : R.color.white));
        }

        viewHolder.mTvAnswerCardItem.setBackgroundResource(answerCardItemBgResId);
        return convertView;
    }

    private class ViewHolder {
        public TextView mTvAnswerCardItem;
    }

    private class HeaderViewHolder {
        public TextView mTvAnswerCardItemTitle;
    }
}
