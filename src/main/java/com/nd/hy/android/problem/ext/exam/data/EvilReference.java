/*
 * Mutable box that callbacks fill with either a result or a ProblemBaseException, so a thread
 * waiting on them can read both once the wait ends. initProblem creates it with null data, so data
 * that is still null means failure.
 */
package com.nd.hy.android.problem.ext.exam.data;

import com.nd.hy.android.problem.core.exception.ProblemBaseException;

public class EvilReference<T> {

    ProblemBaseException problemBaseException;

    T data;

    public EvilReference(T data) {
        this.data = data;
    }

    public ProblemBaseException getProblemBaseException() {
        return problemBaseException;
    }

    public void setProblemBaseException(ProblemBaseException problemBaseException) {
        this.problemBaseException = problemBaseException;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
