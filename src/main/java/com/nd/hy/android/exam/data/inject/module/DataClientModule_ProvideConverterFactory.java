/*
 * Wraps DataClientModule.provideConverter as a Dagger Factory. The instance holds only the module.
 * Every get() calls the module again with no caching here, and a null result becomes a
 * NullPointerException.
 */
package com.nd.hy.android.exam.data.inject.module;

import dagger.internal.Factory;

import retrofit.converter.Converter;

/**
 * Dagger factory that delegates to provideConverter.
 * Each get() makes a new JsonConverter over the shared mapper.
 */
public final class DataClientModule_ProvideConverterFactory implements Factory<Converter> {
  private final DataClientModule module;

  public DataClientModule_ProvideConverterFactory(DataClientModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Converter get() {  
    Converter provided = module.provideConverter();
    // Failing here names the @Provides contract at the point of injection, rather than at a later
    // use of a null converter.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Converter> create(DataClientModule module) {  
    return new DataClientModule_ProvideConverterFactory(module);
  }
}
