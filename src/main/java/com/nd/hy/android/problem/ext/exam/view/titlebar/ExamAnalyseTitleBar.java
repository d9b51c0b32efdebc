/*
 * Title bar for the analysis screen, switching between error-only and all-question analysis. Each
 * mode keeps its own last index in mPosition: question-change and position-update events store the
 * index under the current show type, and a mode click sends ON_RESET_PAPER with that mode's saved
 * index, sets the show type, flips the two buttons and refreshes or hides the answer card.
 * getCurrentPosition feeds the same array to new popups, filling an unset slot from the listener's
 * current index. Back presses close an open card first and exit otherwise.
 */
package com.nd.hy.android.problem.ext.exam.view.titlebar;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hy.android.problem.core.event.EventKey;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.ProblemContext;
import com.nd.hy.android.problem.core.model.quiz.ProblemShowType;
import com.nd.hy.android.problem.core.util.Arguments;
import com.nd.hy.android.problem.ext.exam.R;
import com.nd.hy.android.problem.ext.exam.model.ExamParamInfo;

/**
 * 常规题解析顶部条
 */
public class ExamAnalyseTitleBar extends BaseTitleBar {

    TextView mTvErrorAnalyse;
    private TextView mTvAllAnalyse;
    //保存答题卡在两种解析模式下的位置 0 错题解析  1 全部解析
    private int[] mPosition = {-1, -1};

    public ExamAnalyseTitleBar(ExamParamInfo startParam) {
        super(startParam);
    }

    @Override
    public void showLayout(FrameLayout parent) {
        View view = LayoutInflater.from(mFragmentActivity).inflate(R.layout.include_exam_analyse_title_bar, null);

        mTvBack = (TextView) view.findViewById(R.id.tv_back);
        mTvErrorAnalyse = (TextView) view.findViewById(R.id.tv_error_analyse);
        mTvAllAnalyse = (TextView) view.findViewById(R.id.tv_all_analyse);
        mTvAnswerCard = (TextView) view.findViewById(R.id.tv_answer_card);
        mTvAnswerCard.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
        mTvErrorAnalyse.setOnClickListener(this);
        mTvAllAnalyse.setOnClickListener(this);

        // Starts in error-analysis state: the error button selected and disabled, the all button
        // enabled.
        setAnalyseTextStatus(true);

        parent.addView(view);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        int viewId = view.getId();
        if (viewId == R.id.tv_error_analyse) {//错题解析
            // Index -1 is sent when this mode's slot was never filled; e.g. with mPosition {4,
            // -1}, this branch sends 4 and the all-analyse branch sends -1.
            mNotifyListener.notifyEvent(FlowEvent.create(IEvent.ON_RESET_PAPER,
                    Arguments.create().putInt(EventKey.KEY_INDEX, mPosition[0]).get()));
            mProblemContext.setProblemShowType(ProblemShowType.ERROR_ANALYSE_TYPE);

            setAnalyseTextStatus(true);
            // Runs after the show type is set, so the count it checks is read under the new mode.
            refreshAnswerCard(mPosition[0]);
        } else if (viewId == R.id.tv_all_analyse) {//全部解析
            // Same steps as the error branch using slot 1; the show type changes only after the
            // reset event has been sent.
            mNotifyListener.notifyEvent(FlowEvent.create(IEvent.ON_RESET_PAPER,
                    Arguments.create().putInt(EventKey.KEY_INDEX, mPosition[1]).get()));
            mProblemContext.setProblemShowType(ProblemShowType.ALL_ANALYSE_TYPE);

            setAnalyseTextStatus(false);
            refreshAnswerCard(mPosition[1]);
        }
    }

    @Override
    protected int getCurrentPosition() {
        int currentPosition;
        // Lazy fill: the first request in a mode copies the listener's current index into that
        // mode's slot and later requests return the stored value; any other show type falls back
        // to the listener's index without storing it.
        if (mProblemContext.getProblemShowType() == ProblemShowType.ERROR_ANALYSE_TYPE) {
            if (mPosition[0] < 0) {
                mPosition[0] = mNotifyListener.getCurrentIndex();
            }
            currentPosition = mPosition[0];
        } else if (mProblemContext.getProblemShowType() == ProblemShowType.ALL_ANALYSE_TYPE) {
            if (mPosition[1] < 0) {
                mPosition[1] = mNotifyListener.getCurrentIndex();
            }
            currentPosition = mPosition[1];
        } else {
            currentPosition = super.getCurrentPosition();
        }
        return currentPosition;
    }

    /**
     * 设置解析相关按钮状态
     *
     * @param isError true 错题解析  false 全部解析
     */
    private void setAnalyseTextStatus(boolean isError) {
        // The active mode's button is selected and disabled, so it ignores clicks and re-clicking
        // it sends no reset; e.g. false selects and disables the all button and enables the error
        // button.
        mTvErrorAnalyse.setSelected(isError);
        mTvAllAnalyse.setSelected(!isError);
        mTvErrorAnalyse.setEnabled(!isError);
        mTvAllAnalyse.setEnabled(isError);
    }

    /**
     * 刷新答题卡
     */
    private void refreshAnswerCard(int currentPosition) {
        // Open card with questions: move it to the mode's saved position and reload; open card
        // with none: close it; closed card: show or hide its button by the count.
        if (isAnswerCardShowing()) {
            if (mProblemContext.getCurrentCount() > 0) {
                mAnswerCardPopupWindow.setCurrentPosition(currentPosition);
                mAnswerCardPopupWindow.refreshList();
            } else {
                dismissAnswerCard(mTvAnswerCard);
            }
        } else {
            mTvAnswerCard.setVisibility(mProblemContext.getCurrentCount() > 0 ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    protected void onReceiveEvent(ProblemContext problemContext, IEvent event) {
        // Base handling runs first, so on ON_QUESTION_CHANGE the popup is already closed before
        // the index is stored.
        super.onReceiveEvent(problemContext, event);
        switch (event.getCode()) {
            case IEvent.ON_QUIZ_READY:
                mTvErrorAnalyse.setVisibility(View.VISIBLE);
                mTvAllAnalyse.setVisibility(View.VISIBLE);
                // The card button is not made visible while the popup is open or when the current
                // count is 0.
                if (mProblemContext.getCurrentCount() > 0 && !isAnswerCardShowing()) {
                    mTvAnswerCard.setVisibility(View.VISIBLE);
                }
                break;
            case IEvent.ON_QUESTION_CHANGE:
            case IEvent.ON_POSITION_UPDATE:
                int position = event.getData().getInt(EventKey.KEY_INDEX);
                // Negative indexes are ignored so an unset value never overwrites a slot; show
                // types other than the two analysis ones store nothing.
                if (position >= 0) {
                    if (mProblemContext.getProblemShowType() == ProblemShowType.ERROR_ANALYSE_TYPE) {
                        mPosition[0] = position;
                    } else if (mProblemContext.getProblemShowType() == ProblemShowType.ALL_ANALYSE_TYPE) {
                        mPosition[1] = position;
                    }
                }
                break;
            case IEvent.ON_RETRY_EXIT:
                // The first back press closes an open card; only a press with no card open sends
                // ON_EXIT.
                if (isAnswerCardShowing()) {
                    dismissAnswerCard(mTvAnswerCard);
                } else {
                    mNotifyListener.notifyEvent(FlowEvent.create(IEvent.ON_EXIT));
                }
                break;
        }
    }
}
