/*
 * Shared base for question types that renders a question's body and its explanation panel into
 * given FrameLayouts. The public showQuestionBody and showQuestionExplain look up the current
 * question and user answer from ProblemContext by pindex, or by sub-index sindex for grouped
 * questions. They cast the activity to NotifyListener and hand off to protected overloads; the
 * body overload is abstract, and the explain overload fills in result text only in REBACK_PAGE
 * mode. Looking up the user answer lazily creates one and stores it back into ProblemContext, so
 * the first display of an unanswered question changes that context. Subclasses adjust output
 * through getStdAnswerString, getUserAnswerString and isShowDivider.
 */
package com.nd.hy.android.problem.patterns.view.type;

import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hy.android.problem.core.listener.NotifyListener;
import com.nd.hy.android.problem.core.model.ProblemContext;
import com.nd.hy.android.problem.core.model.Question;
import com.nd.hy.android.problem.core.model.quiz.Answer;
import com.nd.hy.android.problem.core.model.quiz.ShowStatus;
import com.nd.hy.android.problem.core.model.type.QuestionType;
import com.nd.hy.android.problem.patterns.R;
import com.nd.hy.android.problem.patterns.utils.HtmlTextHelper;
import com.nd.hy.android.problem.patterns.utils.KeyBoardUtil;

/**
 * 习题显示类型抽象类
 */
public abstract class BaseQuestion implements QuestionType, View.OnTouchListener {

    /**
     * 显示习题体抽象方法
     */
    protected abstract void showQuestionBody(FragmentActivity fragmentActivity,
            FrameLayout bodyLayout, ProblemContext problemContext,
            NotifyListener notifyListener, Question currentQuesiton,
            Answer currentUserAnswer);

