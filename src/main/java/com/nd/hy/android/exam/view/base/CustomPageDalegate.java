/*
 * PageDelegate subclass that answers every custom request error with an ErrorType of code 0, which
 * never asks to drop the request from cache and carries no data or message.
 */
package com.nd.hy.android.exam.view.base;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.nd.hy.android.hermes.frame.base.Request;
import com.nd.hy.android.hermes.frame.exception.CustomRequestException;
import com.nd.hy.android.hermes.frame.view.ICallback;
import com.nd.hy.android.hermes.frame.view.PageDelegate;

public class CustomPageDalegate extends PageDelegate {
    public CustomPageDalegate(Object hostFragment, ICallback<Bundle> callback) {
        super(hostFragment, callback);
    }

    @Override protected CustomErrorType handleCustomError(Request request, Bundle data, String url, Class<? extends CustomRequestException> exceptionType) {

        // The request, data, url and exception type are all ignored, so every custom error gets
        // the same answer.
        return new ErrorType(0);
    }

    public static class ErrorType implements PageDelegate.CustomErrorType {

        /**
         * Stored on construction; nothing in this class reads it back.
         */
        private int code;

        public ErrorType(int code) {
            this.code = code;
        }

        @Override
        public boolean mustRemoveRequestFromCache() {
            return false;
        }

        @NonNull
        public Bundle getData() {
            return null;
        }

        @Override
        public String getMessage() {
            return null;
        }


    }
}
