/*
 * Dagger members injector for BaseFragment: each call fills the superclass members through the
 * supplied injector, then assigns mDataLayer from the provider.
 */
package com.nd.hy.android.exam.view.base;

import com.nd.hy.android.exam.data.service.DataLayer;
import com.nd.hy.android.hermes.frame.view.AbsRxHermesFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final MembersInjector<AbsRxHermesFragment> supertypeInjector;
  private final Provider<DataLayer> mDataLayerProvider;

  public BaseFragment_MembersInjector(
      MembersInjector<AbsRxHermesFragment> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider) {  
    // These asserts only check anything when the JVM runs with assertions enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;  
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(BaseFragment instance) {  
    // A null fragment fails with NullPointerException before either injection step.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are filled first, so the subclass field is set last.
    supertypeInjector.injectMembers(instance);
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<BaseFragment> create(
      MembersInjector<AbsRxHermesFragment> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider) {  
      return new BaseFragment_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
