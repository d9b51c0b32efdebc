/*
 * Exam implementation of IFetcher that turns the problem framework's lifecycle calls into
 * ExamManager requests. Paper, question and result work is handed to the ExamPaperFetcher,
 * ExamQuestionFetcher and ExamResultOperater singletons. Each network-bound step first checks
 * connectivity and throws NoNetworkException when offline. In normal mode, initProblem creates the
 * exam result record and stores its id in the shared ExamParamInfo. startProblem, doneQuestion,
 * saveQuestion and tryCommit then send that id, so they depend on initProblem having run first.
 */
package com.nd.hy.android.problem.ext.exam.data;

import com.nd.hy.android.commons.util.net.NetUtil;
import com.nd.hy.android.exam.data.model.ExamResultRecord;
import com.nd.hy.android.exam.data.protocol.entry.ErrorEntry;
import com.nd.hy.android.exam.data.service.impl.ExamManager;
import com.nd.hy.android.exam.data.utils.AuthProvider;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.exception.NoNetworkException;
import com.nd.hy.android.problem.core.exception.ProblemBaseException;
import com.nd.hy.android.problem.core.model.ProblemContext;
import com.nd.hy.android.problem.core.model.actor.IFetcher;
import com.nd.hy.android.problem.core.model.quiz.ShowStatus;
import com.nd.hy.android.problem.ext.exam.R;
import com.nd.hy.android.problem.ext.exam.model.ExamParamInfo;

import java.util.concurrent.CountDownLatch;

import rx.functions.Action1;

public class ExamDataFetcher implements IFetcher {

    /**
     * 测试业务管理器
     */
    private ExamManager mExamManager;

    /**
     * 业务全局参数
     * {@link ExamParamInfo}
     */
    private ExamParamInfo mExamParamInfo;

