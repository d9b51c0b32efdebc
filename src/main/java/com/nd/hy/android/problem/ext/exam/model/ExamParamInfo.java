/*
 * Serializable bundle of parameters for one exam session: exam and result ids, a timer switch,
 * minimum submit times, remaining answer time, a type code, a status code and a Class reference.
 * Every accessor is a plain field read or write, so the caller must fill in each value before
 * passing the object on. Unset numbers read as 0, the flag as false and the Class as null.
 */
package com.nd.hy.android.problem.ext.exam.model;

import java.io.Serializable;

public class ExamParamInfo implements Serializable {
    /**
     * This status code is not covered by the sample comment below. It is stored as given, and
     * nothing in this class interprets it.
     */
    private int status;

    /**
     * examId : 1
     * resultId : 38
     * isNeedTimer : false
     * minSubmitTime : 10
     * remainderAnswerTime : 11
     * type : 1
     */
    private long examId;
    private long resultId;
    private boolean isNeedTimer;
    private long minSubmitTime;
    /**
     * Has its own accessors next to minSubmitTime. The two values are independent, and neither is
     * computed from the other.
     */
    private long minSubmitTimeTotal;
    private long remainderAnswerTime;
    private int type;
    private Class loginClasz;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getExamId() {
        return examId;
    }

    public void setExamId(long examId) {
        this.examId = examId;
    }

    public long getResultId() {
        return resultId;
    }

    public void setResultId(long resultId) {
        this.resultId = resultId;
    }

    public boolean isNeedTimer() {
        return isNeedTimer;
    }

    public void setIsNeedTimer(boolean isNeedTimer) {
        this.isNeedTimer = isNeedTimer;
    }

    public long getMinSubmitTime() {
        return minSubmitTime;
    }

    public void setMinSubmitTime(long minSubmitTime) {
        this.minSubmitTime = minSubmitTime;
    }

    public long getRemainderAnswerTime() {
        return remainderAnswerTime;
    }

    public void setRemainderAnswerTime(long remainderAnswerTime) {
        this.remainderAnswerTime = remainderAnswerTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getMinSubmitTimeTotal() {
        return minSubmitTimeTotal;
    }

    public void setMinSubmitTimeTotal(long minSubmitTimeTotal) {
        this.minSubmitTimeTotal = minSubmitTimeTotal;
    }

    public Class getLoginClasz() {
        return loginClasz;
    }

    public void setLoginClasz(Class loginClasz) {
        this.loginClasz = loginClasz;
    }
}
