/*
 * Holds one exam's settings as Jackson binds them from JSON. The boolean permission getters turn a
 * null Boolean into false. isAllowViewScore and isAllowViewParse combine the general flag, its
 * locale variant and the exam status into one answer. isStart and isEnd parse the stored start and
 * end date strings with Joda-Time and compare them with a server time in milliseconds that the
 * caller passes in, so no device clock is read here. A selected flag is carried as client-side
 * state with no JSON key annotation.
 */
package com.nd.hy.android.exam.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * Serializable, so every field type added here must also be serializable; the boxed types and
 * String already are.
 */
public class ExamInfo implements Serializable {

    @JsonProperty("id")
    private Long    mExamId;

    @JsonProperty("name")
    private String  mName;

    @JsonProperty("status")
    private Integer mStatus;

    @JsonProperty("type")
    private Integer mType;

    @JsonProperty("subject_name")
    private String  mSubjectName;

    @JsonProperty("answer_number")
    private Integer mAnswerNumber;

    @JsonProperty("is_limit_answer_number")
    private Boolean mIsLimitAnswerTimes;

    @JsonProperty("total_score")
    private Float   mTotalScore;

    @JsonProperty("pass_mark")
    private Float   mPassMark;

    @JsonProperty("attentions")
    private String  mAttention;

    @JsonProperty("allow_mobile_answer")
    private Boolean mAllowMobileAnswer;

    @JsonProperty("check_answer_time")
    private Boolean mCheckAnswerTime;

    @JsonProperty("answer_time")
    private Integer mAnswerTime;

    @JsonProperty("start_date")
    private String  mStartDate;

    @JsonProperty("end_date")
    private String  mEndDate;

    @JsonProperty("allow_view_score")
    private Boolean mAllowViewScore;

    @JsonProperty("allow_view_parse")
    private Boolean mAllowViewParse;

    /**
     * A primitive int, so a response without this key leaves it at 0 instead of null, unlike the
     * boxed fields around it.
     */
    @JsonProperty("min_submit_paper_time")
    private int     mMinSubmitPaperTime;

    @JsonProperty("allow_locale_view_parse")
    private Boolean mAllowLocaleViewParse;

    @JsonProperty("allow_locale_view_score")
    private Boolean mAllowLocaleViewScore;

    /**
     * Starts as false rather than null, so getSelected returns null only after setSelected(null).
     */
    private Boolean selected = false;

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    /**
     * No-argument constructor for Jackson, which fills the annotated private fields after creating
     * the object.
     */
    public ExamInfo() {

    }

    /**
     * Fields not assigned here, such as the score view flag and the locale variants, stay null.
     * The boolean getters read null as false.
     */
    public ExamInfo(Long examId,
                    String name,
                    Integer status,
                    Integer type,
                    String subjectName,
                    Integer answerNumber,
                    Boolean isLimitAnswerTimes,
                    Float totalScore,
                    Float passMark,
                    String attention,
                    Boolean allowMobileAnswer,
                    Boolean allowViewAnswer,
                    Boolean checkAnswerTime,
                    Integer answerTime,
                    String startDate,
                    String endDate,
                    int minSubmitPaperTime) {
        this.mExamId = examId;
        this.mName = name;
        this.mStatus = status;
        this.mType = type;
        this.mSubjectName = subjectName;
        this.mAnswerNumber = answerNumber;
        this.mIsLimitAnswerTimes = isLimitAnswerTimes;
        this.mTotalScore = totalScore;
        this.mPassMark = passMark;
        this.mAttention = attention;
        this.mAllowMobileAnswer = allowMobileAnswer;
        // The allowViewAnswer argument is stored in the view-parse flag, so it drives
        // getAllowViewParse and isAllowViewParse.
        this.mAllowViewParse = allowViewAnswer;
        this.mCheckAnswerTime = checkAnswerTime;
        this.mAnswerTime = answerTime;
        this.mStartDate = startDate;
        this.mEndDate = endDate;
        this.mMinSubmitPaperTime = minSubmitPaperTime;
    }

    public Boolean getLimitAnswerTimes() {
        return this.mIsLimitAnswerTimes;
    }

    // 是否允许查看分数
    public boolean getAllowViewScore() {
        // Testing for null before unboxing keeps an absent key from throwing a
        // NullPointerException.
        return (mAllowViewScore != null && mAllowViewScore);
    }

    public boolean getAllowLocaleViewScore() {
        return (mAllowLocaleViewScore != null && mAllowLocaleViewScore);
    }

    public boolean isAllowViewScore() {
        // The locale flag alone is enough; otherwise the general flag must be true and the status
        // must equal STATUS_PUBLISHED (90). Example: locale null, general true and status 80 gives
        // false; the same with status 90 gives true. The null check on mStatus comes first because
        // comparing a null Integer with an int would throw on unboxing.
        return getAllowLocaleViewScore() || (getAllowViewScore() && mStatus != null && mStatus == ExamStatuses.STATUS_PUBLISHED);
    }

