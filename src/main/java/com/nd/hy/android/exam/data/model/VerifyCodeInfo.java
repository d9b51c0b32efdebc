package com.nd.hy.android.exam.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Verify-code challenge, from getVerifyCode or from the attach data of a failed login. The typed
 * code is kept here and sent with the session id on the next login.
 */
public class VerifyCodeInfo implements Serializable {

    @JsonProperty("has_code")
    private boolean mHasCode;

    @JsonProperty("session_id")
    private String mSessionId;

    /**
     * URI of the code image.
     */
    @JsonProperty("image")
    private String mImage;

    private String mVerifyCode;

    public boolean isHasCode() {
        return mHasCode;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getImage() {
        return mImage;
    }

    public String getVerifyCode() {
        return mVerifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        mVerifyCode = verifyCode;
    }
}
