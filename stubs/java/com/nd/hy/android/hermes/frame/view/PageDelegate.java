// Stand-in for the maker's hermes library (not served): page helper whose subclasses map request errors.
package com.nd.hy.android.hermes.frame.view;

import android.os.Bundle;

import com.nd.hy.android.hermes.frame.base.Request;
import com.nd.hy.android.hermes.frame.exception.CustomRequestException;

public class PageDelegate {

    protected final Object mHost;
    protected final ICallback<Bundle> mCallback;

    public PageDelegate(Object host, ICallback<Bundle> callback) {
        mHost = host;
        mCallback = callback;
    }

    /** Maps a request's custom error to the error shown; null when not handled. */
    protected CustomErrorType handleCustomError(Request request, Bundle data, String url,
                                                Class<? extends CustomRequestException> exceptionType) {
        return null;
    }

    public interface CustomErrorType {
        boolean mustRemoveRequestFromCache();

        String getMessage();
    }
}
