/*
 * Supplies the guest ClientApi to the injection graph by calling
 * DataClientModule.provideClientGuestApi. It holds the module plus six providers, one per
 * parameter of that method. On each get() it pulls the config, log, converter, interceptor, error
 * handler and client in that order, lets the module build a RestAdapter and create the proxy, and
 * throws if the result is null. Nothing is cached here, so every get() builds a new adapter and a
 * new proxy.
 */
package com.nd.hy.android.exam.data.inject.module;

import com.nd.hy.android.exam.data.protocol.ClientApi;
import com.nd.hy.android.exam.data.protocol.IClientConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DataClientModule_ProvideClientGuestApiFactory implements Factory<ClientApi> {
  private final DataClientModule module;
  private final Provider<IClientConfig> configProvider;
  private final Provider<RestAdapter.Log> logProvider;
  private final Provider<Converter> converterProvider;
  private final Provider<RequestInterceptor> interceptorProvider;
  private final Provider<ErrorHandler> errorHandlerProvider;
  private final Provider<Client> clientProvider;

  public DataClientModule_ProvideClientGuestApiFactory(DataClientModule module, Provider<IClientConfig> configProvider, Provider<RestAdapter.Log> logProvider, Provider<Converter> converterProvider, Provider<RequestInterceptor> interceptorProvider, Provider<ErrorHandler> errorHandlerProvider, Provider<Client> clientProvider) {  
    // Assertions are usually disabled at run time, in which case a null provider is only noticed
    // when get() dereferences it.
    assert module != null;
    this.module = module;
    assert configProvider != null;
    this.configProvider = configProvider;
    assert logProvider != null;
    this.logProvider = logProvider;
    assert converterProvider != null;
    this.converterProvider = converterProvider;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
    assert errorHandlerProvider != null;
    this.errorHandlerProvider = errorHandlerProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public ClientApi get() {  
    // The module also reloads CLS_BUILDER as a side effect of this call, each time get() runs.
    ClientApi provided = module.provideClientGuestApi(configProvider.get(), logProvider.get(), converterProvider.get(), interceptorProvider.get(), errorHandlerProvider.get(), clientProvider.get());
    // Matches the rule for @Provides methods not marked @Nullable: a null result is an error,
    // never a value.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static factory method; it performs no checks of its own beyond those in the constructor.
   */
  public static Factory<ClientApi> create(DataClientModule module, Provider<IClientConfig> configProvider, Provider<RestAdapter.Log> logProvider, Provider<Converter> converterProvider, Provider<RequestInterceptor> interceptorProvider, Provider<ErrorHandler> errorHandlerProvider, Provider<Client> clientProvider) {  
    return new DataClientModule_ProvideClientGuestApiFactory(module, configProvider, logProvider, converterProvider, interceptorProvider, errorHandlerProvider, clientProvider);
  }
}
