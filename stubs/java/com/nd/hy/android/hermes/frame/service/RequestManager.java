// Stand-in for the maker's hermes library (not served): ties requests to a RequestService class.
package com.nd.hy.android.hermes.frame.service;

import android.content.Context;

public class RequestManager {

    protected final Context mContext;
    protected final Class<? extends RequestService> mRequestService;

    protected RequestManager(Context context, Class<? extends RequestService> requestService) {
        mContext = context.getApplicationContext();
        mRequestService = requestService;
    }
}
