package com.nd.hy.android.exam.data.inject.module;

import dagger.internal.Factory;

import retrofit.client.Client;

/**
 * Dagger factory that delegates to provideClient.
 * Each get() makes a new OkClient; the component's ScopedProvider keeps one.
 */
public final class DataClientModule_ProvideClientFactory implements Factory<Client> {
  private final DataClientModule module;

  public DataClientModule_ProvideClientFactory(DataClientModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Client get() {  
    Client provided = module.provideClient();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Client> create(DataClientModule module) {  
    return new DataClientModule_ProvideClientFactory(module);
  }
}
