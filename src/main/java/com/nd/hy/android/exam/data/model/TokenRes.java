package com.nd.hy.android.exam.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.exam.data.utils.AuthProvider;

import java.io.Serializable;

/**
 * Response of tokenVerify and tokenRefresh: the tokens to use from now on.
 */
public class TokenRes implements Serializable {

    @JsonProperty("access_token")
    private String mAccessToken;

    @JsonProperty("refresh_token")
    private String mRefreshToken;

    /**
     * Stores both tokens on the saved login. Does nothing when no user is stored.
     */
    public void updateToken() {
        UserLoginInfo userLoginInfo = AuthProvider.INSTANCE.getUserInfo();
        if (userLoginInfo != null) {
            userLoginInfo.setAccessToken(mAccessToken);
            userLoginInfo.setRefreshToken(mRefreshToken);
            AuthProvider.INSTANCE.setUserInfo(userLoginInfo);
        }
    }
}
