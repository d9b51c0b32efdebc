/*
 * Binds one page of exam results from JSON: page size, page number, total record count and a list
 * of entries. Each ExamResultInfo pairs an ExamInfo with its ExamResultStatistics. It extends the
 * ActiveAndroid Model, so it can also be saved locally together with a user id, type and status
 * that carry no JSON annotation.
 */
package com.nd.hy.android.exam.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings( { "UnusedDeclaration" })
public class ExamResultInfoWrapper implements Serializable {
    @JsonProperty("page_size")
    private Integer                 mPageSize;

    @JsonProperty("page_no")
    private Integer                 mPageNumber;

    @JsonProperty("total_record_count")
    private Integer                 mTotalRecordCount;

    // Null when the response omits the data key; getExamResultInfoList passes that null on
    // unchanged.
    @JsonProperty("data")
    private List<ExamResultInfo>    mExamResultInfoList;

    public Integer getPageSize() {
        return mPageSize;
    }

    public Integer getPageNumber() {
        return mPageNumber;
    }

    public Integer getTotalRecordCount() {
        return mTotalRecordCount;
    }

    public List<ExamResultInfo> getExamResultInfoList() {
        return mExamResultInfoList;
    }

    public static class ExamResultInfo extends Model implements Serializable{
        /**
         * Primitive ints, so an unset type or status reads as 0 rather than null.
         */
        private @Column(name = "type") int mType;
        private @Column(name = "status")int mStatus;
        /**
         * Persisted through a single column, examInfo, flagged isJsonText, and bound from the JSON
         * key exam.
         */
        @Column(isJsonText = true, name="examInfo")
        @JsonProperty( "exam")
        private ExamInfo        mExamInfo;
        @Column(isJsonText = true, name="resultInfo")
        @JsonProperty( "exam_result_statistics")
        private ExamResultStatistics mResultStatistics;

        public void setExamInfo(ExamInfo examInfo) {
            mExamInfo = examInfo;
        }

        public void setResultStatistics(ExamResultStatistics resultStatistics) {
            mResultStatistics = resultStatistics;
        }

        public void setType(int type) {
            this.mType = type;
        }

        public void setUserId(long userId) {
            this.mUserId = userId;
        }

        private @Column(name = "userId") long mUserId;

        public void setStatus(int status) {
            this.mStatus = status;
        }

        public ExamInfo getExamInfo() {
            return mExamInfo;
        }

        public ExamResultStatistics getResultStatistics() {
            return mResultStatistics;
        }

        public int getType() {
          return  mType;
        }

        public long getUserId() {
            return mUserId;
        }

        public int getStatus() {
            return mStatus;
        }
    }
}
