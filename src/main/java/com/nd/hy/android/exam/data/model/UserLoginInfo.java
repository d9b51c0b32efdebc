/*
 * Holds the session returned by login and guest login: access and refresh tokens, user id and
 * name, session id, picture fields and two flags. Jackson fills the m-prefixed fields from
 * snake_case keys through their annotations, so renaming a Java field does not change the JSON it
 * reads.
 */
package com.nd.hy.android.exam.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class UserLoginInfo implements Serializable {
    /**
     * The public no-argument constructor lets Jackson create the object before it sets the fields.
     */
    public UserLoginInfo() {
    }
    @JsonProperty("access_token")
    private String mAccessToken;

    @JsonProperty("refresh_token")
    private String mRefreshToken;

    @JsonProperty("user_id")
    private long mUserId;

    @JsonProperty("user_name")
    private String mUserName;

    @JsonProperty("session_id")
    private String mSessionId;

    @JsonProperty("photo")
    private String mPhoto;

    /**
     * A boxed Boolean, so an absent has_code key stays null rather than false. getHasCode can
     * therefore return null, and unboxing that result would throw.
     */
    @JsonProperty("has_code")
    private Boolean mHasCode;

    /**
     * The guest flag is read from the JSON key reserved, not from a key named after guest status;
     * isGuest and setGuest both work on this field.
     */
    @JsonProperty("reserved")
    private boolean mIsGuest;

    @JsonProperty("image")
    private String mImage;

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        mRefreshToken = refreshToken;
    }

    public long getUserId() {
        return mUserId;
    }

    public void setUserId(long userId) {
        mUserId = userId;
    }

    public String getUserName() {

        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getSessionId() {

        return mSessionId;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public String getPhoto() {
        return mPhoto;
    }

    public void setPhoto(String photo) {
        mPhoto = photo;
    }

    public Boolean getHasCode() {
        return mHasCode;
    }

    public void setHasCode(Boolean hasCode) {
        this.mHasCode = hasCode;
    }

    public boolean isGuest() {
        return mIsGuest;
    }

    public void setGuest(boolean guest) {
        mIsGuest = guest;
    }


}
