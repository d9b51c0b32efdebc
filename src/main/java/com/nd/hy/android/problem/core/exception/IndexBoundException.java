/*
 * Checked exception for count mismatches, reported under the general problem error code "1".
 */
package com.nd.hy.android.problem.core.exception;

/**
 * <li>类描述：数组越界错误（如答案与题目数量不符）</li>
 */
public class IndexBoundException extends ProblemBaseException {

    public IndexBoundException(String errstr) {
        super(CODE_PROBLEM_ERROR, errstr);
    }

}
