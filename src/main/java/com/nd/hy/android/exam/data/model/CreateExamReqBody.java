package com.nd.hy.android.exam.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Body of createExamResults (POST /v1/examresults): starts one answering session of a user on an
 * exam.
 */
public class CreateExamReqBody implements Serializable {

    @JsonProperty("exam_id")
    private long mExamId;

    @JsonProperty("user_id")
    private long mUserId;

    public void setExamId(long examId) {
        mExamId = examId;
    }

    public void setUserId(long userId) {
        mUserId = userId;
    }
}
