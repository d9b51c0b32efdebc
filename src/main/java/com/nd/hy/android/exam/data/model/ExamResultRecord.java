package com.nd.hy.android.exam.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One answering session of an exam, as created, submitted or listed by the server. Same keys as
 * LastExamResult; here absent numbers read as 0.
 */
@SuppressWarnings({"UnusedDeclaration"})
public class ExamResultRecord implements Serializable {

    // The result record's own id, distinct from mExamId.
    @JsonProperty("id")
    private long mId;

    @JsonProperty("exam_id")
    private long mExamId;

    // Bound to the key exactly as written here, as in LastExamResult.
    @JsonProperty("submin_paper_time")
    private String mSubmitPaperTime;

    @JsonProperty("objective_score")
    private float mObjectiveScore;

    @JsonProperty("subjective_score")
    private float mSubjectiveScore;

    @JsonProperty("status")
    private int mStatus;

    public long getId() {
        return mId;
    }

    public long getExamId() {
        return mExamId;
    }

    public String getSubmitPaperTime() {
        return mSubmitPaperTime;
    }

    public float getObjectiveScore() {
        return mObjectiveScore;
    }

    public float getSubjectiveScore() {
        return mSubjectiveScore;
    }

    public int getStatus() {
        return mStatus;
    }
}
