package com.nd.hy.android.exam.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The "examinee" part of an exam detail or score item: the user's standing in one exam. Values are
 * boxed, so absent keys stay null.
 */
public class ExamineeInfo implements Serializable {

    @JsonProperty("exam_id")
    private Long mExamId;

    @JsonProperty("total_score")
    private Float mTotalScore;

    @JsonProperty("is_passed")
    private Boolean mIsPassed;

    /**
     * 考场名称
     */
    @JsonProperty("room_name")
    private String mRoomName;

    public Long getExamId() {
        return mExamId;
    }

    public Float getTotalScore() {
        return mTotalScore;
    }

    public Boolean isPassed() {
        return mIsPassed;
    }

    public String getRoomName() {
        return mRoomName;
    }
}
