/*
 * Decodes one page of a paged exam-and-examinee listing. The wrapper itself is a plain
 * Serializable holder of page_size, page_no, total_record_count and the data list. Each list
 * element, ExamExamineeInfo, is also an ActiveAndroid Model: its exam and examinee sections come
 * from JSON and are stored as JSON-text columns. Its status, type and userId columns have no JSON
 * mapping and must be set by code before the rows are saved.
 */
package com.nd.hy.android.exam.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The wrapper is not a Model, so only the list elements can be saved to the database.
 */
public class ExamExamineeInfoWrapper implements Serializable {

    /**
     * Jackson needs a no-arg constructor to create the object before filling fields.
     */
    public ExamExamineeInfoWrapper() {

    }

    /**
     * Stores the arguments as given, including the same list reference; nothing is copied or
     * checked.
     */
    public ExamExamineeInfoWrapper(Integer pageSize, Integer pageNumber, Integer totalRecordCount,
                                   List<ExamExamineeInfo> examExamineeInfoList) {
        mPageSize = pageSize;
        mPageNumber = pageNumber;
        mTotalRecordCount = totalRecordCount;
        mExamExamineeInfoList = examExamineeInfoList;
    }

    /**
     * 每页多少条
     */
    @JsonProperty("page_size")
    private Integer mPageSize;

    /**
     * 当前多少页
     */
    @JsonProperty("page_no")
    private Integer mPageNumber;

    /**
     * 共有多少条
     */
    @JsonProperty("total_record_count")
    private Integer mTotalRecordCount;

    /**
     * Paging fields are boxed Integers, so an absent key reads as null rather than 0.
     */
    public Integer getPageSize() {
        return mPageSize;
    }

    public void setPageSize(Integer pageSize) {
        mPageSize = pageSize;
    }

    public Integer getPageNumber() {
        return mPageNumber;
    }

    public void setPageNumber(Integer pageNumber) {
        mPageNumber = pageNumber;
    }

    public Integer getTotalRecordCount() {
        return mTotalRecordCount;
    }

    public void setTotalRecordCount(Integer totalRecordCount) {
        mTotalRecordCount = totalRecordCount;
    }



    /**
     * 考试考生信息列表
     */
    @JsonProperty("data")
    private List<ExamExamineeInfo> mExamExamineeInfoList;

    /**
     * Null when the response has no data key.
     */
    public List<ExamExamineeInfo> getExamExamineeInfoList() {
        return mExamExamineeInfoList;
    }

    public void setExamExamineeInfoList(List<ExamExamineeInfo> examExamineeInfoList) {
        mExamExamineeInfoList = examExamineeInfoList;
    }

    @Override
    public String toString() {
        // Includes each list element through its own toString, so large pages produce long
        // strings.
        return "ExamExamineeInfoWrapper{" +
                "mPageSize=" + mPageSize +
                ", mPageNumber=" + mPageNumber +
                ", mTotalRecordCount=" + mTotalRecordCount +
                ", mExamExamineeInfoList=" + mExamExamineeInfoList +
                '}';
    }

    /**
     * Static nested class, so ActiveAndroid and Jackson can instantiate it without an outer
     * wrapper instance.
     */
    public static class ExamExamineeInfo extends Model implements Serializable {


        /**
         * Public no-arg constructor required for both ActiveAndroid row loading and Jackson
         * decoding.
         */
        public ExamExamineeInfo() {

        }


        /**
         * 考试详细信息
         */
        @Column(name = "examInfo", isJsonText = true)
        @JsonProperty("exam")
        private ExamInfo mExamInfo;

        /**
         * 考生信息
         */
        @Column(name = "examineeInfo", isJsonText = true)
        @JsonProperty("examinee")
        private ExamineeInfo mExamineeInfo;

        /**
         * 考试状态
         */
        @Column(name = "status")
        private int mStatus;

        public int getStatus() {
            return mStatus;
        }

        /**
         * 考试类型
         */
        @Column(name = "type")
        private int mType;

        public void setStatus(int status) {
            mStatus = status;
        }

        public int getType() {
            return mType;
        }

        public void setType(int type) {
            mType = type;
        }


        /**
         * Column set by code through setUserId, not decoded from JSON; left at 0 otherwise.
         */
        @Column(name = "userId")
        private long mUserId;

        public long getUserId() {
            return mUserId;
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

        @Override
        public String toString() {
            // Builds the text from the exam, examinee, type and user id fields.
            return "ExamExamineeInfo{" +
                    "mExamInfo=" + mExamInfo +
                    ", mExamineeInfo=" + mExamineeInfo +
                    ", mType=" + mType +
                    ", mUserId=" + mUserId +
                    '}';
        }
    }
}
