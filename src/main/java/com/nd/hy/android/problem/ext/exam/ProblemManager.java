/*
 * Two static entry points start an exam session. Each builds an ExamDataFetcher and a title bar
 * and registers them in the shared FetcherFactory and TitleBarFactory. Each then builds a
 * ProblemContext with a show status and passes it to PatternFactory.startExam. Registration comes
 * first, so the factories hold this call's fetcher and bar when the session begins.
 */
package com.nd.hy.android.problem.ext.exam;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.exam.data.service.impl.ExamManager;
import com.nd.hy.android.problem.core.model.ProblemContext;
import com.nd.hy.android.problem.core.model.actor.FetcherFactory;
import com.nd.hy.android.problem.core.model.quiz.ProblemShowType;
import com.nd.hy.android.problem.core.model.quiz.ShowStatus;
import com.nd.hy.android.problem.ext.exam.data.ExamDataFetcher;
import com.nd.hy.android.problem.ext.exam.model.ExamParamInfo;
import com.nd.hy.android.problem.ext.exam.view.titlebar.ExamAnalyseTitleBar;
import com.nd.hy.android.problem.ext.exam.view.titlebar.ExamTitleBar;
import com.nd.hy.android.problem.extras.bar.TitleBarFactory;
import com.nd.hy.android.problem.patterns.PatternFactory;

public class ProblemManager {

    /**
     * 开始测试
     *
     * @param activity
     * @param paramInfo
     */
    public static void startExam(FragmentActivity activity, ExamParamInfo paramInfo) {
        // A new ExamManager is created on each call and shared by this session's fetcher only.
        ExamDataFetcher examDataFetcher = new ExamDataFetcher(new ExamManager(),paramInfo);
        FetcherFactory.setFetcher(examDataFetcher);
        TitleBarFactory.setProblemTitleBar(new ExamTitleBar(paramInfo));
        ProblemContext problemContext = new ProblemContext();
        // In NORMAL_PAGE mode, ExamDataFetcher.initProblem creates a new exam result record unless
        // the exam status is 1.
        problemContext.setShowStatus(ShowStatus.NORMAL_PAGE);
        PatternFactory.startExam(activity, problemContext);
    }

    /**
     * 回看测试
     *
     * @param context
     * @param paramInfo
     */
    public static void rebackExam(Context context, ExamParamInfo paramInfo) {
        // Review uses the same fetcher class as startExam; only the mode and the title bar differ.
        ExamDataFetcher examDataFetcher = new ExamDataFetcher(new ExamManager() ,paramInfo);
        FetcherFactory.setFetcher(examDataFetcher);
        TitleBarFactory.setProblemTitleBar(new ExamAnalyseTitleBar(paramInfo));
        ProblemContext problemContext = new ProblemContext();
        // In REBACK_PAGE mode initProblem makes no network call, and the set of questions analysed
        // is ERROR_ANALYSE_TYPE.
        problemContext.setShowStatus(ShowStatus.REBACK_PAGE);
        problemContext.setProblemShowType(ProblemShowType.ERROR_ANALYSE_TYPE);
        PatternFactory.startExam(context, problemContext);
    }

}
