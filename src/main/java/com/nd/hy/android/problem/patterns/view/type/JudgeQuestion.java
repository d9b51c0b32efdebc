/*
 * True/false question that reuses SingleQuestion's layout and toggle logic but has exactly two
 * fixed option texts. Its answer string is the option text itself rather than a letter, so picking
 * index 1 stores the second entry of sJudgeOption, and containsAnswer compares that text with the
 * answer. Indexes outside 0..1 give "" and false.
 */
package com.nd.hy.android.problem.patterns.view.type;

import android.content.Context;

import com.nd.hy.android.problem.core.model.Question;
import com.nd.hy.android.problem.core.model.quiz.Answer;
import com.nd.hy.android.problem.core.model.type.TypeKey;
import com.nd.hy.android.problem.patterns.R;

/**
 * 判断题的 UI 与 {@link SingleQuestion}完全一致，所以这里只限定差异.<br>
 * 1.判断题特定的选项<br>
 * 2.判断题 答案判断方式（如果和单选一样，这里可以不重写）
 * 
 */
public class JudgeQuestion extends SingleQuestion {

    /** 判断题选项 */
    public static String[] sJudgeOption = new String[] {
            "对", "错"
    };

    @Override
    public TypeKey getTypeKey() {
        return TypeKey.JUDGE;
    }

    @Override
    public String getTypeName(Context context) {
        return context.getString(R.string.pbm_questin_type_judge);
    }

    @Override
    public int getOptionCount(Question currentQuesiton) {
        // Always 2, whatever options the question data holds.
        return sJudgeOption.length;
    }

    @Override
    protected boolean containsAnswer(Answer answer, int index) {
        boolean result = false;
        if (answer != null) {
            if (index >= 0 && index < sJudgeOption.length) {
                result = sJudgeOption[index].equals(answer.getAnswer());
            }
        }
        return result;
    }

    @Override
    protected String getAnswerString(int index) {
        String result = "";
        if (index >= 0 && index < sJudgeOption.length) {
            result = sJudgeOption[index];
        }
        return result;
    }

}
