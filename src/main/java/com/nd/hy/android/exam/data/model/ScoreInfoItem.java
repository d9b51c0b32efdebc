/*
 * Stores one score entry per row in the ScoreInfoItem table, with the type, user id, an exam info
 * string and the examinee as JSON text. It also binds the exam and the examinee from JSON.
 */
package com.nd.hy.android.exam.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@Table(name = "ScoreInfoItem")
@SuppressWarnings({"UnusedDeclaration", "NullableProblems"})
public class ScoreInfoItem extends Model implements Serializable {

    // Primitive columns, so an unset type or user id is stored as 0.
    private @Column(name = "type") int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private @Column(name = "userId") long userId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    private @Column(name = "examInfoString") String examInfoString;

    public String getExamInfoString() {
        return examInfoString;
    }

    public void setExamInfoString(String examInfoString) {
        this.examInfoString = examInfoString;
    }

    // Bound from the JSON key exam but carries no @Column, so a saved row keeps exam data only in
    // examInfoString, which nothing here derives from this field.
    @JsonProperty("exam")
    private ExamInfo examInfo;

    public ExamInfo getExamInfo() {
        return examInfo;
    }

    public void setExamInfo(ExamInfo examInfo) {
        this.examInfo = examInfo;
    }

    /**
     * 考试人信息
     */
    @Column(isJsonText = true, name = "examinee")
    @JsonProperty("examinee")
    private ExamineeInfo mExamineeInfo;

    public ExamineeInfo getExamineeInfo() {
        return mExamineeInfo;
    }

    public void setExamineeInfo(ExamineeInfo examineeInfo) {
        mExamineeInfo = examineeInfo;
    }
}