    public boolean isAllowViewParse() {
        // Same rule as isAllowViewScore, applied to the parse flags: the locale permission wins on
        // its own, otherwise the general permission plus status 90 is needed.
        return getAllowLocaleViewParse() || (getAllowViewParse() && mStatus != null && mStatus == ExamStatuses.STATUS_PUBLISHED);
    }

    // 是否允许查看答案
    public boolean getAllowViewParse() {
        return (mAllowViewParse != null && mAllowViewParse);
    }

    public boolean getAllowLocaleViewParse() {
        return (mAllowLocaleViewParse != null && mAllowLocaleViewParse);
    }

    public Boolean getCheckAnswerTime() {
        return this.mCheckAnswerTime;
    }

    public void setCheckAnswerTime(Boolean checkAnswerTime) {
        this.mCheckAnswerTime = checkAnswerTime;
    }

    public Long getExamId() {
        return mExamId;
    }

    public void setExamId(Long examId) {
        this.mExamId = examId;
    }

    public String getName() {
        return mName;
    }

    public Boolean getIsLimitAnswerTimes() {
        return mIsLimitAnswerTimes;
    }

    public void setIsLimitAnswerTimes(Boolean isLimitAnswerTimes) {
        this.mIsLimitAnswerTimes = isLimitAnswerTimes;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public Integer getStatus() {
        return mStatus;
    }

    public void setStatus(Integer status) {
        this.mStatus = status;
    }

    public Integer getType() {
        return mType;
    }

    public void setType(Integer type) {
        this.mType = type;
    }

    public String getSubjectName() {
        return mSubjectName;
    }

    public void setSubjectName(String subjectName) {
        this.mSubjectName = subjectName;
    }

    public Integer getAnswerNumber() {
        // A missing count comes back as Integer.MAX_VALUE, so a comparison such as used <
        // getAnswerNumber() holds for every count below Integer.MAX_VALUE and never unboxes null.
        return mAnswerNumber == null ? Integer.MAX_VALUE : mAnswerNumber;
    }

    public void setAnswerNumber(Integer answerNumber) {
        this.mAnswerNumber = answerNumber;
    }

    public Float getTotalScore() {
        return mTotalScore;
    }

    public void setTotalScore(Float totalScore) {
        this.mTotalScore = totalScore;
    }

    public Float getPassMark() {
        return mPassMark;
    }

    public void setPassMark(Float passMark) {
        this.mPassMark = passMark;
    }

    public String getAttention() {
        return mAttention;
    }

    public void setAttention(String attention) {
        this.mAttention = attention;
    }

    public Boolean getAllowMobileAnswer() {
        return mAllowMobileAnswer;
    }

    public void setAllowMobileAnswer(Boolean allowMobileAnswer) {
        this.mAllowMobileAnswer = allowMobileAnswer;
    }

    public Integer getAnswerTime() {
        return mAnswerTime;
    }

    public void setAnswerTime(Integer answerTime) {
        this.mAnswerTime = answerTime;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public void setStartDate(String startDate) {
        this.mStartDate = startDate;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public void setEndDate(String endDate) {
        this.mEndDate = endDate;
    }

    public int getMinSubmitPaperTime() {
        return mMinSubmitPaperTime;
    }

    public void setMinSubmitPaperTime(int minSubmitPaperTime) {
        this.mMinSubmitPaperTime = minSubmitPaperTime;
    }

    public boolean isStart(long serverTime) {
        // Joda-Time parses the start date string, and a string it cannot parse makes the
        // constructor throw IllegalArgumentException. The difference is in milliseconds and the
        // test is strict: a serverTime exactly at the start gives 0 and returns false, and one
        // millisecond later returns true.
        long sinceStart = serverTime - new DateTime(mStartDate).getMillis();
        return sinceStart > 0;
    }

    public boolean isEnd(long serverTime) {
        // Same strict comparison against the end date: with an end of 1,000,000 ms, serverTime
        // 1,000,000 returns false and 1,000,001 returns true.
        long sinceEnd = serverTime - new DateTime(mEndDate).getMillis();
        return sinceEnd > 0;
    }

    @Override
    public String toString() {
        // Covers the identity, scoring, timing and date fields; the view-permission flags, the
        // answer-limit flag and selected are not in the text.
        return "ExamInfo{" +
                "mExamId=" + mExamId +
                ", mName='" + mName + '\'' +
                ", mStatus=" + mStatus +
                ", mType=" + mType +
                ", mSubjectName='" + mSubjectName + '\'' +
                ", mAnswerNumber=" + mAnswerNumber +
                ", mTotalScore=" + mTotalScore +
                ", mPassMark=" + mPassMark +
                ", mAttention='" + mAttention + '\'' +
                ", mAllowMobileAnswer=" + mAllowMobileAnswer +
                ", mCheckAnswerTime=" + mCheckAnswerTime +
                ", mAnswerTime=" + mAnswerTime +
                ", mStartDate='" + mStartDate + '\'' +
                ", mEndDate='" + mEndDate + '\'' +
                ", mMinSubmitPaperTime='" + mMinSubmitPaperTime + '\'' +
                '}';
    }
}
