/*
 * Wraps DataClientModule.provideErrorHandler as a Dagger Factory. The module, bound once by the
 * constructor or create, is called on every get(). Nothing is cached at this level, and a null
 * handler is rejected with a NullPointerException.
 */
package com.nd.hy.android.exam.data.inject.module;

import dagger.internal.Factory;

import retrofit.ErrorHandler;

/**
 * Dagger factory that delegates to provideErrorHandler.
 * Each get() makes a new BasicErrorHandler.
 */
public final class DataClientModule_ProvideErrorHandlerFactory implements Factory<ErrorHandler> {
  private final DataClientModule module;

  public DataClientModule_ProvideErrorHandlerFactory(DataClientModule module) {  
    // This is enforced only when assertions are enabled; otherwise a null module surfaces on the
    // first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public ErrorHandler get() {  
    ErrorHandler provided = module.provideErrorHandler();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ErrorHandler> create(DataClientModule module) {  
    return new DataClientModule_ProvideErrorHandlerFactory(module);
  }
}
