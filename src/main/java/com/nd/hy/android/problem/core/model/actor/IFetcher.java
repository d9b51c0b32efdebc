/*
 * Data access contract for an answering session, registered through FetcherFactory. Each call
 * receives the shared ProblemContext to read or fill. Failures are thrown as ProblemBaseException,
 * so callers can branch on its string code, such as no-network or request-fail.
 */
package com.nd.hy.android.problem.core.model.actor;

import com.nd.hy.android.problem.core.exception.ProblemBaseException;
import com.nd.hy.android.problem.core.model.ProblemContext;

/**
 * <li>类描述：答题数据获取接口
 */
public interface IFetcher {

    boolean initProblem(ProblemContext problemContext) throws ProblemBaseException;

    int startProblem(ProblemContext problemContext) throws ProblemBaseException;

    boolean prepareQuiz(ProblemContext problemContext, int index) throws ProblemBaseException;

    void doneQuestion(ProblemContext problemContext, int index) throws ProblemBaseException;

    boolean saveQuestion(ProblemContext problemContext) throws ProblemBaseException;

    boolean tryCommit(ProblemContext problemContext) throws ProblemBaseException;

    boolean getQuestion(ProblemContext problemContext, int index) throws ProblemBaseException;
}
