/*
 * Wraps DataClientModule.provideConfig as a Dagger Factory. The constructor or create binds one
 * module. Every get() calls provideConfig again and turns a null result into a
 * NullPointerException, so a caller never receives a null IClientConfig.
 */
package com.nd.hy.android.exam.data.inject.module;

import com.nd.hy.android.exam.data.protocol.IClientConfig;

import dagger.internal.Factory;

/**
 * Dagger factory that delegates to provideConfig.
 * Each get() makes a new config; the component's ScopedProvider keeps one.
 */
public final class DataClientModule_ProvideConfigFactory implements Factory<IClientConfig> {
  private final DataClientModule module;

  public DataClientModule_ProvideConfigFactory(DataClientModule module) {  
    // This check only runs when assertions are enabled; otherwise a null module fails at the first
    // get() instead.
    assert module != null;
    this.module = module;
  }

  @Override
  public IClientConfig get() {  
    IClientConfig provided = module.provideConfig();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<IClientConfig> create(DataClientModule module) {  
    return new DataClientModule_ProvideConfigFactory(module);
  }
}
