/*
 * Composite answer for a group question: it holds one Answer per sub-question, in the order given
 * to addSubAnswer, and derives its own state from them. isUndo is true only when every sub-answer
 * is undone, and hasDone only when every one is done. With no sub-answers both return true,
 * because a count of 0 equals a size of 0.
 */
package com.nd.hy.android.problem.patterns.view.type;

import com.nd.hy.android.problem.core.model.quiz.Answer;
import com.nd.hy.android.problem.core.model.type.QuestionType;

import java.util.ArrayList;
import java.util.List;

public class GroupAnswer extends Answer {

    List<Answer> subAnswers = new ArrayList<Answer>();
    
    public GroupAnswer(QuestionType type) {
        super(type);
    }

    public GroupAnswer(QuestionType type, String answer) {
        super(type, answer);
    }

    @Override
    public boolean isUndo() {
        int cnt = 0;
        for (Answer ans : subAnswers) {
            if (ans.isUndo()) {
                cnt++;
            }
        }
        return cnt == subAnswers.size();
    }

    @Override
    public boolean hasDone() {
        int cnt = 0;
        for (Answer ans : subAnswers) {
            if (ans.hasDone()) {
                cnt++;
            }
        }
        return cnt == subAnswers.size();
    }

    @Override
    public int getSubAnswerCount() {
        return subAnswers.size();
    }

    public void addSubAnswer(Answer answer) {
        subAnswers.add(answer);
    }

    @Override
    public Answer getSubAnswer(int index) {
       return subAnswers.get(index);
    }

}
