/*
 * Event contract: an integer code plus a non-null Bundle of data. The codes run from 1 to 23, and
 * their comments describe a session from creation through preparing, answering, saving,
 * committing, timing out and exiting.
 */
package com.nd.hy.android.problem.core.event;

import android.os.Bundle;
import android.support.annotation.NonNull;

public interface IEvent {

    /**
     * 刚创建
     */
    int ON_CREATE  = 1;

    /**
     * 开始，在动态load所有资源后
     */
    int ON_START   = 2;

    /**
     * 做准备数据
     */
    int ON_QUIZ_PREPARE = 3;

    /**
     * 响应前台UI数据线程已就绪待刷
     */
    int ON_QUIZ_READY      = 4;

    /**
     * 通知前台UI刷新
     */
    int ON_UPDATE_ANSWER      = 5;

    /**
     * 完成一道题
     */
    int ON_QUIZ_DONE      = 6;

    /**
     * 做一次快照: 保存试卷
     */
    int ON_SAVE_PAPER = 7;

    /**
     * 暂停
     */
    int ON_PAUSE = 8;

    /**
     * 发起一次提交到等待
     */
    int ON_TRY_COMMIT = 9;

    /**
     * 提交成功一次
     */
    int ON_COMMIT = 10;

    /**
     * 重试一次退出时的提交
     */
    int ON_RETRY_EXIT = 11;

    /**
     * 退出
     */
    int ON_EXIT = 12;

    /**
     * 倒计时时间到
     */
    int ON_TIMEOUT = 13;

    /**
     * 答题卡内题目状态有变化
     */
    int ON_QUESTION_CHANGE = 14;

    /**
     * 当答题卡界面消失
     */
    int ON_ANSWER_CARD_DISMISS = 15;

    /**
     * 试卷/试题归位状态
     */
    int ON_RESET_PAPER = 16;

    int ON_REBACK_ANALYZE = 17;

    int ON_PROBLEM_ACTIVITY_START = 18;

    /**
     * 主动离开练习Activity
     */
    int ON_PROBLEM_ACTIVITY_STOP = 19;

    int ON_REQUEST_FAIL = 20;

    int ON_GET_QUESTION = 21;

    int ON_QUESTION_READY = 22;

    int ON_POSITION_UPDATE = 23;

    int getCode();

    /**
     * Must not return null; FlowEvent meets this by creating an empty Bundle when no data is
     * given.
     */
    @NonNull
    Bundle getData();
}
