/*
 * Exam director that answers each BaseDirector step by delegating to one shared fetcher: init,
 * start, prepare and fetch per quiz index, record an answer, save and try to commit. Any
 * ProblemBaseException from the fetcher reaches the caller unchanged. Only the answer-saving and
 * exit steps decide their result here instead of taking it from the fetcher.
 */
package com.nd.hy.android.problem.patterns.director;

import com.nd.hy.android.problem.core.BaseDirector;
import com.nd.hy.android.problem.core.exception.ProblemBaseException;
import com.nd.hy.android.problem.core.model.ProblemContext;
import com.nd.hy.android.problem.core.model.actor.FetcherFactory;
import com.nd.hy.android.problem.core.model.actor.IFetcher;

public class DoExamDirector extends BaseDirector {


    /**
     * Obtained once per director instance, when the field is initialized.
     */
    IFetcher mIFetcher = FetcherFactory.getFetcher();

    @Override
    protected boolean initProblem(ProblemContext context) throws ProblemBaseException {
        return mIFetcher.initProblem(context);
    }

    @Override
    protected int startProblemFlow(ProblemContext context) throws ProblemBaseException {
        // The int is whatever the fetcher's startProblem returns.
        return mIFetcher.startProblem(context);
    }

    @Override
    protected boolean prepareProblem(ProblemContext context, int quizIndex) throws ProblemBaseException {
        return mIFetcher.prepareQuiz(context, quizIndex);
    }

    @Override
    protected boolean fetchQuestion(ProblemContext context, int quizIndex) throws ProblemBaseException {
        return mIFetcher.getQuestion(context, quizIndex);
    }

    /**
     * The fetcher's own result is ignored, so this reports success unless doneQuestion throws.
     */
    @Override
    protected boolean saveUserAnswer(ProblemContext context, int quizIndex) throws ProblemBaseException {
        mIFetcher.doneQuestion(context, quizIndex);
        return true;
    }

    @Override
    protected boolean savePaper(ProblemContext context) throws ProblemBaseException {
        return mIFetcher.saveQuestion(context);
    }

    @Override
    protected boolean tryCcommitPaper(ProblemContext context) throws ProblemBaseException {
        return mIFetcher.tryCommit(context);
    }

    /**
     * Decided locally without consulting the fetcher, so this step always reports false.
     */
    @Override
    protected boolean tryExit(ProblemContext context) throws ProblemBaseException {
        return false;
    }
}
