package com.nd.hy.android.exam.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Body of login (POST /v1/users/login). Session id and code are only set when a verify code was
 * asked for; null values are still written.
 */
public class LoginReqBody implements Serializable {

    @JsonProperty("user_name")
    private String mUserName;

    /**
     * Encrypted by LoginEncryptUtil.
     */
    @JsonProperty("password")
    private String mPassword;

    @JsonProperty("session_id")
    private String mSessionId;

    @JsonProperty("vcode")
    private String mVcode;

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public void setVcode(String vcode) {
        mVcode = vcode;
    }
}
