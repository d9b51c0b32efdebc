/*
 * Implements Dagger's MembersInjector for BaseManager. It holds one Provider per injected field,
 * and injectMembers fills mBuilder, mLog and mIClientConfig from them; create is a static factory
 * over the constructor.
 */
package com.nd.hy.android.exam.data.service.impl;

import com.nd.hy.android.exam.data.protocol.IClientConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class BaseManager_MembersInjector implements MembersInjector<BaseManager> {
  private final Provider<RestAdapter.Builder> mBuilderProvider;
  private final Provider<RestAdapter.Log> mLogProvider;
  private final Provider<IClientConfig> mIClientConfigProvider;

  public BaseManager_MembersInjector(Provider<RestAdapter.Builder> mBuilderProvider,
      Provider<RestAdapter.Log> mLogProvider,
      Provider<IClientConfig> mIClientConfigProvider) {  
    // These asserts run only with assertions enabled; otherwise a null provider fails later, when
    // injectMembers calls get on it.
    assert mBuilderProvider != null;
    this.mBuilderProvider = mBuilderProvider;
    assert mLogProvider != null;
    this.mLogProvider = mLogProvider;
    assert mIClientConfigProvider != null;
    this.mIClientConfigProvider = mIClientConfigProvider;
  }

  @Override
  public void injectMembers(BaseManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers afresh, so whether two managers share a builder depends on the
    // provider's scope.
    instance.mBuilder = mBuilderProvider.get();
    instance.mLog = mLogProvider.get();
    instance.mIClientConfig = mIClientConfigProvider.get();
  }

  public static MembersInjector<BaseManager> create(
      Provider<RestAdapter.Builder> mBuilderProvider,
      Provider<RestAdapter.Log> mLogProvider,
      Provider<IClientConfig> mIClientConfigProvider) {  
    return new BaseManager_MembersInjector(mBuilderProvider, mLogProvider, mIClientConfigProvider);
  }
}
