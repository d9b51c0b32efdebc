package com.nd.hy.android.exam.data.service;

import com.nd.hy.android.exam.data.model.ExamDetail;
import com.nd.hy.android.exam.data.model.ExamExamineeInfoWrapper;
import com.nd.hy.android.exam.data.model.ExamInfo;
import com.nd.hy.android.exam.data.model.ExamResultInfoWrapper;
import com.nd.hy.android.exam.data.model.ExamResultRecord;
import com.nd.hy.android.exam.data.model.ExamResultStatistics;
import com.nd.hy.android.exam.data.model.LoginReqBody;
import com.nd.hy.android.exam.data.model.MessageWrapper;
import com.nd.hy.android.exam.data.model.PaperAndQuestionEntry;
import com.nd.hy.android.exam.data.model.PaperSnapInfo;
import com.nd.hy.android.exam.data.model.QuestionResult;
import com.nd.hy.android.exam.data.model.ScoreInfo;
import com.nd.hy.android.exam.data.model.ServerTime;
import com.nd.hy.android.exam.data.model.SystemMessage;
import com.nd.hy.android.exam.data.model.TokenRes;
import com.nd.hy.android.exam.data.model.UmengDeviceToken;
import com.nd.hy.android.exam.data.model.UnitQuestionIdInfo;
import com.nd.hy.android.exam.data.model.UnitQuestionInfo;
import com.nd.hy.android.exam.data.model.UserInfo;
import com.nd.hy.android.exam.data.model.UserLoginInfo;
import com.nd.hy.android.exam.data.model.UserPhoto;
import com.nd.hy.android.exam.data.model.VerifyCodeInfo;

import java.util.List;

import rx.Observable;

/**
 * Holds the three services passed in at construction. Every getter returns that instance as given,
 * null included. UmengServer is declared here but not held.
 */
public class DataLayer {

    public interface UserService {
        Observable<TokenRes> tokenVerify();

        Observable<TokenRes> tokenRefresh();

        Observable<UserInfo> getUserInfo(long userId);

        Observable<VerifyCodeInfo> getVerifyCode();

        Observable<UserLoginInfo> login(LoginReqBody loginReqBody);

        Observable<UserLoginInfo> guestLogin();

        Observable<ServerTime> getServerTime();

        Observable<UserInfo> alterUserInfo(long userId, UserInfo userInfo);

        Observable<UserPhoto> uploadUserPhoto(UserPhoto userPhoto);

        Observable<Boolean> sendFeedback(String feedback, String contact);

        /**
         * These two members have the same signatures as the ones in UmengServer, but UserService
         * does not extend it, so an implementation of one is not usable as the other.
         */
        Observable<Void> setUmengDeviceToken(UmengDeviceToken umengDeviceToken);

        Observable<List<String>> getUmengTags(long uid);

        Observable<SystemMessage> getSystemMessage(int messageType, int systemMessageId);
    }

    /**
     * isRead is a boxed Boolean, so callers can pass null where a primitive would not allow it.
     */
    public interface MessageService {
        /**
         * Paged by beginIndex and count rather than by page number.
         */
        Observable<MessageWrapper> getMessageWrapper(Integer[] messageTypes, Boolean isRead, int beginIndex, int count);

        Observable<MessageWrapper> getDiskMessageWrapper(Boolean isRead);

        Observable<Integer> getUserMessageCount(Boolean isRead, Integer[] messageTypes);

        Observable<Void> makeUserMessageRead();

        Observable<Void> makeMessageRead(long id);

        Observable<Void> saveToDiskObserver(MessageWrapper messageWrapper, Boolean isRead);

        /**
         * The only synchronous member. saveToDiskObserver takes the same arguments but returns an
         * Observable.
         */
        void saveToDisk(MessageWrapper messageWrapper, Boolean isRead);
    }

    public interface UmengServer {
        Observable<Void> setUmengDeviceToken(UmengDeviceToken umengDeviceToken);

        Observable<List<String>> getUmengTags(long uid);
    }

    public interface ExamService {
        Observable<ExamDetail> getNetExamDetail(long examId);

        Observable<ExamDetail> getDiskExamDetail(long examId);

        Observable<ExamInfo> getExamInfo(long examId);

        /**
         * userId is an int here, while UserService.getUserInfo takes a long.
         */
        Observable<ScoreInfo> getScoreList(int userId, int pageNumber, int pageSize);

        Observable<List<ExamResultStatistics>> getExamResultInfo(long examId, List<Long> examineeIds);

        Observable<ExamResultRecord> createExamResults(long examId, long examineeId);

        Observable<Void> saveResults(long examResultId, List<QuestionResult> questionResults);

        Observable<ExamResultRecord> submitResults(long examResultId);

        /**
         * Paged by page and pageSize. The method name is spelled as declared, and implementations
         * must match it.
         */
        Observable<ExamExamineeInfoWrapper> getExamExamineeInfoWrraper(Integer[] classIds, Integer[] examIds, int page, int pageSize);

        /**
         * isPublish is passed as an int, not a boolean.
         */
        Observable<ExamResultInfoWrapper> getExamResultInfoWrapper(Integer[] classIds, Integer[] examIds, int isPublish, int page, String examName, String sortName);

        Observable<List<ExamResultInfoWrapper.ExamResultInfo>> getLocalExamResultInfoList(Integer[] classIds, Integer[] examIds);

        Observable<List<ExamResultStatistics>> getExamineeList(long examId, List<Long> classIds);

        Observable<List<ExamResultRecord>> getExamResultRecord(long examId);

        Observable<PaperAndQuestionEntry> getPaperSnapAndQuestionResult(long paperId);

        Observable<PaperSnapInfo> getExamPaperSnap(long examPaperId);

        Observable<List<UnitQuestionInfo>> getUnitQuestionSnap(long paperId, List<UnitQuestionIdInfo> unitQuestionIdInfos);
    }

    /**
     * Package-private, so classes in this package can read or replace these fields directly.
     */
    UserService mUserService;
    ExamService mExamService;
    MessageService mMessageService;

    public DataLayer(UserService userService, ExamService examService, MessageService messageService) {

        mUserService = userService;
        mExamService = examService;
        mMessageService = messageService;
    }

    public UserService getUserService() {
        return mUserService;
    }

    public ExamService getExamService() {
        return mExamService;
    }

    public MessageService getMessageService() {
        return mMessageService;
    }
}
