/*
 * Serializable holder for one cloze answer: the answer text plus four integer status codes, named
 * as in the sample in the field comment. The accessors only read and write fields.
 */
package com.nd.hy.android.problem.ext.exam.model;

import java.io.Serializable;

public class ClozeUserAnswer implements Serializable {

    /**
     * answer : a
     * answerResult : 1
     * answerStatus : 2
     * judgeResult : 0
     * markStatus : 1
     */
    private String answer;
    /**
     * Unlike answer, these four fields are package-private, so classes in this package can read or
     * write them without the accessors. Each starts at 0.
     */
    int answerResult;
    int answerStatus;
    int judgeResult;
    int markStatus;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getAnswerResult() {
        return answerResult;
    }

    public void setAnswerResult(int answerResult) {
        this.answerResult = answerResult;
    }

    public int getAnswerStatus() {
        return answerStatus;
    }

    public void setAnswerStatus(int answerStatus) {
        this.answerStatus = answerStatus;
    }

    public int getJudgeResult() {
        return judgeResult;
    }

    public void setJudgeResult(int judgeResult) {
        this.judgeResult = judgeResult;
    }

    public int getMarkStatus() {
        return markStatus;
    }

    public void setMarkStatus(int markStatus) {
        this.markStatus = markStatus;
    }
}
