/*
 * Multiple-choice question that reuses SingleQuestion's option list in multi-select mode and
 * stores choices in a MultipleAnswer with one slot per option. A tap toggles that option's letter
 * in its slot, and an option shows as checked whenever its slot is non-empty.
 */
package com.nd.hy.android.problem.patterns.view.type;

import android.content.Context;

import com.nd.hy.android.problem.core.model.Question;
import com.nd.hy.android.problem.core.model.quiz.Answer;
import com.nd.hy.android.problem.core.model.type.TypeKey;
import com.nd.hy.android.problem.patterns.R;

/**
 * 注意：<br>
 * 多选题 {@link MultipleQuestion}和单选题{@link SingleQuestion} UI 是完全复用的，区别在与是否可以多选 答案选项是否是多选<br>
 * 
 */
public class MultipleQuestion extends SingleQuestion {

    @Override
    public TypeKey getTypeKey() {
        return TypeKey.MULTI;
    }

    @Override
    public String getTypeName(Context context) {
        return context.getString(R.string.pbm_questin_type_multi);
    }

    @Override
    protected boolean isSingleChoice() {
        return false;
    }
    
    @Override
    protected boolean containsAnswer(Answer answer, int index) {
        boolean result = false;
        if (answer != null) {
            MultipleAnswer ma = (MultipleAnswer) answer;
            String a = ma.getAnswer(index);
            if (a !=null && a.length()>0) {
                result = true;
            }
        }
        return result;
    }
    
    @Override
    public Answer createUserAnswer(Question stdQuestion) {
        // The answer starts with one empty slot for each option of the question.
        return new MultipleAnswer(stdQuestion.getType(), stdQuestion.getOptions().size());
    }
    
    @Override
    protected void setAnswer(Answer answer, int index) {
        if (answer != null) {
            MultipleAnswer ma = (MultipleAnswer) answer;
            // Passing the option's letter lets MultipleAnswer clear the slot when it already holds
            // that letter.
            ma.setAnswer(index, getAnswerString(index));
        }
    }

}
