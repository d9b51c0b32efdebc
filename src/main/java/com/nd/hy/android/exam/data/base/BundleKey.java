/*
 * Defines the string keys under which values are put into and read back from argument bundles,
 * covering login data, exam and answer state, parsed question fields and credentials. Sender and
 * receiver must use the same constant, because a key that differs even in letter case finds
 * nothing; for example USERNAME's value is "userName" with an upper-case N. No two constants here
 * share a value, so one entry cannot overwrite another in the same bundle.
 */
package com.nd.hy.android.exam.data.base;

/**
 * 参数KEY常量
 */
public class BundleKey {
    /**
     * 登录tokenModel
     */
    public static final String USER_INFO = "userInfo";

    /**
     * 考试ID
     */
    public static final String EXAM_ID = "examId";

    /**
     * 是否需要头部
     */
    public static final String IS_NEED_HEADER = "isNeedHeader";

    /**
     * errorModel中的status
     */
    public static final String STATUS = "status";

    /**
     * 问题解析中‘code’字段
     */
    public static final String CODE = "code";

    /**
     * 问题解析中‘message’字段
     */
    public static final String MESSAGE = "message";

    /**
     * 问题解析中‘content’字段
     */
    public static final String CONTENT = "content";

    /**
     * 是否隐藏答案解析
     */
    public static final String IS_HAS_ANALYSE = "isHasAnalyse";

    /**
     * 是否显示考试结果
     */
    public static final String IS_SHOW_EXAM_RESULT = "isShowExamResult";

    /**
     * 考试结果ID
     */
    public static final String EXAM_RESULT_ID = "examResultId";

    /**
     * 正在答题的当前题目ID
     */
    public static final String CURRENT_CHECKED_ID = "currentCheckedId";

    /**
     * 应用程序的普通
     */
    public static final String TYPE = "type";

    /**
     * 学卷及格分数
     */
    public static final String PASS_SCORE = "passScore";

    /**
     * 问题解析中‘tag’字段
     */
    public static final String TAG = "tag";

    /**
     * 答题记录
     */
    public static final String ANSWER_INFOS = "answerInfos";

    /**
    *问题解析中拍题位置列表
    */
    public static final String PHOTO_CAPTURE_POSITION_ARRAY = "photoCapturePositionArray";

    /**
     * Unlike the other keys, its value starts with an upper-case letter, following the constant's
     * own wording rather than lower camel case.
     */
    public static final String BASE_SCORE_LIST_FRAGMENT_IS_VISIBLE_TO_USER = "BaseScoreListFragmentIsVisibleToUser";

    /**
     * 题目ID
     */
    public static final String QUESTION_IDS = "questionIds";

    /**
     * 验证码对象
     */
    public static final String VERIFY_CODE_INFO = "verifyCodeInfo";

    /**
     * 单元id
     */
    public static final String UNIT_ID = "unitId";

    /**
     * 用户名
     */
    public static final String USERNAME = "userName";
    /**
     * 密码
     */
    public static final String PASSWORD = "password";

}
