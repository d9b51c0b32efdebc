/*
 * Declares the exam service's HTTP endpoints as a Retrofit interface. Each method's annotation
 * gives the verb and a path constant, and its parameters fill path placeholders, query parameters
 * or the JSON body. Calls return RxJava Observables, so a request runs when subscribed and
 * delivers either the converted model or an error. Only relative paths appear here; IClientConfig
 * declares the getters for the base URLs and tokens. The constants are compile-time strings, so
 * annotations can use them even when they are declared further down.
 */
package com.nd.hy.android.exam.data.protocol;

import com.nd.hy.android.exam.data.model.CreateExamReqBody;
import com.nd.hy.android.exam.data.model.ExamDetail;
import com.nd.hy.android.exam.data.model.ExamExamineeInfoWrapper;
import com.nd.hy.android.exam.data.model.ExamInfo;
import com.nd.hy.android.exam.data.model.ExamResultInfoWrapper;
import com.nd.hy.android.exam.data.model.ExamResultRecord;
import com.nd.hy.android.exam.data.model.ExamResultStatistics;
import com.nd.hy.android.exam.data.model.FeedbackInfo;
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

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface ClientApi {

    /**
     * Names the request keys, so annotations and callers spell them the same way.
     */
    String FIELD_USER_NAME = "user_name";
    String FIELD_PASSWORD = "password";
    String FIELD_CONTACT = "contact";
    String FIELD_IP_ADDRESS = "ip_address";
    String FIELD_CONTENT = "content";
    String FIELD_REFRESH_TOKEN = "refresh_token";
    String FIELD_VERIFY_CODE = "vcode";
    String FIELD_TERMINAL_CODE = "x-terminal-code";
    /**
     * Alternative values for the key named by FIELD_TERMINAL_CODE, one for phones and one for
     * tablets.
     */
    String KEY_TERMINIAL_CODE_PHONE = "3001";
    String KEY_TERMINIAL_CODE_TABLET = "3002";

    String URL_LOGIN = "/v1/users/login";
    String URL_FEEDBACK = "/v1/feedback";
    /**
     * getExamInfo and getExamDetail bind this placeholder through FIELD_EXAM_ID;
     * getExamResultRecord uses the same name as a query key instead.
     */
    String URL_GET_EXAM = "/v1/exams/{exam_id}";
    String FIELD_EXAM_ID = "exam_id";
    String URL_GET_PAPER_SNAP = "/v1/exampapersnaps/search/findByExamResultId";
    String FIELD_RESULT_ID = "exam_result_id";
    String URL_CREATE_EXAM_RESUALT = "/v1/examresults";
    /**
     * Several endpoints come in v1 and v2 pairs that share a search path; each method below that
     * uses one of these pairs is annotated with the v2 form.
     */
    String URL_GET_USER_EXAM_LIST = "/v1/exams/search/findByUserIdAndTypeInAndStatusIn";
    String URL_GET_USER_EXAM_LIST_V2 = "/v2/exams/search/findByUserIdAndTypeInAndStatusIn";

    String URL_GET_EXAM_AND_RESULT_LIST = "/v1/examAndExamResultStatistics/page/findByUserIdAndTypeInAndStatusIn";
    String URL_GET_EXAM_AND_RESULT_LIST_V2 = "/v2/examAndExamResultStatistics/page/findByUserIdAndTypeInAndStatusIn";

    String URL_GET_EXAMINEE_LIST = "/v1/examinees/search/findByUserIdAndExamIdIn";
    String URL_GET_EXAM_RESULT_LIST = "/v1/examresults/search/findByUserIdAndExamId";
    String URL_GET_EXAM_RESUALT_RECORD = "/v1/examresults/statistics/findByUserIdAndExamIdIn";
    String FIELD_EXAM_IDS = "exam_ids";
    String URL_GET_QUESTION_SNAP_LIST = "/v1/unitquestionsnap/search/findByUnitIdAndQuestionIdVersionIn";
    String URL_GET_MESSAGE_LIST = "/v1/users/{user_id}/messages/page";
    String URL_GET_USER_MESSAGE_COUNT = "/v1/users/{user_id}/messages/count";
    String URL_MAKE_USER_MESSAGE_READ = "/v1/users/{user_id}/messages/read";
    /**
     * Needs both placeholders, which makeMessageRead binds through FIELD_USER_ID and
     * FIELD_MESSAGE_ID.
     */
    String URL_MAKE_MESSAGE_READ = "/v1/users/{user_id}/messages/{message_id}/read";
    String URL_SAVE_ANSWER_LIST = "/v1/answerresults/results/{exam_result_id}";
    String URL_SUBMIT_PAPAER = "/v1/answerresults/submit/{exam_result_id}";
    String URL_UPLOAD_USER_PHOTO = "/v1/userphotos";
    String URL_ALTER_USER_INFO = "/v1/users/{user_id}";
    String URL_GET_USER_INFO = "/v1/users/{user_id}";
    String URL_TOKEN_VERIFY = "/v1/token/verify";
    String URL_TOKEN_REFRESH = "/v1/token/refresh";
    String URL_GET_VERIFY_CODE = "/v1/verifycode";
    String FIELD_TOKEN = "access_token";
    String FIELD_USER_ID = "user_id";
    String FIELD_PAGE_NO = "page_no";
    String FIELD_PAGE_SIZE = "page_size";
    String FIELD_ORDER_BY = "order_by";
    String URL_GET_EXAM_DETAIL = "/v1/examAndExamineeAndExamResultStatisticsAndLastExamResult/{exam_id}";
    String URL_GET_EXAM_DETAIL_V2 = "/v2/examAndExamineeAndExamResultStatisticsAndLastExamResult/{exam_id}";

    String URL_GET_EXAM_EXAMINEE_LIST = "/v1/examAndExaminee/page/findByUserIdAndTypeInAndStatusIn";
    String URL_GET_EXAM_EXAMINEE_LIST_V2 = "/v2/examAndExaminee/page/findByUserIdAndTypeInAndStatusIn";

    String URL_GET_EXERCISE_SCORE_LIST = "/v1/examAndExaminee/page/findByUserIdAndTypeInAndStatusInAndTotalScoreIsNotNull";
    String URL_GET_EXERCISE_SCORE_LIST_V2 = "/v2/examAndExaminee/page/findByUserIdAndTypeInAndStatusInAndTotalScoreIsNotNull";
    String URL_GET_PAPER_SNAP_AND_QUESTION_RESULT = "/v1/unitPaperSnapAndUserQuestionResult/search/findByExamResultId";

    String URL_GET_SERVER_TIME = "/v1/serverTime";
    @GET(URL_GET_SERVER_TIME)
    Observable<ServerTime> getServerTime();

    @GET(URL_GET_PAPER_SNAP_AND_QUESTION_RESULT)
    Observable<PaperAndQuestionEntry> getPaperSnapAndQuestionResult(@Query(FIELD_RESULT_ID) long resultId);


    /**
     * A POST because the id/version pairs travel in the body; UnitQuestionIdInfo.convert builds
     * that list from a paper snapshot, and unit_id goes in the query string.
     */
    @POST(URL_GET_QUESTION_SNAP_LIST)
    Observable<List<UnitQuestionInfo>> getUnitQuestionSnap(@Query(FIELD_UNIT_ID) long unitId, @Body List<UnitQuestionIdInfo> unitQuestionIdInfoList);


    /**
     * The String body goes through the configured converter. A Void result means no response data
     * is converted.
     */
    @PUT(URL_MAKE_MESSAGE_READ)
    Observable<Void> makeMessageRead(@Path(FIELD_USER_ID) long userId, @Path(FIELD_MESSAGE_ID) long messageId, @Body String body);

    @PUT(URL_MAKE_USER_MESSAGE_READ)
    Observable<Void> makeUserMessageRead(@Path(FIELD_USER_ID) long userId, @Body String body);

    @GET(URL_GET_USER_MESSAGE_COUNT)
    Observable<Integer> getUserMessageCount(@Path(FIELD_USER_ID) long userId, @Query(FIELD_READ_MARK) Boolean readMark, @Query(FIELD_MESSAGE_TYPES) Integer[] messageTypes);


    /**
     * pageNo and pageSize select the page. As in the count call, null filter and paging values are
     * left out of the query.
     */
    @GET(URL_GET_MESSAGE_LIST)
    Observable<MessageWrapper> getMessageWrapper(@Path(FIELD_USER_ID) Long userId, @Query(FIELD_MESSAGE_TYPES) Integer[] messageTypes, @Query(FIELD_READ_MARK) Boolean readMark,
                                                 @Query(FIELD_PAGE_NO) Integer pageNo, @Query(FIELD_PAGE_SIZE) Integer pageSize);


    /**
     * Neither token call takes parameters, so any token they carry is attached outside this
     * interface.
     */
    @GET(URL_TOKEN_VERIFY)
    Observable<TokenRes> tokenVerify();

    @GET(URL_TOKEN_REFRESH)
    Observable<TokenRes> tokenRefresh();

    @PUT(URL_ALTER_USER_INFO)
    Observable<UserInfo> alterUserInfo(@Path(FIELD_USER_ID) long userId, @Body UserInfo userInfo);

    @GET(URL_GET_USER_INFO)
    Observable<UserInfo> getUserInfo(@Path(FIELD_USER_ID) long userId);

    /**
     * Both this and saveResults bind the exam result id into their paths. This call returns an
     * ExamResultRecord, while saveResults stores a QuestionResult list on its own path and returns
     * no data.
     */
    @PUT(URL_SUBMIT_PAPAER)
    Observable<ExamResultRecord> submitResults(@Path(FIELD_RESULT_ID) long resultId, @Body String body);

    @PUT(URL_SAVE_ANSWER_LIST)
    Observable<Void> saveResults(@Path(FIELD_RESULT_ID) long resultId, @Body List<QuestionResult> items);

    /**
     * Takes a single boxed type and status, either of which may be null; the paged methods below
     * take arrays instead.
     */
    @GET(URL_GET_USER_EXAM_LIST_V2)
    Observable<List<ExamInfo>> getUserExamList(@Query(FIELD_USER_ID) Long userId, @Query(FIELD_TYPES) Integer type, @Query(FIELD_STATUSES) Integer status);

    /**
     * Each array element becomes its own types or statuses pair, while orderBy and direction are
     * sent as order_by and direction.
     */
    @GET(URL_GET_EXAM_AND_RESULT_LIST_V2)
    Observable<ExamResultInfoWrapper> getExamResultInfoWrapper(@Query(FIELD_USER_ID) Long userId, @Query(FIELD_TYPES) Integer[] type, @Query(FIELD_STATUSES) Integer[] status,
                                                               @Query(FIELD_PAGE_NO) Integer pageNo, @Query(FIELD_PAGE_SIZE) Integer pageSize,
                                                               @Query(FIELD_ORDER_BY) String orderBy, @Query(FIELD_DIRECTION) String direction);

    /**
     * Has the same query shape as getExamResultInfoWrapper, sent to the exam-and-examinee page
     * endpoint.
     */
    @GET(URL_GET_EXAM_EXAMINEE_LIST_V2)
    Observable<ExamExamineeInfoWrapper> getExamExamineeInfoWrraper(@Query(FIELD_USER_ID) Long userId, @Query(FIELD_TYPES) Integer[] type, @Query(FIELD_STATUSES) Integer[] status,
                                                               @Query(FIELD_PAGE_NO) Integer pageNo, @Query(FIELD_PAGE_SIZE) Integer pageSize,
                                                               @Query(FIELD_ORDER_BY) String orderBy, @Query(FIELD_DIRECTION) String direction);

    /**
     * The List expands to one exam_ids pair per element.
     */
    @GET(URL_GET_EXAMINEE_LIST)
    Observable<List<ExamResultStatistics>> getExamineeList(@Query(FIELD_USER_ID) long userId, @Query(FIELD_EXAM_IDS) List<Long> examIds);

    @GET(URL_GET_EXAM_RESUALT_RECORD)
    Observable<List<ExamResultStatistics>> getExamResultInfo(@Query(FIELD_USER_ID) long userId, @Query(FIELD_EXAM_IDS) List<Long> examIds);

    @GET(URL_GET_EXAM_RESULT_LIST)
    Observable<List<ExamResultRecord>> getExamResultRecord(@Query(FIELD_USER_ID) long userId, @Query(FIELD_EXAM_ID) long examId);

    @POST(URL_CREATE_EXAM_RESUALT)
    Observable<ExamResultRecord> createExamResults(@Body CreateExamReqBody reqBody);

    @GET(URL_GET_PAPER_SNAP)
    Observable<PaperSnapInfo> getExamPaperSnap(@Query(FIELD_RESULT_ID) long resultId);

    @GET(URL_GET_EXAM)
    Observable<ExamInfo> getExamInfo(@Path(FIELD_EXAM_ID) long examId);

    @GET(URL_GET_EXAM_DETAIL_V2)
    Observable<ExamDetail> getExamDetail(@Path(FIELD_EXAM_ID) Long examId);

    /**
     * Primitive int parameters can never be null, so type, page number and page size are always
     * sent; the statuses List expands into repeated pairs.
     */
    @GET(URL_GET_EXERCISE_SCORE_LIST_V2)
    Observable<ScoreInfo> getExerciseScoreList(@Query(FIELD_USER_ID) long userId, @Query(FIELD_TYPES) int type, @Query(FIELD_STATUSES) List<Integer> statuses,
                                              @Query(FIELD_PAGE_NO) int pageNo, @Query(FIELD_PAGE_SIZE) int pageSize, @Query(FIELD_ORDER_BY) String orderBy, @Query(FIELD_DIRECTION) String direction);

    /**
     * Uses the same v2 exam-and-examinee endpoint as getExamExamineeInfoWrraper but converts the
     * response to ScoreInfo.
     */
    @GET(URL_GET_EXAM_EXAMINEE_LIST_V2)
    Observable<ScoreInfo> getExamScoreList(@Query(FIELD_USER_ID) long userId, @Query(FIELD_TYPES) int type, @Query(FIELD_STATUSES) List<Integer> statuses,
                                              @Query(FIELD_PAGE_NO) int pageNo, @Query(FIELD_PAGE_SIZE) int pageSize, @Query(FIELD_ORDER_BY) String orderBy, @Query(FIELD_DIRECTION) String direction);



    @PUT(URL_UPLOAD_USER_PHOTO)
    Observable<UserPhoto> uploadUserPhoto(@Body UserPhoto userPhoto);

    @GET(URL_GET_VERIFY_CODE)
    Observable<VerifyCodeInfo> getVerifyCode();

    /**
     * GUEST_LOGIN is declared near the end of the interface; the annotation can still use it
     * because interface constants are compile-time constants.
     */
    @GET(GUEST_LOGIN)
    Observable<UserLoginInfo> guestLogin();

    /**
     * Both login calls emit UserLoginInfo, whose reserved flag marks a guest session.
     */
    @POST(URL_LOGIN)
    Observable<UserLoginInfo> login(@Body LoginReqBody reqBody);

    @POST(URL_FEEDBACK)
    Observable<Boolean> sendFeedback(@Body FeedbackInfo feedbackInfo);


    //根据用户ID获取用户的Tags
    String GET_UMENG_TAGS = "/v1/umengtags";
    /**
     * The user id goes in the query string here, not in the path as in the user-info calls.
     */
    @GET(GET_UMENG_TAGS)
    Observable<List<String>> getUmengTags(@Query(FIELD_USER_ID) long userId);


    //Umeng 设置用户的DeviceToken
    String SET_UMENG_DEVICE_TOKEN = "/v1/umengdevicetoken";
    /**
     * The UmengDeviceToken body carries the user id itself, so this path has no placeholder.
     */
    @PUT(SET_UMENG_DEVICE_TOKEN)
    Observable<Void> setUmengDeviceToken(@Body UmengDeviceToken umengDeviceToken);


    //根据系统和渠道获取维护消息
    String GET_SYSTEM_MESSAGE = "/v1/messages/maintainnotice";
    /**
     * Emits one SystemMessage, whose time getters turn its timestamp strings into epoch
     * milliseconds.
     */
    @GET(GET_SYSTEM_MESSAGE)
    Observable<SystemMessage> getSystemMessage(@Query(FIELD_CHANNELS) int systemId, @Query(FIELD_CHANNELS) int channelId);



    String FIELD_CHANNELS = "channels";
    String FIELD_SESSION_ID = "session_id";

    String GUEST_LOGIN = "/v1/users/tourists/login";
    String FIELD_MESSAGE_TYPES = "message_types";


    String FIELD_READ_MARK = "read_mark";
    String FIELD_MESSAGE_ID = "message_id";

    String FIELD_TYPES = "types";
    String FIELD_STATUSES = "statuses";
    String FIELD_DIRECTION = "direction";
    String FIELD_UNIT_ID = "unit_id";
}
