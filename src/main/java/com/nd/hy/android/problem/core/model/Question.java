/*
 * A question node holding an id, type, content, options, a standard answer and an explanation. It
 * can also hold child questions that form a group. The child and option lists are created lazily
 * on the first add, so their getters return null until something is added or set.
 */
package com.nd.hy.android.problem.core.model;

import com.nd.hy.android.problem.core.model.quiz.Answer;
import com.nd.hy.android.problem.core.model.quiz.Option;
import com.nd.hy.android.problem.core.model.type.QuestionType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Question implements Serializable{

    private String mObjectId;
    private QuestionType mType;
    private String mContent;
    private List<Question> mQuestions;
    private List<Option> mOptions;
    private Answer mStdAnswer;
    private String mExplain;

    /**
     * A group needs more than one child; a single sub-question does not make one.
     */
    public boolean isGroup() {
        return mQuestions != null && mQuestions.size() > 1;
    }

    /**
     * Creates the list on first use, then appends the child in order.
     */
    public void addSubQuestion(Question subQuestion) {
        if (mQuestions == null) mQuestions = new ArrayList<>();
        mQuestions.add(subQuestion);
    }

    /**
     * Wraps each string in a new Option and appends it after any existing ones.
     */
    public void addOption(final String optStr) {
        if (mOptions == null) mOptions = new ArrayList<>();
        mOptions.add(new Option(optStr));
    }

    /**
     * Returns null only when no list exists; with a list present, an out-of-range index throws
     * from List.get.
     */
    public Question getSubQuestion(int index) {
        return mQuestions == null ? null : mQuestions.get(index);
    }

    /**
     * Zero when no list has been created, so callers can loop without a null check.
     */
    public int getSubQuestionCount() {
        return mQuestions != null ? mQuestions.size() : 0;
    }

    public String getObjectId() {
        return mObjectId;
    }

    public void setObjectId(String objectId) {
        mObjectId = objectId;
    }

    public QuestionType getType() {
        return mType;
    }

    public void setType(QuestionType type) {
        mType = type;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public List<Option> getOptions() {
        return mOptions;
    }

    public void setOptions(List<Option> options) {
        mOptions = options;
    }

    public List<Question> getQuestions() {
        return mQuestions;
    }

    /**
     * The list is stored, not copied, so later calls to addSubQuestion also change the caller's
     * list.
     */
    public void setQuestions(ArrayList<Question> questions) {
        mQuestions = questions;
    }

    public Answer getStdAnswer() {
        return mStdAnswer;
    }

    public void setStdAnswer(Answer stdAnswer) {
        mStdAnswer = stdAnswer;
    }

    public String getExplain() {
        return mExplain;
    }

    public void setExplain(String explain) {
        mExplain = explain;
    }
}
