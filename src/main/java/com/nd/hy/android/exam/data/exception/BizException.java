package com.nd.hy.android.exam.data.exception;

/**
 * 业务异常. Carries a message meant for the user; BaseActivity.bind shows getMessage() for any
 * throwable that is not an ErrorEntry.
 */
public class BizException extends Exception {

    public BizException(String message) {
        super(message);
    }
}
