/*
 * Wraps DataClientModule.providerLog as a Dagger Factory for RestAdapter.Log. Each get() calls
 * providerLog on the bound module, with no caching here. A null log is refused with a
 * NullPointerException rather than handed to the caller.
 */
package com.nd.hy.android.exam.data.inject.module;

import dagger.internal.Factory;

import retrofit.RestAdapter;

/**
 * Dagger factory that delegates to providerLog.
 * Each get() makes a new token-masking log.
 */
public final class DataClientModule_ProviderLogFactory implements Factory<RestAdapter.Log> {
  private final DataClientModule module;

  public DataClientModule_ProviderLogFactory(DataClientModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public RestAdapter.Log get() {  
    // This calls the module's method named providerLog, not provideLog.
    RestAdapter.Log provided = module.providerLog();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RestAdapter.Log> create(DataClientModule module) {  
    return new DataClientModule_ProviderLogFactory(module);
  }
}