    /**
     * 显示习题解析
     */
    protected void showQuestionExplain(FragmentActivity fragmentActivity,
            FrameLayout explainLayout, ProblemContext problemContext,
            NotifyListener notifyListener, Question currentQuesiton,
            Answer currentUserAnswer) {
        ShowStatus showStatus = problemContext.getShowStatus();
        // Only REBACK_PAGE fills the panel and NORMAL_PAGE hides it; any other status leaves the
        // layout's visibility and contents as they were.
        if (showStatus == ShowStatus.REBACK_PAGE) {
            explainLayout.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated calls from stacking several inflated explanation views
            // in the same container.
            explainLayout.removeAllViews();
            View view = LayoutInflater.from(fragmentActivity).inflate(
                    R.layout.pbm_include_single_explain, null);
            View divider = view.findViewById(R.id.pbm_explain_divider);
            TextView tvResult = (TextView) view
                    .findViewById(R.id.pbm_question_result);
            TextView tvExplain = (TextView) view
                    .findViewById(R.id.pbm_question_explain);
            explainLayout.addView(view);
            divider.setVisibility(isShowDivider() ? View.VISIBLE : View.GONE);

            Answer stdAnswer = currentQuesiton.getStdAnswer();
            // hasDone is false for a null answer, so a missing answer takes the unanswered branch
            // and shows the standard answer entirely in the error colour.
            if (!hasDone(currentUserAnswer)) {
                // The Spanned from Html.fromHtml is passed as a format argument, so it becomes a
                // plain string: tags are stripped and entities decoded, but no styling survives.
                String undoString = fragmentActivity.getString(
                        R.string.pbm_answer_result_undo_front,
                        Html.fromHtml(getStdAnswerString(stdAnswer)))
                        + fragmentActivity
                                .getString(R.string.pbm_answer_result_undo_back);
                SpannableString spanString = new SpannableString(undoString);
                ForegroundColorSpan span = new ForegroundColorSpan(
                        fragmentActivity.getResources().getColor(
                                R.color.pbm_answer_result_error_color));
                spanString.setSpan(span, 0, undoString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvResult.setText(spanString);
            } else {
                boolean result = false;
                // Only a stored result of exactly 1 counts as correct; 0 or any other value takes
                // the wrong-answer branch.
                result = currentUserAnswer.getResult() == 1;
                if (result) {
                    String rightString = fragmentActivity
                            .getString(R.string.pbm_answer_result_right_front,
                                    Html.fromHtml(getStdAnswerString(stdAnswer)))
                            + fragmentActivity
                                    .getString(R.string.pbm_answer_result_right_back);
                    SpannableString spanString = new SpannableString(
                            rightString);
                    ForegroundColorSpan span = new ForegroundColorSpan(
                            fragmentActivity.getResources().getColor(
                                    R.color.pbm_answer_result_right_color));
                    spanString.setSpan(span, 0, rightString.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvResult.setText(spanString);
                    tvResult.setText(spanString);
                } else {
                    String wrongFront = fragmentActivity
                            .getString(R.string.pbm_answer_result_error_front,
                                    Html.fromHtml(getStdAnswerString(stdAnswer)));
                    String wrongBack = fragmentActivity.getString(
                            R.string.pbm_answer_result_error_back,
                            getUserAnswerString(currentUserAnswer));
                    // The front part, holding the standard answer, gets the right colour and the
                    // back part, holding the user's answer, gets the error colour; e.g. a 10-char
                    // front and an 8-char back give spans [0,10) and [10,18).
                    SpannableString spanString = new SpannableString(wrongFront
                            + wrongBack);
                    ForegroundColorSpan spanFront = new ForegroundColorSpan(
                            fragmentActivity.getResources().getColor(
                                    R.color.pbm_answer_result_right_color));
                    spanString.setSpan(spanFront, 0, wrongFront.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan spanBack = new ForegroundColorSpan(
                            fragmentActivity.getResources().getColor(
                                    R.color.pbm_answer_result_error_color));
                    spanString.setSpan(spanBack, wrongFront.length(),
                            wrongFront.length() + wrongBack.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvResult.setText(spanString);
                }
            }
            // The explanation text is set on every REBACK_PAGE call, whatever the result branch.
            HtmlTextHelper.setHtmlTextAndImageLightBox(tvExplain, 0,
                    currentQuesiton.getExplain(), fragmentActivity);
        } else if (showStatus == ShowStatus.NORMAL_PAGE) {
            explainLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hook that subclasses override to hide the divider above the explanation.
     */
    protected boolean isShowDivider() {
        return true;
    }

    /**
     * Any press on a view using this listener hides the soft keyboard; returning false leaves the
     * event unconsumed, so children such as an EditText still get it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            KeyBoardUtil.hideSoftKeyBoard(v);
        }
        return false;
    }

    @Override
    public int getOptionCount(Question question) {
        return 0;
    }

    /**
     * Formatting hook for the standard answer in the explanation; BriefQuestion overrides it to
     * append a note.
     */
    protected String getStdAnswerString(Answer stdAnswer) {
        return stdAnswer.getAnswer();
    }

    protected String getUserAnswerString(Answer userAnswer) {
        return userAnswer.getAnswer();
    }

    /**
     * A null answer counts as not unanswered, while hasDone treats null as not done, so for null
     * both checks return false.
     */
    @Override
    public boolean isUndo(Answer answer) {
        return answer != null && answer.isUndo();
    }

    @Override
    public boolean hasDone(Answer answer) {
        return answer != null && answer.hasDone();
    }

    /**
     * A committed answer trusts its stored result (1 means right); an uncommitted one is compared
     * against stdAnswer, and with no standard answer the result stays false.
     */
    @Override
    public boolean isRight(Answer stdAnswer, Answer userAnswer) {
        boolean right = false;
        if(userAnswer==null)
            return false;
        if(userAnswer.isCommited()){
            right = userAnswer.getResult() == 1;
        }else if(stdAnswer!=null){
            right = userAnswer.isRight(stdAnswer, userAnswer);
        }
        return right;
    }

    @Override
    public Answer createUserAnswer(Question question) {
        // The new answer is built from the question's own type object.
        return new Answer(question.getType());
    }

    @Override
    public void showQuestionBody(FragmentActivity fragmentActivity,
            FrameLayout bodyLayout, ProblemContext problemContext, int pindex,
            int sindex) {
        Question currentQuesiton = getCurrentQuestion(problemContext, pindex,
                sindex);
        Answer currentUserAnswer = getCurrentUserAnswer(problemContext, pindex,
                sindex);
        // The activity must implement NotifyListener, or this cast throws ClassCastException.
        NotifyListener notifyListener = (NotifyListener)fragmentActivity;
        // The container gets the touch listener so that taps anywhere in the body, not only on
        // child views, hide the keyboard.
        bodyLayout.setOnTouchListener(this);
        showQuestionBody(fragmentActivity, bodyLayout, problemContext,
                notifyListener, currentQuesiton, currentUserAnswer);

    }

    @Override
    public void showQuestionExplain(FragmentActivity fragmentActivity,
            FrameLayout explainLayout, ProblemContext problemContext, int pindex,
            int sindex) {
        Question currentQuesiton = getCurrentQuestion(problemContext, pindex,
                sindex);
        Answer currentUserAnswer = getCurrentUserAnswer(problemContext, pindex,
                sindex);
        NotifyListener notifyListener = (NotifyListener)fragmentActivity;

        showQuestionExplain(fragmentActivity, explainLayout, problemContext,
                notifyListener, currentQuesiton, currentUserAnswer);
    }

    protected Question getCurrentQuestion(ProblemContext problemContext,
            int pindex, int sindex) {
        Question question = problemContext.getQuestion(pindex);
        // sindex is used only for group questions and ignored otherwise.
        if (question.isGroup())
            question = question.getSubQuestion(sindex);
        return question;
    }

    protected Answer getCurrentUserAnswer(ProblemContext problemContext,
            int pindex, int sindex) {
        // The answer is always looked up at the top-level index, even for groups, and the
        // sub-answer is picked afterwards.
        Question question = problemContext.getQuestion(pindex);
        Answer userAnswer = problemContext.getUserAnswer(pindex);
        if (userAnswer == null) {
            // Creating the answer through the question's own type lets each type supply its own
            // Answer subclass; storing it with updateAnswer makes later calls and the body views
            // share this same instance.
            userAnswer = question.getType().createUserAnswer(question);
            problemContext.updateAnswer(pindex, userAnswer);
        }
        if (question.isGroup())
            userAnswer = userAnswer.getSubAnswer(sindex);
        return userAnswer;
    }
}
