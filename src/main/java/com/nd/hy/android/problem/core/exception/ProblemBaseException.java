/*
 * Base checked exception for errors during answering. It carries a string code, a message and,
 * optionally, the class where the error arose. Subclasses fix the code by passing a constant to
 * the two-argument constructor. The message lives in its own field and is never passed to
 * Exception, so getMessage stays null while getErrstr and toString return it.
 */
package com.nd.hy.android.problem.core.exception;

/**
 * <li>类描述：答题过程中的异常(run-time)的基类</li>
 */
public class ProblemBaseException extends Exception {

    /**
     * 异常编码（0-未精确编码）
     */
    protected String mCode = "0";
    /**
     * 数组越界错误（如答案与题目数量不符）
     */
    public static final String CODE_PROBLEM_ERROR = "1";
    /**
     * 无线无网络等(网络连接类异常)
     */
    public static final String CODE_NO_NETWORK    = "2";
    /**
     * 获取题目、上传答案等请求的服务器失败(网络数据类异常)
     */
    public static final String CODE_REQUEST_FAIL    = "3";

    /**
     * 跳过类
     */
    public static final String CODE_SKIP_CLASS    = "5";

    /**
     * 异常消息
     */
    protected String mErrstr;

    /**
     * 出异常时的Class
     */
    protected Class mClasz;

    /**
     * Leaves the code at "0", which means the error is not precisely classified.
     */
    public ProblemBaseException(String errstr) {
        super();

        mErrstr = errstr;
    }

    public ProblemBaseException(String code, String errstr) {
        super();

        mCode = code;
        mErrstr = errstr;
    }

    /**
     * Records the class where the error happened; the other constructors leave it null.
     */
    public ProblemBaseException(String code, Class clasz, String errstr) {
        super();

        mCode = code;
        mClasz = clasz;
        mErrstr = errstr;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public String getCode() {
        return mCode;
    }

    public void setErrstr(String errstr) {
        mErrstr = errstr;
    }

    public String getErrstr() {
        return mErrstr;
    }

    public void setClasz(Class clasz) {
        mClasz = clasz;
    }

    public Class getClasz() {
        return mClasz;
    }

    /**
     * Returns only the message, without the class name, and returns null if no message was set.
     */
    @Override
    public String toString() {
        return mErrstr;
    }
}
