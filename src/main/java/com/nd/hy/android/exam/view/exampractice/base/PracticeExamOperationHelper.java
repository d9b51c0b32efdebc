/*
 * Decides what happens when a user opens an exam's results or starts answering it, working from
 * the exam settings, the last attempt and the attempt counts. clickStartAnswer turns server and
 * exam times into a remaining answer time and a minimum submit time. It rejects a start after the
 * exam end or with no attempts left, and otherwise hands an ExamParamInfo to
 * ProblemManager.startExam; hasLeftAnswerNumber supplies the attempt check. Every method is
 * static, so the single enum constant carries no state.
 */
package com.nd.hy.android.exam.view.exampractice.base;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.exam.data.model.ExamInfo;
import com.nd.hy.android.exam.data.model.ExamResultStatistics;
import com.nd.hy.android.exam.data.model.LastExamResult;
import com.nd.hy.android.exam.data.utils.DateUtil;
import com.nd.hy.android.exam.view.login.UserLoginActivity;
import com.nd.hy.android.exam.view.score.ResultRecordDialogFragment;
import com.nd.hy.android.problem.ext.exam.ProblemManager;
import com.nd.hy.android.problem.ext.exam.model.ExamParamInfo;

/**
 * 练习考试操作类
 */

public enum PracticeExamOperationHelper {
    INSTANCE;

    /**
     * These are status codes returned by clickStartAnswer. For STATUS_OK and STATUS_NEED_REFRESH
     * the exam has already been started; STATUS_NO_TIMES and STATUS_EXAM_END return before it
     * starts.
     */
    public static final int STATUS_OK            = 0;
    public static final int STATUS_NO_TIMES      = 1;
    public static final int STATUS_TIME_OVER     = 2;
    public static final int STATUS_EXAM_END      = 3;
    public static final int STATUS_NEED_REFRESH  = 4;

    /**
     * 点击“查看成绩”
     *
     * @param fragmentManager FragmentManager实例
     * @param examInfo         考试实体信息
     */
    public static void clickViewAnswer(FragmentManager fragmentManager,
                                       final ExamInfo examInfo) {
        //弹出成绩记录框
        DialogUtils.safeShowDialogFragment(fragmentManager, new DialogUtils.IDialogBuilder() {
            @Override
            public DialogFragment build() {
                // examInfo is final so the anonymous builder can read it, and its fields are read
                // inside build() rather than when clickViewAnswer is called.
                long examId = examInfo.getExamId(); //考试id
                float passMark = examInfo.getPassMark(); //及格分数
                boolean isAllowViewExam = examInfo.isAllowViewParse(); //是否允许查看答案
                int type = examInfo.getType(); //考试类型 0:练习  1:考试
                return ResultRecordDialogFragment.newInstance(examId, passMark, isAllowViewExam, type);
            }
        }, ResultRecordDialogFragment.TAG);
    }


