/*
 * ActiveAndroid table row that caches one exam's detail response. Four JSON sections, exam,
 * examinee, statistics and last result, are both decoded by Jackson and stored as JSON-text
 * columns. Two plain columns, userId and examId, are not tied to any response key and are filled
 * through their setters so rows can be told apart per user and exam.
 */
package com.nd.hy.android.exam.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Table name given explicitly, so renaming the class does not move the data to another table.
 */
@Table(name = "ExamDetail")
public class ExamDetail extends Model implements Serializable {

    @Column(name = "userId")
    private long mUserId;

    @Column(name = "examId")
    private long mExamId;

    public void setExamId(long examId) {
        mExamId = examId;
    }

    /**
     * 考试详细信息
     */
    @Column(name = "exam", isJsonText = true)
    @JsonProperty("exam")
    private ExamInfo mExamInfo;

    /**
     * 考生信息
     */
    @Column(name = "examinee", isJsonText = true)
    @JsonProperty("examinee")
    private ExamineeInfo mExamineeInfo;

    /**
     * 考试统计信息
     */
    @Column(name = "exam_result_statistics", isJsonText = true)
    @JsonProperty("exam_result_statistics")
    private ExamResultStatistics mExamResultStatistics;

    /**
     * 上一次考试结果
     */
    @Column(name = "last_exam_result", isJsonText = true)
    @JsonProperty("last_exam_result")
    private LastExamResult mLastExamResult;

    public long getUserId() {
        return mUserId;
    }

    /**
     * ActiveAndroid creates instances through a public no-arg constructor when loading rows, and
     * Jackson uses it when decoding; super() sets up the Model base state.
     */
    public ExamDetail() {
        super();
    }

    public long getExamId() {
        return mExamId;
    }

    public void setUserId(long userId) {
        mUserId = userId;
    }

    public ExamInfo getExamInfo() {
        return mExamInfo;
    }

    public void setExamInfo(ExamInfo examInfo) {
        mExamInfo = examInfo;
    }

    public ExamineeInfo getExamineeInfo() {
        return mExamineeInfo;
    }

    public void setExamineeInfo(ExamineeInfo examineeInfo) {
        mExamineeInfo = examineeInfo;
    }

    public ExamResultStatistics getExamResultStatistics() {
        return mExamResultStatistics;
    }

    public void setExamResultStatistics(ExamResultStatistics examResultStatistics) {
        mExamResultStatistics = examResultStatistics;
    }

    public LastExamResult getLastExamResult() {
        return mLastExamResult;
    }

    public void setLastExamResult(LastExamResult lastExamResult) {
        mLastExamResult = lastExamResult;
    }
}
