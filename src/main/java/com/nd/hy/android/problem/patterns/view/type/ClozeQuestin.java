/*
 * Draws a fill-in-the-blank question and keeps its ClozeAnswer in step with what the user types.
 * The public showQuestionBody overload records the parent question index and hands off to the base
 * class. The protected overload renders the stem with numbered blank marks, then builds one
 * EditText row for each blank of the standard answer. Each editable row gets a ClozeTextWatcher,
 * which writes its text into slot i and may post ON_UPDATE_ANSWER, and a MyFocusChangeListener,
 * which recolors the row and stores the focused blank so the next render can restore focus. Once
 * an answer is committed, judging uses its stored result.
 */
package com.nd.hy.android.problem.patterns.view.type;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
 * 填空题.
 * 
 */
public class ClozeQuestin extends BaseQuestion {
    /** 父节点问题的索引 */
    private int mParentQuestionIndex = 0;

    @Override
    public TypeKey getTypeKey() {
        return TypeKey.CLOZE;
    }

    @Override
    public String getTypeName(Context context) {
        return context.getString(R.string.pbm_questin_type_cloze);
    }

    @Override
    public int getOptionCount(Question currentQuesiton) {
        // The number of blanks is the standard answer's sub-answer count, so a stem with three
        // blanks draws three input rows.
        return currentQuesiton.getStdAnswer().getSubAnswerCount();
    }

    @Override
    public boolean isUndo(Answer answer) {
        ClozeAnswer userAnswer = (ClozeAnswer) answer;
        // A null answer counts as not attempted; otherwise the answer object decides.
        if (userAnswer == null) {
            return true;
        }
        return userAnswer.isUndo();
    }

