/*
 * User and account service whose methods all return the server API's Observable from BaseManager
 * directly, with no caching, events or shared state. Only sendFeedback builds its own request
 * body; the rest pass their arguments through unchanged.
 */
package com.nd.hy.android.exam.data.service.impl;

import com.nd.hy.android.exam.data.model.FeedbackInfo;
import com.nd.hy.android.exam.data.model.LoginReqBody;
import com.nd.hy.android.exam.data.model.ServerTime;
import com.nd.hy.android.exam.data.model.SystemMessage;
import com.nd.hy.android.exam.data.model.TokenRes;
import com.nd.hy.android.exam.data.model.UmengDeviceToken;
import com.nd.hy.android.exam.data.model.UserInfo;
import com.nd.hy.android.exam.data.model.UserLoginInfo;
import com.nd.hy.android.exam.data.model.UserPhoto;
import com.nd.hy.android.exam.data.model.VerifyCodeInfo;
import com.nd.hy.android.exam.data.service.DataLayer;

import java.util.List;

import rx.Observable;

public class UserManager extends BaseManager implements DataLayer.UserService {

    @Override
    public Observable<UserLoginInfo> login(LoginReqBody loginReqBody) {
        return getApi().login(loginReqBody);
    }

    @Override
    public Observable<TokenRes> tokenRefresh() {
        return getApi().tokenRefresh();
    }

    @Override
    public Observable<TokenRes> tokenVerify() {
        return getApi().tokenVerify();
    }

    @Override
    public Observable<ServerTime> getServerTime() {
        return getApi().getServerTime();
    }

    @Override
    public Observable<VerifyCodeInfo> getVerifyCode() {
        return getApi().getVerifyCode();
    }


    /**
     * 上传用户照片
     */
    @Override
    public Observable<UserPhoto> uploadUserPhoto(UserPhoto userPhoto) {
        return getApi().uploadUserPhoto(userPhoto);
    }

    @Override
    public Observable<UserInfo> getUserInfo(long userId) {
        // The user id comes from the caller, not from AuthProvider as in the exam and message
        // services.
        return getApi().getUserInfo(userId);
    }

    /**
     * 提交意见反馈
     */
    @Override
    public Observable<Boolean> sendFeedback(String contact, String content){
        // Contact and content are wrapped into a FeedbackInfo request body. Neither is
        // checked here.
        FeedbackInfo feedbackInfo = new FeedbackInfo(contact, content);
        return getApi().sendFeedback(feedbackInfo);
    }

    @Override
    public Observable<UserInfo> alterUserInfo(long userId,UserInfo userInfo) {
        // The id and the UserInfo body are sent separately, and nothing here checks that they
        // describe the same user.
        return getApi().alterUserInfo(userId,userInfo);
    }

    @Override
    public Observable<Void> setUmengDeviceToken(UmengDeviceToken umengDeviceToken) {
        return getApi().setUmengDeviceToken(umengDeviceToken);
    }


    @Override
    public Observable<List<String>> getUmengTags(long userId) {
        return getApi().getUmengTags(userId);
    }

    /**
     * 获取系统消息
     */
    @Override
    public Observable<SystemMessage> getSystemMessage(int systemId,int channelId) {
        return getApi().getSystemMessage(systemId, channelId);
    }

    @Override
    public Observable<UserLoginInfo> guestLogin() {
        // Sends no credentials, unlike login, which sends a LoginReqBody.
        return getApi().guestLogin();
    }
}
