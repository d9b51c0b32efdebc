/*
 * Groups the app's data operations into three interfaces, for users, exams and messages, whose
 * calls return RxJava Observables. DataLayer holds one implementation of each, passed to the
 * constructor, and hands them out through its getters. Nothing here runs a request; the work
 * happens in whichever implementations are passed in. A fourth interface repeats the device-token
 * and tag calls of UserService, but DataLayer holds no instance of it. Several calls come in
 * network and disk pairs over the same data type.
 */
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

public class DataLayer {

    /**
     * Covers login, tokens, profile, feedback and push registration; login and guestLogin both
     * return a UserLoginInfo.
     */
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

        Observable<Boolean> sendFeedback(String contact, String content);

        /**
         * An Observable<Void> carries no value, so callers learn only of completion or error.
         */
        Observable<Void> setUmengDeviceToken(UmengDeviceToken umengDeviceToken);

        Observable<List<String>> getUmengTags(long uid);

        Observable<SystemMessage> getSystemMessage(int systemId, int channelId);
    }

    /**
     * messageTypes is an array of type codes, and isRead is a boxed Boolean, so a null may be
     * passed.
     */
    public interface MessageService {
        /**
         * Paged by page number and page size.
         */
        Observable<MessageWrapper> getMessageWrapper(Integer[] messageTypes, Boolean isRead, int pageNumber, int pageSize);

        /**
         * Takes only the read flag, with no types or paging, unlike getMessageWrapper.
         */
        Observable<MessageWrapper> getDiskMessageWrapper(Boolean isRead);

        Observable<Integer> getUserMessageCount(Boolean isRead, Integer[] messageTypes);

        Observable<Void> makeUserMessageRead();

        Observable<Void> makeMessageRead(long id);

        /**
         * saveToDiskObserver and saveToDisk take the same arguments, but saveToDisk returns
         * nothing, so its completion and errors are not reported through a stream.
         */
        Observable<Void> saveToDiskObserver(MessageWrapper messageWrapper, Boolean isRead);

        void saveToDisk(MessageWrapper messageWrapper, Boolean isRead);
    }

    /**
     * Has the same two signatures as the push calls in UserService; DataLayer keeps no field of
     * this type.
     */
    public interface UmengServer {
        Observable<Void> setUmengDeviceToken(UmengDeviceToken umengDeviceToken);

        Observable<List<String>> getUmengTags(long uid);
    }

    /**
     * Covers exam lookups, score lists, result statistics, saving and submitting results, and
     * paper and question snapshots.
     */
    public interface ExamService {
        Observable<ExamDetail> getNetExamDetail(long examId);

        Observable<ExamDetail> getDiskExamDetail(long examId);

        Observable<ExamInfo> getExamInfo(long examId);

        /**
         * type is ExamStatuses.TYPE_PRACTICE or ExamStatuses.TYPE_EXAM.
         */
        Observable<ScoreInfo> getScoreList(int type, int pageNumber, int pageSize);

        Observable<List<ExamResultStatistics>> getExamResultInfo(long userId, List<Long> examIds);

        Observable<ExamResultRecord> createExamResults(long userId, long examId);

        /**
         * saveResults takes a whole list of QuestionResult for one examResultId, while
         * submitResults takes only the id and returns an ExamResultRecord.
         */
        Observable<Void> saveResults(long examResultId, List<QuestionResult> questionResults);

        Observable<ExamResultRecord> submitResults(long examResultId);

        Observable<ExamExamineeInfoWrapper> getExamExamineeInfoWrraper(Integer[] types, Integer[] statuses, int pageNumber, int pageSize);

        /**
         * Only the first page is written to the local cache.
         */
        Observable<ExamResultInfoWrapper> getExamResultInfoWrapper(Integer[] types, Integer[] statuses, int pageNumber, int pageSize, String orderBy, String order);

        /**
         * Takes the same type and status filters as getExamResultInfoWrapper but no paging or
         * sorting, and returns a plain list.
         */
        Observable<List<ExamResultInfoWrapper.ExamResultInfo>> getLocalExamResultInfoList(Integer[] types, Integer[] statuses);

        Observable<List<ExamResultStatistics>> getExamineeList(long userId, List<Long> examIds);

        Observable<List<ExamResultRecord>> getExamResultRecord(long examId);

        Observable<PaperAndQuestionEntry> getPaperSnapAndQuestionResult(long resultId);

        Observable<PaperSnapInfo> getExamPaperSnap(long resultId);

        /**
         * Takes a unit id together with the question ids inside it and returns one list of
         * question snapshots.
         */
        Observable<List<UnitQuestionInfo>> getUnitQuestionSnap(long unitId, List<UnitQuestionIdInfo> unitQuestionIdInfos);
    }

    /**
     * These package-private fields are set in the constructor; they are not final, so code in this
     * package could replace them.
     */
    UserService mUserService;
    ExamService mExamService;
    MessageService mMessageService;

    /**
     * There are no null checks here, so a null service is stored and later returned by its getter.
     */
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
