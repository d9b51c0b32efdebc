/*
 * Checked exception for lost connectivity, always carrying the no-network code "2".
 */
package com.nd.hy.android.problem.core.exception;

/**
 * <li>类描述：没有网络异常</li>
 */
public class NoNetworkException extends ProblemBaseException {

    public NoNetworkException(String errstr) {
        super(CODE_NO_NETWORK, errstr);
    }

}
