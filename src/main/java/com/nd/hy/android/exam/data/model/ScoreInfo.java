package com.nd.hy.android.exam.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * One page of score items, in the page shape of ExamExamineeInfoWrapper.
 */
public class ScoreInfo implements Serializable {

    /**
     * 共有多少条; 0 when absent.
     */
    @JsonProperty("total_record_count")
    private int mTotalRecordCount;

    /**
     * Null when "data" is absent.
     */
    @JsonProperty("data")
    private List<ScoreInfoItem> mData;

    public int getTotalRecordCount() {
        return mTotalRecordCount;
    }

    public List<ScoreInfoItem> getData() {
        return mData;
    }
}
