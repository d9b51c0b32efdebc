/*
 * Per-question entry inside AnswerInfo.answers, decoded from JSON. It carries the question id,
 * type, score, judging and marking state, time taken, answer time and a nested AnswerDetail list.
 * It is Serializable with field-only accessors, and absent JSON keys leave numbers at 0 and
 * references null.
 */
package com.nd.hy.android.exam.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class AnswerSubInfo implements Serializable {

    /**
     * Long id, so values beyond the int range decode without overflow.
     */
    @JsonProperty("question_id")
    private long questionId;
    /**
     * This list holds the detail records for this one question; null if the key is absent.
     */
    @JsonProperty("answers")
    private List<AnswerDetail> answers;
    @JsonProperty("answer_status")
    private int answerStatus;
    /**
     * Free-text remark; null when not present in the response.
     */
    @JsonProperty("marking_remark")
    private String markingRemark;
    @JsonProperty("mark_status")
    private int markStatus;
    @JsonProperty("version")
    private int version;
    /**
     * answer_time stays an unparsed String, so its format is whatever the server sends.
     */
    @JsonProperty("answer_time")
    private String answerTime;
    @JsonProperty("score")
    private int score;

    /**
     * Whole seconds as a long; a missing key reads as 0 seconds.
     */
    @JsonProperty("cost_seconds")
    private long costSeconds;
    @JsonProperty("judge_result")
    private int judgeResult;
    @JsonProperty("question_type")
    private int questionType;
    /**
     * The same JSON key also appears on AnswerInfo; this class does not link the two values.
     */
    @JsonProperty("answer_session_id")
    private String answerSessionId;

    public String getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public long getCostSeconds() {
        return costSeconds;
    }

    public void setCostSeconds(long costSeconds) {
        this.costSeconds = costSeconds;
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

    public String getAnswerSessionId() {
        return answerSessionId;
    }

    public void setAnswerSessionId(String answerSessionId) {
        this.answerSessionId = answerSessionId;
    }

    public List<AnswerDetail> getAnswers() {
        return answers;
    }

    public void setAnswers(List<AnswerDetail> answers) {
        this.answers = answers;
    }

    public String getMarkingRemark() {
        return markingRemark;
    }

    public void setMarkingRemark(String markingRemark) {
        this.markingRemark = markingRemark;
    }

    public int getMarkStatus() {
        return markStatus;
    }

    public void setMarkStatus(int markStatus) {
        this.markStatus = markStatus;
    }

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getAnswerStatus() {
        return answerStatus;
    }

    public void setAnswerStatus(int answerStatus) {
        this.answerStatus = answerStatus;
    }
}
