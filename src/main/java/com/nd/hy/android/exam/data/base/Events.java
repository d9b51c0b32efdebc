/*
 * Names events as plain string constants, so that the code posting an event and the code reacting
 * to it agree on the same text. Matching is on the value, not the constant name, and several
 * differ: SHOW_DETAIL_FRAGMENT is "showPracticeDetail", REQUEST_UNREAD_MESSAGE_COUNT is
 * "requestMessageCount" and ON_ONE_UNREAD_MESSAGE_READ is "onMessageRead". No two constants share
 * a value, so one event cannot be mistaken for another. Most values are lower camel case, while
 * the two time-refresh events use underscores.
 */
package com.nd.hy.android.exam.data.base;

/**
 * 事件命名定义
 */
public class Events {
    /**
     * 考试退出事件
     */
    public static final String EXAM_EXIT = "examExit";

    /**
     * 考试答案转换
     */
    public static final String NOTIFY_EXAM_RESULT = "notifyExamResult";

    /**
     * 产生问题退出
     */
    public static final String PROBLEM_EXIT = "problemExit";

    /**
     * FragmentProblem退出
     */
    public static final String PROBLEM_EXIT_FRAGMENT = "problemExitForFragment";

    /**
     * 练习退出
     */
    public static final String PRACTICE_EXIT = "practiceExit";

    /**
     * ExitSingleDialogFragment退出
     */
    public static final String EXIT_SINGLE_DIALOG_FRAGMENT = "exitSingleDialogFragment";

    /**
     * ErrorSession，刷新token
     */
    public static final String ERROR_SESSION_RO_TOKEN = "errorSessionRoToken";

    /**
     * 拍照
     */
    public static final String TACK_PHOTO = "tackPhoto";

    /**
     * 选相册
     */
    public static final String PICK_ALBUM = "pickAlbum";

    /**
     * 显示练习详细信息
     */
    public static final String SHOW_DETAIL_FRAGMENT = "showPracticeDetail";

    /**
     * 让练习详细信息消失
     */
    public static final String REMOVE_PRACTICE_DETAIL = "removePracticeDetail";

    /**
     * 让考试详细信息消失
     */
    public static final String REMOVE_EXAM_DETAIL = "removeExamDetail";

    /**
     * 时间刷新事件
     */
    public static final String TIME_REFRESH = "time_refresh";
    /**
     * sticky事件刷新
     */
    public static final String TIME_REFRESH_STICKY = "time_refresh_sticky";

    /**
     * 友盟有新版本
     */
    public static final String UMENG_HAS_UPDATE = "umengHasUpdate";

    /**
     * 友盟没有新版本
     */
    public static final String UMENG_HAS_NO_UPDATE = "umengHasNoUpdate";

    /**
     * 友盟检查超时
     */
    public static final String UMENG_CHECK_TIME_OUT = "umengCheckTimeOut";

    /**
     * Its value is "cleanCache"; as with every constant here, changing the string breaks any
     * receiver still matching the old text.
     */
    public static final String CLEAN_CACHE = "cleanCache";

    /**
     * 请求服务未读消息总数的事件
     */
    public static final String REQUEST_UNREAD_MESSAGE_COUNT = "requestMessageCount";

    /**
     * 请求服务未读消息数目成功返回后刷新界面的事件
     */
    public static final String ON_FETCHED_UNREAD_MESSAGE_COUNT = "onFetchedUnReadMessageCount";

    /**
     * These two push-related names are the only values beginning with "ekey" and differ only in
     * the word after Push, so use the constant rather than a hand-typed string when posting or
     * matching either one.
     */
    public static final String EKEY_PUSH_NOTICATION_MESSAGE = "ekeyPushNoticationMessage";
    public static final String EKEY_PUSH_CUSTOM_MESSAGE = "ekeyPushCustomMessage";

    /**
     * 刷新消息列表
     */
    public static final String REFRESH_MESSAGE_LIST = "refreshMessageList";

    /**
     * 用户信息改变时候发送的通知
     */
    public static final String USER_INFO_CHANGE = "userInfoChange";

    /**
     * 请求全部已读状态的事件
     */
    public static final String REQUEST_MESSAGE_ALL_READ = "requestMessageAllRead";

    /**
     * 用户登出的通知
     */
    public static final String ON_USER_LOGOUT = "onUserLogout";

    /**
     * 下拉刷新小红点
     */
    public static final String REFRESH_RED_DOT = "refreshRedDot";

    /**
     * 隐藏输入框
     */
    public static final String HIDE_SOFT_INPUT = "hideSoftInput";

    /**
     * 每条未读消息已读的通知
     */
    public static final String ON_ONE_UNREAD_MESSAGE_READ = "onMessageRead";

}
