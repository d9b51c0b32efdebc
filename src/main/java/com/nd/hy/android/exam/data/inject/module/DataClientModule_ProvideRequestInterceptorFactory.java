/*
 * Wraps DataClientModule.provideRequestInterceptor as a Dagger Factory that needs one dependency.
 * Each get() first takes an IClientConfig from configProvider, then passes it to the module. A
 * null interceptor is rejected with a NullPointerException.
 */
package com.nd.hy.android.exam.data.inject.module;

import com.nd.hy.android.exam.data.protocol.IClientConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RequestInterceptor;

/**
 * Dagger factory that delegates to provideRequestInterceptor, resolving the config on each get().
 */
public final class DataClientModule_ProvideRequestInterceptorFactory implements Factory<RequestInterceptor> {
  private final DataClientModule module;
  /**
   * This holds a Provider rather than a config, so no config is built until get() runs. Whether
   * repeated calls share one config depends only on what this provider returns.
   */
  private final Provider<IClientConfig> configProvider;

  public DataClientModule_ProvideRequestInterceptorFactory(DataClientModule module, Provider<IClientConfig> configProvider) {  
    assert module != null;
    this.module = module;
    assert configProvider != null;
    this.configProvider = configProvider;
  }

  @Override
  public RequestInterceptor get() {  
    // The config is fetched before the module is called. An exception from configProvider
    // therefore propagates before provideRequestInterceptor runs.
    RequestInterceptor provided = module.provideRequestInterceptor(configProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RequestInterceptor> create(DataClientModule module, Provider<IClientConfig> configProvider) {  
    return new DataClientModule_ProvideRequestInterceptorFactory(module, configProvider);
  }
}
