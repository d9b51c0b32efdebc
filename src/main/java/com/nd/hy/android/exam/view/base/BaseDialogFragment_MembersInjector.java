/*
 * Fills BaseDialogFragment's injected field. injectMembers refuses a null instance with a
 * NullPointerException, runs the AbsRxHermesDialogFragment injector first and then assigns
 * mDataLayer from the provider. The non-null checks on the constructor arguments are asserts,
 * active only when assertions are enabled, and create builds the same injector.
 */
package com.nd.hy.android.exam.view.base;

import com.nd.hy.android.exam.data.service.DataLayer;
import com.nd.hy.android.hermes.frame.view.AbsRxHermesDialogFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseDialogFragment_MembersInjector implements MembersInjector<BaseDialogFragment> {
  private final MembersInjector<AbsRxHermesDialogFragment> supertypeInjector;
  private final Provider<DataLayer> mDataLayerProvider;

  public BaseDialogFragment_MembersInjector(
      MembersInjector<AbsRxHermesDialogFragment> supertypeInjector, 
      Provider<DataLayer> mDataLayerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(BaseDialogFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // A fresh Provider.get() on each injection; whether fragments share one DataLayer depends on
    // the provider's scope.
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<BaseDialogFragment> create(
      MembersInjector<AbsRxHermesDialogFragment> supertypeInjector, 
      Provider<DataLayer> mDataLayerProvider) {
    return new BaseDialogFragment_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
