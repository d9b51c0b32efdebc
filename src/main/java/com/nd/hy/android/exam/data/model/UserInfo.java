package com.nd.hy.android.exam.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.exam.data.utils.AuthProvider;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.io.Serializable;

/**
 * Profile of a user: sent by alterUserInfo, returned by alterUserInfo and getUserInfo. The current
 * user's copy is kept in a SharedPrefCache keyed by user id.
 */
public class UserInfo implements Serializable {

    private static final String CACHE_NAME = "UserInfo";

    @JsonProperty("id_card")
    private String mIdCard;

    /**
     * 登录账号
     */
    @JsonProperty("user_name")
    private String mAccount;

    @JsonProperty("phone")
    private String mPhone;

    @JsonProperty("email")
    private String mEmail;

    /**
     * 姓名, shown on the more page.
     */
    @JsonProperty("name")
    private String mName;

    /**
     * Avatar URI.
     */
    @JsonProperty("photo")
    private String mPhoto;

    /**
     * No-argument constructor used by Jackson.
     */
    public UserInfo() {
    }

    public UserInfo(String idCard, String account, String phone, String email) {
        mIdCard = idCard;
        mAccount = account;
        mPhone = phone;
        mEmail = email;
    }

    /**
     * Null when nothing was saved for the current user.
     */
    public static UserInfo loadCurrentUserInfo() {
        return getCache().get(String.valueOf(AuthProvider.INSTANCE.getUserId()));
    }

    public void saveCurrentUserInfo() {
        getCache().put(String.valueOf(AuthProvider.INSTANCE.getUserId()), this);
    }

    private static SharedPrefCache<String, UserInfo> getCache() {
        return new SharedPrefCache<>(AppContextUtil.getContext(), CACHE_NAME, UserInfo.class);
    }

    public String getIdCard() {
        return mIdCard;
    }

    public String getAccount() {
        return mAccount;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getName() {
        return mName;
    }

    public String getPhoto() {
        return mPhoto;
    }

    public void setPhoto(String photo) {
        mPhoto = photo;
    }
}