    @Override
    public boolean hasDone(Answer answer) {
        ClozeAnswer userAnswer = (ClozeAnswer) answer;
        // A null answer is never done.
        if (userAnswer != null && userAnswer.hasDone()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isRight(Answer stdAnswer, Answer answer) {
        boolean isRight = false;
        ClozeAnswer stdClozeAnswer = (ClozeAnswer) stdAnswer;
        ClozeAnswer userClozeAnswer = (ClozeAnswer) answer;
        if (userClozeAnswer != null) {
            // Once committed, the outcome is the stored result, where 1 means right. Before that
            // it is computed by comparing with the standard answer, and a missing standard answer
            // gives false.
            if (userClozeAnswer.isCommited()) {
                if (userClozeAnswer.getResult() == 1) {
                    isRight = true;
                }
            } else {
                if (stdClozeAnswer != null) {
                    isRight = userClozeAnswer.isRight(stdClozeAnswer, userClozeAnswer);
                }
            }
        }
        return isRight;
    }

    @Override
    protected String getStdAnswerString(Answer answer) {
        ClozeAnswer stdClozeAnswer = (ClozeAnswer) answer;
        return stdClozeAnswer.getStdAnswer();
    }

    @Override
    protected String getUserAnswerString(Answer answer) {
        ClozeAnswer userClozeAnswer = (ClozeAnswer) answer;
        return userClozeAnswer.getUserAnswer();
    }

    @Override
    public Answer createUserAnswer(Question stdQuestion) {
        ClozeAnswer userAnswer = new ClozeAnswer(stdQuestion.getType());
        // Sizes the new answer with one slot per blank of the standard answer, so each row can
        // read its slot.
        userAnswer.initSubAnswer(stdQuestion.getStdAnswer().getSubAnswerCount());
        return userAnswer;
    }

    /**
     * @return 答案选项的高度,<=0使用系统默认值
     */
    protected int answerOptionHeight() {
        // Subclasses return a positive pixel height to fix each row's height; 0 keeps the layout's
        // own height.
        return 0;
    }

    /**
     * @return 是否显示排序的view
     */
    protected boolean isShowOrderView() {
        // Subclasses return false to hide the numbered label beside each row.
        return true;
    }

    @Override
    public void showQuestionBody(FragmentActivity fragmentActivity,
                                 FrameLayout bodyLayout,
                                 ProblemContext problemContext,
                                 int pIndex,
                                 int sIndex) {//根据索引，将父节点索引记下，区别和其他页面的关系
        // Stored before delegating, so the focus check in the other overload compares
        // notifyListener.getCurrentIndex() against this page's parent index.
        mParentQuestionIndex = pIndex;
        super.showQuestionBody(fragmentActivity, bodyLayout, problemContext, pIndex, sIndex);
    }

    @Override
    protected void showQuestionBody(FragmentActivity fragmentActivity,
                                    FrameLayout bodyLayout,
                                    ProblemContext problemContext,
                                    NotifyListener notifyListener,
                                    Question currentQuesiton,
                                    Answer currentUserAnswer) {
        View view = LayoutInflater.from(fragmentActivity).inflate(R.layout.pbm_include_cloze_body, null);
        TextView tvQuestionBody = (TextView) view.findViewById(R.id.pbm_question_body);
        LinearLayout llOptions = (LinearLayout) view.findViewById(R.id.pbm_ll_question_option);
        bodyLayout.addView(view);
        // Both the root view and the stem forward touches to this object as their OnTouchListener.
        view.setOnTouchListener(this);
        tvQuestionBody.setOnTouchListener(this);
        //将题干中的【1】~【10】空位标记替换为带下划线的圈号
        String content = currentQuesiton.getContent();
        // Each 【n】 mark becomes an underlined circled digit, e.g. "a【2】b" shows a, an underlined
        // ②, then b, and null content stays null through every step. "【1】" cannot match inside
        // "【10】" because the closing bracket must follow the 1 directly.
        content = content == null ? null : content.replaceAll("【1】", "<u> ① </u>");
        content = content == null ? null : content.replaceAll("【2】", "<u> ② </u>");
        content = content == null ? null : content.replaceAll("【3】", "<u> ③ </u>");
        content = content == null ? null : content.replaceAll("【4】", "<u> ④ </u>");
        content = content == null ? null : content.replaceAll("【5】", "<u> ⑤ </u>");
        content = content == null ? null : content.replaceAll("【6】", "<u> ⑥ </u>");
        content = content == null ? null : content.replaceAll("【7】", "<u> ⑦ </u>");
        content = content == null ? null : content.replaceAll("【8】", "<u> ⑧ </u>");
        content = content == null ? null : content.replaceAll("【9】", "<u> ⑨ </u>");
        content = content == null ? null : content.replaceAll("【10】", "<u> ⑩ </u>");
        HtmlTextHelper.setHtmlTextAndImageLightBox(tvQuestionBody, 0, content, fragmentActivity);
        ClozeAnswer curClozeAnswer = (ClozeAnswer) currentUserAnswer;
        ShowStatus showStatus = problemContext.getShowStatus();
        // The focus index is read before a fresh answer may replace null, so with no answer the
        // first blank is the focus target.
        int curIndex = curClozeAnswer == null ? 0 : curClozeAnswer.getFocusIndex();
        int stdCount = getOptionCount(currentQuesiton);
        // Without an answer the blanks are drawn from a fresh one with a slot per blank.
        if (curClozeAnswer == null) {
            curClozeAnswer = (ClozeAnswer) createUserAnswer(currentQuesiton);
        }
        int anwCount = curClozeAnswer.getSubAnswerCount();
        // A saved answer may hold fewer slots than there are blanks, e.g. 2 slots for 3 blanks; it
        // is then set up again for stdCount before the loop reads slot i.
        if (stdCount > anwCount) {
            curClozeAnswer.initSubAnswer(stdCount);
        }
        // Clears rows left by an earlier render, so drawing again does not duplicate them.
        llOptions.removeAllViews();
        for (int i = 0; i < stdCount; i++) {
            View itemView = LayoutInflater.from(fragmentActivity).inflate(R.layout.pbm_item_cloze_body, null);
            RelativeLayout itemLayout = (RelativeLayout) itemView.findViewById(R.id.pbm_rl_cloze_layout);
            RelativeLayout rlOrderLayout = (RelativeLayout) itemView.findViewById(R.id.pbm_rl_cloze_order);
            TextView tvOrder = (TextView) itemView.findViewById(R.id.pbm_tv_cloze_order);
            EditText etContent = (EditText) itemView.findViewById(R.id.pbm_tv_cloze_content);
            int height = answerOptionHeight();
            if (height > 0) {
                etContent.setHeight(height);
            }
            // Labels are 1-based, so they match the circled numbers in the stem.
            tvOrder.setText(String.valueOf(i + 1));
            rlOrderLayout.setVisibility(isShowOrderView() ? View.VISIBLE : View.GONE);
            String answer = curClozeAnswer.getAnswer(i);
            // Empty slots leave the field untouched.
            if (answer.length() > 0) {
                etContent.setText(answer);
            }
            // Level 0 is the neutral look. Review pages switch to level 1 when the blank's
            // sub-result is 1 and to level 2 otherwise, and level 1 is also the focused look set
            // by MyFocusChangeListener.
            itemLayout.getBackground().setLevel(0);
            if (showStatus == ShowStatus.REBACK_PAGE) {
                // On review pages the fields are read-only and get no listeners, so the answer
                // cannot change.
                etContent.setEnabled(false);
                int subRes = curClozeAnswer.getSubResult(i);
                if (subRes == 1) {
                    itemLayout.getBackground().setLevel(1);
                } else {
                    itemLayout.getBackground().setLevel(2);
                }
            } else {
                etContent.setEnabled(true);
                // Only the page whose parent index is current, and only its last focused blank,
                // requests focus, so rows on other pages do not pull focus away.
                if (mParentQuestionIndex == notifyListener.getCurrentIndex() && i == curIndex) {
                    etContent.requestFocus();
                }
                // The row layout is kept as the tag so the focus listener can recolor its
                // background.
                etContent.setTag(itemLayout);
                // Both listeners share curClozeAnswer, which may be the fresh answer created above
                // when none was passed in.
                etContent.setOnFocusChangeListener(new MyFocusChangeListener(i, curClozeAnswer));
                etContent.addTextChangedListener(new ClozeTextWatcher(i, notifyListener, curClozeAnswer));
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                         LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every row gets the same top and bottom margin, taken from the dimension resource.
            int spaceHeight = (int) fragmentActivity.getResources().getDimension(R.dimen.pbm_cloze_answer_space);
            lp.topMargin = spaceHeight;
            lp.bottomMargin = spaceHeight;
            llOptions.addView(itemView, lp);
        }
    }

    /**
     * 获取窗口可见区域的高度
     * @param view
     * @return
     */
    private int getKeyboardHeight(View view) {
        // Fills frame with the window's visible display area and returns its height in pixels.
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        return frame.height();
    }

    /**
     * 填空内容输入监听.
     * 
     */
    private class ClozeTextWatcher implements TextWatcher {

        /**
         * Slot of the ClozeAnswer that this field writes to.
         */
        int            index;
        /**
         * Start offset of the latest change, set in onTextChanged and read in afterTextChanged.
         */
        int            posIndex;
        NotifyListener notifyListener;
        ClozeAnswer    userAnswer;

        /**
         * @param index 填空索引值
         * @param notifyListener 消息实现
         * @param userAnswer 用户答案对象
         */
        public ClozeTextWatcher(int index, NotifyListener notifyListener, ClozeAnswer userAnswer) {
            this.index = index;
            this.notifyListener = notifyListener;
            this.userAnswer = userAnswer;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            posIndex = start;//记录本次改动的起始位置
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                // The whole current text is stored each time, so deletions and pastes are
                // reflected as well as typing.
                String str = s.toString();
                userAnswer.setAnswer(index, str);
            }
            // The answer-updated event is sent only when the change started at offset 0, e.g. the
            // first character typed into an empty blank or a change that replaces the text from
            // its start, not on every later keystroke.
            if (posIndex == 0) {
                notifyListener.notifyEvent(FlowEvent.create(IEvent.ON_UPDATE_ANSWER));
            }
        }
    }
    
    /**
     * 填空proxy，用来获取控件聚焦的回调
     * 
     */
    class MyFocusChangeListener implements View.OnFocusChangeListener {

        int         index;
        ClozeAnswer userAnswer;

        public MyFocusChangeListener(int index, ClozeAnswer userAnswer) {
            this.index = index;
            this.userAnswer = userAnswer;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText item = (EditText) v;
            // Relies on the tag set in showQuestionBody, which holds the row layout.
            View vLayout = (View) v.getTag();
            if (hasFocus) {
                // The focused row takes level 1 and its blank index is recorded, so a later render
                // of this question restores focus here. Losing focus returns the row to level 0.
                vLayout.getBackground().setLevel(1);
                userAnswer.setFocusIndex(index);
            } else {
                vLayout.getBackground().setLevel(0);
            }
        }

    }
    
}
