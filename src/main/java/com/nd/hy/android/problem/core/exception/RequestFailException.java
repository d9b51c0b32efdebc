/*
 * Checked exception for failed server requests, always tagged with the request-fail code "3".
 */
package com.nd.hy.android.problem.core.exception;

/**
 * <li>类描述：获取题目、上传答案等请求的服务器失败</li>
 */
public class RequestFailException extends ProblemBaseException {

    public RequestFailException(String errstr) {
        super(CODE_REQUEST_FAIL, errstr);
    }

}
