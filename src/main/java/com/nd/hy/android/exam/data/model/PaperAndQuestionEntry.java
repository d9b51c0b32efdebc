/*
 * Pairs a paper snapshot with the user's question results, bound from the JSON keys
 * unit_paper_snap and user_question_result; either is null when its key is absent.
 */
package com.nd.hy.android.exam.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PaperAndQuestionEntry {
    @JsonProperty("unit_paper_snap")
    PaperSnapInfo paperSnapInfo;

    @JsonProperty("user_question_result")
    AnswerInfo answerInfo;

    public PaperSnapInfo getPaperSnapInfo() {
        return paperSnapInfo;
    }

    public void setPaperSnapInfo(PaperSnapInfo paperSnapInfo) {
        this.paperSnapInfo = paperSnapInfo;
    }

    public AnswerInfo getAnswerInfo() {
        return answerInfo;
    }

    public void setAnswerInfo(AnswerInfo answerInfo) {
        this.answerInfo = answerInfo;
    }
}
