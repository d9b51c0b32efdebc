/*
 * Holds one answer entry for a question as decoded from JSON, mapping snake_case keys onto int
 * fields and the answer text onto a String. It is the innermost level of the AnswerInfo,
 * AnswerSubInfo, AnswerDetail nesting and is Serializable so the whole tree can be serialized
 * together.
 */
package com.nd.hy.android.exam.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class AnswerDetail implements Serializable {

    /**
     * Like the other int fields, score stays 0 when its key is absent from the JSON, so a missing
     * value cannot be told apart from an explicit 0.
     */
    @JsonProperty("score")
    private int score;
    @JsonProperty("answer_result")
    private int answerResult;
    /**
     * Null when the key is absent; it holds the answer as raw text with no parsing here.
     */
    @JsonProperty("answer")
    private String answer;
    @JsonProperty("judge_result")
    private int judgeResult;
    @JsonProperty("question_type")
    private int questionType;
    @JsonProperty("mark_status")
    private int markStatus;
    @JsonProperty("answer_status")
    private int answerStatus;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getAnswerResult() {
        return answerResult;
    }

    public void setAnswerResult(int answerResult) {
        this.answerResult = answerResult;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getJudgeResult() {
        return judgeResult;
    }

    public void setJudgeResult(int judgeResult) {
        this.judgeResult = judgeResult;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public int getMarkStatus() {
        return markStatus;
    }

    public void setMarkStatus(int markStatus) {
        this.markStatus = markStatus;
    }

    public int getAnswerStatus() {
        return answerStatus;
    }

    public void setAnswerStatus(int answerStatus) {
        this.answerStatus = answerStatus;
    }
}
