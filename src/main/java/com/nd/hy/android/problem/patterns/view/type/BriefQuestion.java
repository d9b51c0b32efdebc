/*
 * Short-answer question type that shows the question text above one EditText for free-form input.
 * In REBACK_PAGE mode the input is disabled and the container background level marks the stored
 * result. Otherwise, focus toggles the background level, and a TextWatcher writes each edit into
 * the shared user answer and sends ON_UPDATE_ANSWER through the NotifyListener. Any completed
 * answer counts as right, and the standard answer shown in the explanation carries an appended
 * note.
 */
package com.nd.hy.android.problem.patterns.view.type;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.listener.NotifyListener;
import com.nd.hy.android.problem.core.model.ProblemContext;
import com.nd.hy.android.problem.core.model.Question;
import com.nd.hy.android.problem.core.model.quiz.Answer;
import com.nd.hy.android.problem.core.model.quiz.ShowStatus;
import com.nd.hy.android.problem.core.model.type.TypeKey;
import com.nd.hy.android.problem.patterns.R;
import com.nd.hy.android.problem.patterns.utils.HtmlTextHelper;

/**
 * 简答题
 */
public class BriefQuestion extends BaseQuestion {

    @Override
    public TypeKey getTypeKey() {
        return TypeKey.BRIEF;
    }

    @Override
    public String getTypeName(Context context) {
        return context.getString(R.string.pbm_questin_type_brief);
    }

    @Override
    protected void showQuestionBody(FragmentActivity fragmentActivity,
            FrameLayout bodyLayout, ProblemContext problemContext,
            NotifyListener notifyListener, Question currentQuesiton,
            Answer currentUserAnswer) {
        View view = LayoutInflater.from(fragmentActivity).inflate(
                R.layout.pbm_include_brief_body, null);
        TextView tvQuestionBody = (TextView)view
                .findViewById(R.id.pbm_question_body);
        RelativeLayout layout = (RelativeLayout)view.findViewById(R.id.pbm_rl_brief_layout);
        EditText etContent = (EditText)view
                .findViewById(R.id.pbm_tv_brief_content);
        bodyLayout.addView(view);
        // Both the inflated root and the question text hide the soft keyboard when touched,
        // through BaseQuestion.onTouch.
        view.setOnTouchListener(this);
        tvQuestionBody.setOnTouchListener(this);
        HtmlTextHelper.setHtmlTextAndImageLightBox(tvQuestionBody, 0,
                currentQuesiton.getContent(), fragmentActivity);

        // 作答内容
        ShowStatus showStatus = problemContext.getShowStatus();
        // The answer and its text must be non-null here; an empty string leaves the EditText as
        // inflated.
        String answerString = currentUserAnswer.getAnswer();
        if (answerString.length() > 0) {
            etContent.setText(answerString);
        }
        // Level 0 is the neutral background, level 1 is used for correct or focused, and level 2
        // for wrong, so the level is reset before choosing the review state.
        layout.getBackground().setLevel(0);
        if (showStatus == ShowStatus.REBACK_PAGE) {
            etContent.setEnabled(false);
            // As in the base explanation, only a result of exactly 1 shows as correct.
            if (currentUserAnswer.getResult()==1) {
                // 正确
                layout.getBackground().setLevel(1);
            } else {
                // 错误
                layout.getBackground().setLevel(2);
            }
        } else {
            etContent.setEnabled(true);
            //作答时根据焦点切换背景
            etContent.setTag(layout);
            etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    View vLayout = ((View)v.getTag());
                    if (hasFocus) {
                        vLayout.getBackground().setLevel(1);
                    } else {
                        vLayout.getBackground().setLevel(0);
                    }
                }
            });
            // The watcher holds the same Answer instance that BaseQuestion took from
            // ProblemContext, so typed text updates the shared state directly.
            etContent.addTextChangedListener(new BriefTextWatcher(notifyListener,
                                                                  currentUserAnswer));
        }

    }

    @Override
    public int getOptionCount(Question question) {
        return 0;
    }

    /**
     * Any finished short answer counts as right; unlike the base version, a null userAnswer is not
     * checked for here.
     */
    @Override
    public boolean isRight(Answer stdAnswer, Answer userAnswer) {
        return userAnswer.hasDone();
    }

    @Override
    protected String getStdAnswerString(Answer stdAnswer) {
        // The appended note, shown in the explanation, tells the learner that this is a
        // preliminary judgement and a teacher will mark it in detail.
        return stdAnswer.getAnswer() + "。"+"(初步判断正确，详细判断将由老师亲自批阅)";
    }

    /**
     * Copies each edit into the answer and notifies the activity after every change.
     */
    private class BriefTextWatcher implements TextWatcher {

        int                   posIndex;
        NotifyListener        notifyListener;
        Answer                userAnswer;

        public BriefTextWatcher(NotifyListener notifyListener, Answer userAnswer) {
            this.notifyListener = notifyListener;
            this.userAnswer = userAnswer;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            posIndex = 0;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The answer text is replaced with the full current content, not with the changed
            // range.
            if (s != null) {
                String content = s.toString();
                userAnswer.setAnswer(content);
            }

            if (posIndex == 0) {
                // Lets the host react, for example to refresh state that depends on whether the
                // question is answered.
                notifyListener.notifyEvent(FlowEvent.create(IEvent.ON_UPDATE_ANSWER));
            }
        }

    }
}
