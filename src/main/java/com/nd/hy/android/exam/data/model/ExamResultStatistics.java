/*
 * Binds the per-exam counters returned with an exam result, namely the exam id and the answer and
 * submit numbers, as nullable Integers. It has no logic of its own; ExamResultInfo stores an
 * instance of it beside the ExamInfo it belongs to.
 */
package com.nd.hy.android.exam.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@SuppressWarnings({"UnusedDeclaration"})
public class ExamResultStatistics implements Serializable {

    @JsonProperty("exam_id")
    private Integer mExamId;

    // Boxed, so a key missing from the response stays null, and callers must check before
    // unboxing.
    @JsonProperty("answer_number")
    private Integer mAnswerNumber;

    @JsonProperty("submit_number")
    private Integer mSubmitNumber;

    public Integer getExamId() {
        return mExamId;
    }

    public void setExamId(Integer examId) {
        mExamId = examId;
    }

    public Integer getAnswerNumber() {
        return mAnswerNumber;
    }

    public void setAnswerNumber(Integer answerNumber) {
        mAnswerNumber = answerNumber;
    }

    public Integer getSubmitNumber() {
        return mSubmitNumber;
    }

    public void setSubmitNumber(Integer submitNumber) {
        mSubmitNumber = submitNumber;
    }

    @Override
    public String toString() {
        return "ExamResultStatistics{" +
                "mExamId=" + mExamId +
                ", mAnswerNumber=" + mAnswerNumber +
                ", mSubmitNumber=" + mSubmitNumber +
                '}';
    }
}
