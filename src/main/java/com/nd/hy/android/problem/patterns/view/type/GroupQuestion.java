/*
 * Question type for a group of sub-questions. It draws no body and has an empty type name, and it
 * works through GroupAnswer. A null answer counts as neither undone nor done. isRight uses the
 * stored result once the answer is committed, where 1 means right, and otherwise asks the answer
 * to compare itself with the standard answer; a null user or standard answer gives false.
 */
package com.nd.hy.android.problem.patterns.view.type;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.nd.hy.android.problem.core.listener.NotifyListener;
import com.nd.hy.android.problem.core.model.ProblemContext;
import com.nd.hy.android.problem.core.model.Question;
import com.nd.hy.android.problem.core.model.quiz.Answer;
import com.nd.hy.android.problem.core.model.type.TypeKey;

/**
 * 注意：<br>
 * 题型{@link TypeKey#GROUP}相对于其他题型，不需要考虑 出题端的对于UI什么样子，也不需要考虑答题端的UI如何布局
 *
 */
public class GroupQuestion extends BaseQuestion {

    @Override
    public TypeKey getTypeKey() {
        return TypeKey.GROUP;
    }

    @Override
    public String getTypeName(Context context) {
        return "";
    }

    @Override
    protected void showQuestionBody(FragmentActivity fragmentActivity,
            FrameLayout bodyLayout,
            ProblemContext problemContext,
            NotifyListener notifyListener,
            Question currentQuesiton,
            Answer currentUserAnswer) {

    }

    @Override
    public boolean isUndo(Answer answer) {
        GroupAnswer userGroupAnswer = (GroupAnswer) answer;
        return userGroupAnswer != null && userGroupAnswer.isUndo();
    }

    @Override
    public boolean hasDone(Answer answer) {
        GroupAnswer userGroupAnswer = (GroupAnswer) answer;
        return userGroupAnswer != null && userGroupAnswer.hasDone();
    }

    @Override
    public boolean isRight(Answer stdAnswer, Answer answer) {
        GroupAnswer userGroupAnswer = (GroupAnswer) answer;
        boolean isRight = false;
        if (userGroupAnswer != null) {
            if (userGroupAnswer.isCommited()) {
                if (userGroupAnswer.getResult() == 1) {
                    isRight = true;
                }
            } else {
                if (stdAnswer != null) {
                    isRight = userGroupAnswer.isRight(stdAnswer, userGroupAnswer);
                }
            }
        }
        return isRight;
    }

    @Override
    public Answer createUserAnswer(Question stdQuestion) {
        GroupAnswer answer = new GroupAnswer(stdQuestion.getType());
        // Each sub-question builds its own answer through its own type. For example, a group of a
        // single-choice and a cloze question yields a GroupAnswer holding one answer of each kind,
        // in the order of getQuestions().
        for (Question sub : stdQuestion.getQuestions()) {
           answer.addSubAnswer(sub.getType().createUserAnswer(sub));
        }
        return answer;
    }

}
