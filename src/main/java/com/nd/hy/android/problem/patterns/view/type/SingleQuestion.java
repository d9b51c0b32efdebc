/*
 * Single-choice question view, and the base for the judge and multiple-choice types, which change
 * its behaviour through the overridable hooks. showQuestionBody draws the stem and one
 * OptionItemView per option. It tags each view with the user answer and attaches a
 * SingleAnswerClickListener, so a click calls setAnswer for the tapped index and then posts
 * ON_UPDATE_ANSWER. Checked state comes from containsAnswer. On review pages the options cannot be
 * clicked, and those in the standard answer are marked.
 */
package com.nd.hy.android.problem.patterns.view.type;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.listener.NotifyListener;
import com.nd.hy.android.problem.core.model.ProblemContext;
import com.nd.hy.android.problem.core.model.Question;
import com.nd.hy.android.problem.core.model.quiz.Answer;
import com.nd.hy.android.problem.core.model.quiz.Option;
import com.nd.hy.android.problem.core.model.quiz.ShowStatus;
import com.nd.hy.android.problem.core.model.type.TypeKey;
import com.nd.hy.android.problem.patterns.R;
import com.nd.hy.android.problem.patterns.utils.HtmlTextHelper;
import com.nd.hy.android.problem.patterns.view.widget.OptionItemGroup;
import com.nd.hy.android.problem.patterns.view.widget.OptionItemView;

import java.util.List;

public class SingleQuestion extends BaseQuestion {

    @Override
    public TypeKey getTypeKey() {
        return TypeKey.SINGLE;
    }

    @Override
    public String getTypeName(Context context) {
        return context.getString(R.string.pbm_questin_type_single);
    }
    
    /**
     * @return 是否为单选
     */
    protected boolean isSingleChoice(){
        return true;
    }
    
    /**
     * @return 选中项图标
     */
    protected int getCheckResourceID(){
        // 0 keeps the option view's default check icon; a subclass returns a drawable resource ID
        // to replace it.
        return 0;
    }
    
    /**
     * @return 是否显示选项字母
     */
    protected boolean isShowAlpha(){
        return true;
    }
    
    /**
     * @param index 选项索引
     * @return 选项索引对应的字母
     */
    protected String getAnswerString(int index){
        // Index 0 maps to "A" and index 2 to "C".
        return String.valueOf((char)(index + 65));
    }
    
    /**
     * @param ch 答案字符
     * @return 答案对应的选项索引
     */
    protected int getIndexByAlpha(char ch){
        // Inverse of getAnswerString for letters: 'C' gives 2.
        return ch - 'A';
    }
    
    protected void setAnswer(Answer answer, int index){
        String ans = getAnswerString(index);
        // Tapping the chosen option clears it; for example, with answer "B", a tap on index 1 sets
        // "". Any other tap replaces the answer with the new letter, so at most one letter is
        // kept.
        if (ans.equals(answer.getAnswer())) {
            answer.setAnswer("");
        }else {
            answer.setAnswer(ans);
        }
    }
 
    protected boolean containsAnswer(Answer answer, int index){
        if (answer == null) {
            return false;
        }
        String ans = getAnswerString(index);
        // Compares with the whole answer string, so it fits a single choice; MultipleQuestion
        // overrides it to check per-option slots.
        return ans.equals(answer.getAnswer());
    }

    /**
     * Without its own options, the count comes from the first sub-question's options.
     */
    @Override
    public int getOptionCount(Question currentQuesiton) {
        if (currentQuesiton.getOptions() != null) {
            return currentQuesiton.getOptions().size();
        } else {
            Question sub = currentQuesiton.getQuestions().get(0);
            if (sub != null && sub.getOptions() != null) {
                return sub.getOptions().size();
            }
        }
        // Reached when the first sub-question is null or has no option list.
        return 0;

    }

    @Override
    public void showQuestionBody(FragmentActivity fragmentActivity,
            FrameLayout bodyLayout,
            ProblemContext problemContext,
            NotifyListener notifyListener,
            Question currentQuesiton,
            Answer currentUserAnswer) {
        View view = LayoutInflater.from(fragmentActivity).inflate(R.layout.pbm_include_single_body, null);
        TextView mTvQuestionBody = (TextView) view.findViewById(R.id.pbm_question_body);
        OptionItemGroup mOigQuestionOptions = (OptionItemGroup) view.findViewById(R.id.pbm_question_opts);

        bodyLayout.addView(view);

        HtmlTextHelper.setHtmlTextAndImageLightBox(mTvQuestionBody,
                0,
                currentQuesiton.getContent(),
                fragmentActivity);

        // The group and each item are both set from isSingleChoice, so their modes agree.
        mOigQuestionOptions.setSingleMode(isSingleChoice());

        List<Option> options = currentQuesiton.getOptions();

        ShowStatus showStatus = problemContext.getShowStatus();

        // Rows come from the question's own options list; getOptionCount's sub-question fallback
        // is not used here.
        for (int i = 0; i < options.size(); i++) {
            OptionItemView oiv = new OptionItemView(fragmentActivity);
            oiv.setSingleMode(isSingleChoice());
            int rid = getCheckResourceID();
            if (rid != 0) // 如果设置了选中图标
                oiv.setCheckIcon(rid);
            // The click listener reads the answer back from this tag, so every row points to the
            // same Answer object and a click changes it in place.
            oiv.setTag(currentUserAnswer);
            // The row ID is the option index that the click listener passes to setAnswer.
            oiv.setOptionItemViewId(i);
            oiv.setOptionContent(fragmentActivity,options.get(i).getContent());
            oiv.setShowAlpha(isShowAlpha());
            oiv.setOnClickListener(new SingleAnswerClickListener(notifyListener));
            oiv.setChecked(containsAnswer(currentUserAnswer, i));
            // In review mode the user's choice stays checked, and containsAnswer on the standard
            // answer decides which options get the remark.
            if (showStatus == ShowStatus.REBACK_PAGE) {// 查看答案
                oiv.setClickAble(false);
                Answer stdAnswer = currentQuesiton.getStdAnswer();
                oiv.setRemarkShow(containsAnswer(stdAnswer, i));
            }
            mOigQuestionOptions.addItemView(oiv);
        }
        return;
    }

    /**
     * item 的点击事件处理
     * 
     */
    class SingleAnswerClickListener implements View.OnClickListener {
        NotifyListener mNotifyListener;

        public SingleAnswerClickListener(NotifyListener notifyListener) {
            mNotifyListener = notifyListener;
        }

        @Override
        public void onClick(View view) {
            OptionItemView oiv = (OptionItemView) view;
            if (oiv != null) {
                Answer userAnswer = (Answer) view.getTag();
                // A null tag means no user answer existed when the rows were drawn; the click then
                // changes nothing and sends no event.
                if (userAnswer != null) {
                    setAnswer(userAnswer, oiv.getOptionItemViewId());
                    mNotifyListener.notifyEvent(FlowEvent.create(IEvent.ON_UPDATE_ANSWER));
                }
            }
        }
    }

}
