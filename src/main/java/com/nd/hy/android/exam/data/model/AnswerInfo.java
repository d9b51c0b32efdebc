/*
 * Top level of a submitted or fetched answer sheet decoded from JSON: session, paper, unit and
 * user identifiers, a score and a version, plus a list of per-question AnswerSubInfo entries that
 * each hold their own AnswerDetail list. It is a plain Serializable holder whose getters and
 * setters only read and write the fields.
 */
package com.nd.hy.android.exam.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class AnswerInfo implements Serializable {

    @JsonProperty("score")
    private int score;
    /**
     * user_id and paper_id are longs, so ids beyond the int range decode without overflow; absent
     * keys leave 0.
     */
    @JsonProperty("user_id")
    private long userId;
    @JsonProperty("answer_session_id")
    private String answerSessionId;
    /**
     * Null when the JSON has no answers key, and an empty list when the key holds an empty array;
     * callers should handle both.
     */
    @JsonProperty("answers")
    private List<AnswerSubInfo> answers;
    /**
     * Kept as a String, unlike the int type codes on the nested classes.
     */
    @JsonProperty("unit_paper_type")
    private String unitPaperType;
    @JsonProperty("app_id")
    private String appId;
    @JsonProperty("paper_id")
    private long paperId;
    /**
     * Defaults to 0 when the key is missing.
     */
    @JsonProperty("version")
    private int version;
    @JsonProperty("unit_id")
    private String unitId;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getAnswerSessionId() {
        return answerSessionId;
    }

    public void setAnswerSessionId(String answerSessionId) {
        this.answerSessionId = answerSessionId;
    }

    public List<AnswerSubInfo> getAnswers() {
        return answers;
    }

    public void setAnswers(List<AnswerSubInfo> answers) {
        this.answers = answers;
    }

    public String getUnitPaperType() {
        return unitPaperType;
    }

    public void setUnitPaperType(String unitPaperType) {
        this.unitPaperType = unitPaperType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public long getPaperId() {
        return paperId;
    }

    public void setPaperId(long paperId) {
        this.paperId = paperId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

}
