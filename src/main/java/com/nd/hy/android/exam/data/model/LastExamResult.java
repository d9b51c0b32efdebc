/*
 * Holds the latest result record of an exam as bound from JSON: record and exam ids, a cheat flag,
 * start and submit times, the objective and subjective scores and a status. Every field is boxed,
 * so any key absent from the response leaves null behind. The times stay as the server's strings
 * and are not parsed here. No total is computed, so a caller adding the two scores has to handle
 * either one being null.
 */
package com.nd.hy.android.exam.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@SuppressWarnings({"UnusedDeclaration"})
public class LastExamResult implements Serializable{

    @JsonProperty("id")
    private Integer mLastExamResultId;

    @JsonProperty("exam_id")
    private Integer mExamId;

    // A Boolean rather than a boolean, so the three states true, false and absent stay distinct.
    @JsonProperty("is_cheat")
    private Boolean mIsCheat;

    @JsonProperty("start_answer_time")
    private String  mStartAnswerTime;

    // Bound from the key submin_paper_time, spelled exactly so; changing the annotation to any
    // other spelling would stop this field from filling.
    @JsonProperty("submin_paper_time")
    private String  mSubmitPaperTime;

    @JsonProperty("objective_score")
    private Float   mObjectiveScore;

    @JsonProperty("subjective_score")
    private Float   mSubjectiveScore;

    @JsonProperty("status")
    private Integer mStatus;

    public Integer getLastExamResultId() {
        return mLastExamResultId;
    }

    public void setLastExamResultId(Integer lastExamResultId) {
        mLastExamResultId = lastExamResultId;
    }

    public Integer getExamId() {
        return mExamId;
    }

    public void setExamId(Integer examId) {
        mExamId = examId;
    }

    public Boolean getIsCheat() {
        return mIsCheat;
    }

    public void setIsCheat(Boolean isCheat) {
        mIsCheat = isCheat;
    }

    public String getStartAnswerTime() {
        return mStartAnswerTime;
    }

    public void setStartAnswerTime(String startAnswerTime) {
        mStartAnswerTime = startAnswerTime;
    }

    public String getSubmitPaperTime() {
        return mSubmitPaperTime;
    }

    public void setSubmitPaperTime(String submitPaperTime) {
        mSubmitPaperTime = submitPaperTime;
    }

    public Float getObjectiveScore() {
        return mObjectiveScore;
    }

    public void setObjectiveScore(Float objectiveScore) {
        mObjectiveScore = objectiveScore;
    }

    public Float getSubjectiveScore() {
        return mSubjectiveScore;
    }

    public void setSubjectiveScore(Float subjectiveScore) {
        mSubjectiveScore = subjectiveScore;
    }

    public Integer getStatus() {
        return mStatus;
    }

    public void setStatus(Integer status) {
        mStatus = status;
    }

    @Override
    public String toString() {
        // Includes every field, so the log text shows null for each key the server left out.
        return "LastExamResult{" +
                "mLastExamResultId=" + mLastExamResultId +
                ", mExamId=" + mExamId +
                ", mIsCheat=" + mIsCheat +
                ", mStartAnswerTime='" + mStartAnswerTime + '\'' +
                ", mSubmitPaperTime='" + mSubmitPaperTime + '\'' +
                ", mObjectiveScore=" + mObjectiveScore +
                ", mSubjectiveScore=" + mSubjectiveScore +
                ", mStatus=" + mStatus +
                '}';
    }
}
