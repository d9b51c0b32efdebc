/*
 * Checked exception for missing parameters, sharing the general problem error code "1".
 */
package com.nd.hy.android.problem.core.exception;

/**
 * <li>类描述：参数为空错误</li>
 */
public class NullParamException extends ProblemBaseException {
    public NullParamException(String errstr) {
        super(CODE_PROBLEM_ERROR, errstr);
    }
}
