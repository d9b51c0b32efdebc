/*
 * Unchecked exception for an invalid exam, carrying an optional detail message that defaults to
 * empty.
 */
package com.nd.hy.android.exam.exception;

public class ExamInvalidException extends RuntimeException{

    public ExamInvalidException() {
        super("");
    }

    public ExamInvalidException(String detailMessage) {
        super(detailMessage);
    }

}
