/*
 * Serves as a base for data managers: the constructor injects a RestAdapter builder, a log and the
 * client config. getApi lazily builds two ClientApi instances, one for the base URL and one for
 * the guest URL, and returns the guest one in guest mode.
 */
package com.nd.hy.android.exam.data.service.impl;

import com.nd.hy.android.exam.data.inject.component.DataComponent;
import com.nd.hy.android.exam.data.protocol.ClientApi;
import com.nd.hy.android.exam.data.protocol.IClientConfig;
import com.nd.hy.android.exam.data.utils.AuthProvider;

import javax.inject.Inject;

import retrofit.RestAdapter;

public class BaseManager {
    @Inject
    RestAdapter.Builder mBuilder;

    @Inject
    RestAdapter.Log mLog;
    @Inject
    IClientConfig mIClientConfig;
    ClientApi mApi;
    ClientApi mGuestApi;

    public BaseManager() {
        DataComponent.Instance.get().inject(this);
    }

    public ClientApi getApi() {
        // Both APIs are built together on the first call from the one shared builder, and the mode
        // is checked on every call, so switching modes needs no rebuild.
        if (mApi == null) {
            RestAdapter adapter = mBuilder.setEndpoint(mIClientConfig.getBaseUrl()).build();
            mApi = adapter.create(ClientApi.class);
            adapter = mBuilder.setEndpoint(mIClientConfig.getGuestUrl()).build();
            mGuestApi = adapter.create(ClientApi.class);
        }
        return AuthProvider.INSTANCE.isGuestMode() ? mGuestApi : mApi;
    }


    public void log(String message) {
        mLog.log(message);
    }
}