    public ExamDataFetcher(ExamManager examManager,ExamParamInfo paramInfo) {
        this.mExamManager = examManager;
        this.mExamParamInfo = paramInfo;
        // Params are also pushed into the ExamPaperFetcher singleton, so the fetcher built most
        // recently sets its state.
        ExamPaperFetcher.INSTANCE.setExamParamInfo(paramInfo);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean initProblem(ProblemContext problemContext) throws ProblemBaseException {
        // Any paper cached by an earlier session is cleared first, in both modes.
        ExamPaperFetcher.INSTANCE.cleanExamPaper();
        // Only a normal session for an exam whose status is not 1 creates a result record;
        // otherwise the method returns true with no network call.
        if (problemContext.getShowStatus() == ShowStatus.NORMAL_PAGE
                && mExamParamInfo.getStatus() != 1) {  // 已结束不在开始考试
            if (!NetUtil.isNetworkAvailable(AppContextUtil.getContext())) {
                throw new NoNetworkException(
                        AppContextUtil
                                .getContext()
                                .getString(R.string.pee_no_network));
            }
            // Data starts as null; if it is still null after the wait, the request failed or never
            // finished.
            final EvilReference<ExamResultRecord> ref = new EvilReference<ExamResultRecord>(null);
            //创建并初始化该次测试
            final CountDownLatch signal = new CountDownLatch(1);
            // The Rx request may complete on another thread. The latch, with a count of 1, blocks
            // this caller until the success subscriber or doOnError counts it down, which makes
            // the request synchronous for the framework.
            mExamManager.createExamResults(AuthProvider.INSTANCE.getUserId(),mExamParamInfo.getExamId())
                    .doOnNext(new Action1<ExamResultRecord>() {
                        @Override
                        public void call(ExamResultRecord examResultRecord) {
                            // The new result id is written into the shared params, so every later
                            // lifecycle call sends it.
                            mExamParamInfo.setResultId(examResultRecord.getId());
                        }
                    })
                    .doOnError(throwable -> {
                        throwable.printStackTrace();
                        // Network and conversion failures arrive as BizException, not ErrorEntry.
                        String code = throwable instanceof ErrorEntry ? ((ErrorEntry) throwable).getCode() : ProblemBaseException.CODE_REQUEST_FAIL;
                        // The failure is kept in ref, which is passed to setSessionLogout below,
                        // and the waiting thread is released.
                        ref.setProblemBaseException(
                                new ProblemBaseException(
                                        code,throwable.getMessage()));
                        signal.countDown();
                    })
                    .subscribe( resultRecord -> {
                        // On success the record is stored and the wait is released; exactly one of
                        // the two paths counts the latch down.
                        ref.setData(resultRecord);
                        signal.countDown();
                    }, throwable -> {
                        // Kept by doOnError above, which also released the wait.
                    });

            // If interrupted, the interrupt flag is restored and execution falls through. With no
            // record yet, data is still null and the check below throws.
            try {
                signal.await();
            } catch (InterruptedException exception) {
                exception.printStackTrace();
                Thread.currentThread().interrupt();
            }
            // A missing record means failure or interruption; the exception built by
            // setSessionLogout from ref is thrown.
            if (ref.getData() == null) {
                throw ExamPaperFetcher.INSTANCE.setSessionLogout(ref);
            }
        }
        // Reached in both modes when nothing was thrown.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int startProblem(ProblemContext problemContext) throws ProblemBaseException {
        if (!NetUtil.isNetworkAvailable(AppContextUtil.getContext())) {
            throw new NoNetworkException(
                    AppContextUtil
                            .getContext()
                            .getString(R.string.pee_no_network));
        }
        // Fetches the paper for the result id set in initProblem and returns ExamPaperFetcher's
        // int unchanged.
        return ExamPaperFetcher.INSTANCE.fetchExamPaper(
                mExamManager,
                problemContext,
                mExamParamInfo.getResultId());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean prepareQuiz(ProblemContext problemContext, int quizNo) throws ProblemBaseException {
        // Preparing a quiz is the same fetch as getQuestion, network check included.
        return getQuestion(problemContext, quizNo);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean getQuestion(ProblemContext problemContext, int quizNo) throws ProblemBaseException {
        if (!NetUtil.isNetworkAvailable(AppContextUtil.getContext())) {
            throw new NoNetworkException(
                    AppContextUtil
                            .getContext()
                            .getString(R.string.pee_no_network));
        }
        // Loads questions by an index range around quizNo; no result id is needed for this.
        return ExamQuestionFetcher.INSTANCE.fetchQuestionByIndexRange(
                mExamManager,
                problemContext,
                quizNo);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void doneQuestion(ProblemContext problemContext, int quizNo) throws ProblemBaseException {
        if (!NetUtil.isNetworkAvailable(AppContextUtil.getContext())) { // 网络未连接
            throw new NoNetworkException(
                    AppContextUtil
                            .getContext()
                            .getString(R.string.pee_no_network));
        }
        // Saves one question's answer under the session's result id; because the method is void,
        // failures can surface only as ProblemBaseException.
        ExamResultOperater.INSTANCE.saveExamQuestionResult(
                mExamManager,
                problemContext,
                quizNo,
                mExamParamInfo.getResultId());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean saveQuestion(ProblemContext problemContext) throws ProblemBaseException {
        if (!NetUtil.isNetworkAvailable(AppContextUtil.getContext())) { // 网络未连接
            throw new NoNetworkException(
                    AppContextUtil
                            .getContext()
                            .getString(R.string.pee_no_network));
        }
        // Saves all answers in the context under the result id through saveExamResult, unlike
        // tryCommit, which calls commitExamResult.
        return ExamResultOperater.INSTANCE.saveExamResult(
                mExamManager,
                problemContext,
                mExamParamInfo.getResultId());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean tryCommit(ProblemContext problemContext) throws ProblemBaseException {
        if (!NetUtil.isNetworkAvailable(AppContextUtil.getContext())) {
            throw new NoNetworkException(
                    AppContextUtil
                            .getContext()
                            .getString(R.string.pee_no_network));
        }
        // Final submission for the result id; the boolean from commitExamResult is returned
        // unchanged.
        return ExamResultOperater.INSTANCE.commitExamResult(
                mExamManager,
                problemContext,
                mExamParamInfo.getResultId());
    }
}
