/*
 * A write-only payload: callers fill it through its setters, and Jackson writes the fields under
 * their @JsonProperty keys.
 */
package com.nd.hy.android.exam.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * One answered question in the body of saveResults.
 */
public class QuestionResult implements Serializable {

    @JsonProperty("question_id")
    private long mQuestionId;

    /**
     * These are primitive longs, so ids and seconds that were never set are written as 0.
     */
    @JsonProperty("cost_seconds")
    private long mCostSeconds;

    @JsonProperty("answers")
    private List<String> mAnswers;

    public void setQuestionId(long questionId) {
        mQuestionId = questionId;
    }

    public void setCostSeconds(long costSeconds) {
        mCostSeconds = costSeconds;
    }

    /**
     * The caller's list is stored as given. If this is never called, answers stays null.
     */
    public void setAnswers(List<String> answers) {
        mAnswers = answers;
    }
}
