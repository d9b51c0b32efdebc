package com.nd.hy.android.problem.ext.exam.view.card;

import java.util.List;

/**
 * One section of the answer card: its header title and the paper indexes of its questions.
 */
public class AnswerCardInfo {

    private String mTitle;
    private List<Integer> mQuestionIndexes;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public List<Integer> getQuestionIndexes() {
        return mQuestionIndexes;
    }

    public void setQuestionIndexes(List<Integer> questionIndexes) {
        mQuestionIndexes = questionIndexes;
    }
}