    /**
     * 点击“开始作答”
     *
     * @param activity          FragmentActivity实例
     * @param examInfo           考试实体信息
     * @param lastExamResult     上次考试结果
     * @param examResultStatistics 判断是否可以继续考试的标准参数实体(已作答次数、已提交测验卷次数)
     * @param serverTime         当前服务器时间
     * @return 当前考试状态：0：可作答 1：无可作答次数 3：考试已结束 4：上次作答已过期，刷新试题
     */
    public static int clickStartAnswer(FragmentActivity activity,
                                       ExamInfo examInfo,
                                       LastExamResult lastExamResult,
                                       ExamResultStatistics examResultStatistics,
                                       long serverTime) {

        int status = STATUS_OK; //返回的考试状态
        boolean bExamInit = true;
        long remainderAnswerTime = 0, minSubmitTime = 0;
        // Both times are divided by 1000 and then mixed with getAnswerTime() and
        // getMinSubmitPaperTime(), which the code treats as seconds (the latter divided by 60
        // gives minutes below).
        long currentTime = serverTime / 1000; //当前服务器时间
        long examEndTime = DateUtil.formatLong(examInfo.getEndDate()) / 1000; //考试结束时间
        long timeDifference = 0;
        int resultStatus = STATUS_OK;//初始化试卷状态
        long examResultId = 0;

        // With no last result, resultStatus stays 0 and examResultId stays 0, so only the
        // first-attempt block below runs.
        if (lastExamResult != null) {
            resultStatus = lastExamResult.getStatus();
            examResultId = lastExamResult.getLastExamResultId().intValue();
        }

        // 1：上次作答未提交，继续作答
        if (resultStatus == 1) {
            long examStartTime = DateUtil.formatLong(lastExamResult.getStartAnswerTime()) / 1000; //本次开始考试时间
            //保证timeDifference>0，防止中途关了又打开导致当前时间大于（本次开始考试时间+考试时长）
            timeDifference = Math.max(examInfo.getAnswerTime() - examEndTime + examStartTime, 0);

            /***********************判断上次考试是否超过考试时间结束时间********************************************/
            if (currentTime > examEndTime) {
                //总时间结束且服务器返回的“上次考试状态”为继续作答
                Log.d("exam", "考试已经结束了");
                return PracticeExamOperationHelper.STATUS_EXAM_END;

            } else {
                bExamInit = false;
                /***********************判断上次考试是否超过本次可作答时间*******************************************/
                remainderAnswerTime = examInfo.getAnswerTime() + examStartTime - currentTime; //剩余做题时间
                if (remainderAnswerTime <= 0) {
                    //如果有可作答次数，刷新数据，如果没有可作答次数，提示已经结束
                    if (hasLeftAnswerNumber(examInfo, examResultStatistics)) {
                        Log.d("exam", "题目已经过期了");
                        // The expired attempt is replaced by a fresh start through the bExamInit
                        // block, and the returned status tells the caller that a refresh happened.
                        bExamInit = true; //刷新试题
                        status = STATUS_NEED_REFRESH; //上次作答的试题已经结束，并没有提交
                    } else {
                        Log.d("exam", "已经没有作答次数了");
                        return PracticeExamOperationHelper.STATUS_NO_TIMES;
                    }
                }

                //作答时间小于0，就提示可以提交（可提交时间也已经小于0）
                minSubmitTime = Math.max(examInfo.getMinSubmitPaperTime() + examStartTime - currentTime, 0);
            }

        }

        //第一次考试或者已提交
        if (bExamInit) {
            // Fresh start: the full answer and minimum submit times apply, and timeDifference is
            // measured from now. Answer time 3600 at current time 2000 with end 4000 gives 1600 to
            // subtract.
            resultStatus = STATUS_OK; //重置结果状态
            remainderAnswerTime = examInfo.getAnswerTime(); //剩余做题时间刷新
            minSubmitTime = examInfo.getMinSubmitPaperTime(); //最小可提交时间刷新
            timeDifference = Math.max(examInfo.getAnswerTime() - examEndTime + currentTime, 0);

            //判断当前时间是否大于考试结束时间
            if (currentTime > examEndTime) {
                Log.d("exam", "考试已经结束了");
                return PracticeExamOperationHelper.STATUS_EXAM_END;
            }
        }

        //修正剩余做题时间
        remainderAnswerTime = Math.max(remainderAnswerTime - timeDifference, 0);
        //修正最小可提交时间，如果为0就没有这个功能
        minSubmitTime = Math.max(minSubmitTime - timeDifference, 0);

        /***********************通过判断，当前可进行考试********************************************/
        ExamParamInfo examParam = new ExamParamInfo();
        examParam.setIsNeedTimer(examInfo.getCheckAnswerTime());
        examParam.setRemainderAnswerTime(remainderAnswerTime);
        examParam.setMinSubmitTime(minSubmitTime);
        examParam.setMinSubmitTimeTotal(examInfo.getMinSubmitPaperTime() / 60); // 本次作答最短时长(分钟)
        examParam.setExamId(examInfo.getExamId());
        examParam.setResultId(examResultId);
        examParam.setStatus(resultStatus);
        examParam.setType(examInfo.getType());
        examParam.setLoginClasz(UserLoginActivity.class);
        // This point is reached only with STATUS_OK or STATUS_NEED_REFRESH, and the exam starts
        // before the status is returned.
        ProblemManager.startExam(activity, examParam);
        return status;
    }

    public static boolean isExamTimeOver(long currentTime, long examEndTime) {
        // The comparison is strict, so a current time equal to the end time is not yet over.
        if (currentTime > examEndTime) {
            Log.d("exam", "考试已经结束了");
            return true;
        }
        return false;
    }

    /**
     * 根据可作答次数判断是否可以继续考试
     *
     * @return 是否可以开始考试
     */
    private static boolean hasLeftAnswerNumber(ExamInfo examInfo,
                                               ExamResultStatistics examResultStatistics) {
        // Missing data is treated as having attempts left.
        if (examInfo == null || examResultStatistics == null) {
            return true;
        }
        boolean hasLeft = true;
        try {
            if (!examInfo.getIsLimitAnswerTimes()) {
                return true;
            }

            // Any one of these checks clears hasLeft. A limit below 1 gives false, and so does
            // limit 3 with 2 answered but 3 submitted.
            int totalNumberCanAnswer = examInfo.getAnswerNumber(); //总可作答次数
            if (totalNumberCanAnswer < 1) {
                hasLeft = false;
            }

            if (examResultStatistics.getAnswerNumber() >= totalNumberCanAnswer) {
                hasLeft = false;
            }

            if (examResultStatistics.getSubmitNumber() >= totalNumberCanAnswer) {
                hasLeft = false;
            }

        } catch (Exception exception) {
            // Any exception while reading the fields falls back to allowing the attempt.
            Log.e("exam", exception.getMessage());
            hasLeft = true;
        }
        return hasLeft;
    }
}
