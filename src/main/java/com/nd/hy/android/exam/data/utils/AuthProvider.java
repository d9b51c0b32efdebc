/*
 * Keeps the last logged-in user's record in a shared-preference cache under the single key
 * "LastUser", and each getter reads it back from that cache on every call. The setters for the
 * token and the guest flag read the stored record, change one field and write the whole record
 * back. They therefore change nothing persisted when no record is stored. Guest mode uses an
 * in-memory flag only while no record exists.
 */
package com.nd.hy.android.exam.data.utils;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.exam.data.model.UserLoginInfo;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

public enum AuthProvider {
    INSTANCE;

    private static final String LAST_USER = "LastUser";
    /**
     * Static cache shared by the single enum constant, built when the enum is first used, so the
     * application context must already be available then.
     */
    private static SharedPrefCache<String, UserLoginInfo> sLastUser =
            new SharedPrefCache<>(AppContextUtil.getContext(), LAST_USER, UserLoginInfo.class);
    /**
     * Held only in memory, so it is lost with the process; isGuestMode reads it only while no user
     * record is stored.
     */
    public boolean mIsGuestMode = false;

    public String getLastUserName() {
        return sLastUser.get(LAST_USER) == null ? null : sLastUser.get(LAST_USER).getUserName();
    }

    public UserLoginInfo getUserInfo() {
        return sLastUser.get(LAST_USER);
    }

    public void setUserInfo(UserLoginInfo userInfo) {
        sLastUser.put(LAST_USER, userInfo);
    }

    public long getUserId() {
        // Returns 0 when no user record is stored.
        return sLastUser.get(LAST_USER) == null ? 0 : sLastUser.get(LAST_USER).getUserId();
    }

    public void setAccessToken(String accessToken) {
        UserLoginInfo userLoginInfo = getUserInfo();
        if (userLoginInfo != null) {
            userLoginInfo.setAccessToken(accessToken);
            setUserInfo(userLoginInfo);
        }
    }

    public String getAccessToken() {
        return sLastUser.get(LAST_USER) == null ? null : sLastUser.get(LAST_USER).getAccessToken();
    }

    public String getRefreshToken() {
        return sLastUser.get(LAST_USER) == null ? null : sLastUser.get(LAST_USER).getRefreshToken();
    }

    public boolean isGuestMode() {
        if (sLastUser.get(LAST_USER) == null) {
            return mIsGuestMode;
        } else {
            return getUserInfo().isGuest();
        }
    }


    /**
     * The in-memory flag is set first so guest mode is still reported when no record exists to
     * carry it.
     */
    public void setGuestMode(boolean isGuest) {
        mIsGuestMode = isGuest;
        UserLoginInfo userLoginInfo = getUserInfo();
        if (userLoginInfo != null) {
            userLoginInfo.setGuest(isGuest);
            setUserInfo(userLoginInfo);
        }
    }

    /**
     * Clears only the access token; the refresh token stays in the record.
     */
    public void setAccessTokenInvalid() {
        UserLoginInfo userLoginInfo = getUserInfo();
        if (userLoginInfo != null) {
            userLoginInfo.setAccessToken(null);
            setUserInfo(userLoginInfo);
        }
    }
}
