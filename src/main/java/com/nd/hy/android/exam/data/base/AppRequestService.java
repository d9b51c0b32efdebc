/*
 * Holds one process-wide request manager, built lazily and bound to this service class. The first
 * getRequestManager call with no manager set runs init, and later calls return the stored
 * instance.
 */
package com.nd.hy.android.exam.data.base;

import android.content.Context;

import com.nd.hy.android.hermes.frame.service.RequestManager;
import com.nd.hy.android.hermes.frame.service.RequestService;

public class AppRequestService extends RequestService {
    private static RequestManager sRequestManager;

    /**
     * 初始化请求服务
     *
     * @param context 上下文
     */
    public static synchronized void init(Context context) {
        // Each call replaces any earlier manager, so calling init again drops the prior instance.
        sRequestManager = new AppRequestManager(context, AppRequestService.class);
    }

    /**
     * 返回服务
     *
     * @param context 上下文
     * @return 请求服务
     */
    public static RequestManager getRequestManager(Context context) {
        if (sRequestManager == null) {
            init(context);
        }
        return sRequestManager;
    }


    private static class AppRequestManager extends RequestManager {

        protected AppRequestManager(Context context, Class<? extends RequestService> requestService) {
            super(context, requestService);
        }
    }
}
