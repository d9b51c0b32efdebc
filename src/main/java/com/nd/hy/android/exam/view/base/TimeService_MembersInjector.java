/*
 * Dagger members injector for TimeService: each injectMembers call runs the Service supertype
 * injector and then sets mDataLayer from the provider.
 */
package com.nd.hy.android.exam.view.base;

import android.app.Service;

import com.nd.hy.android.exam.data.service.DataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimeService_MembersInjector implements MembersInjector<TimeService> {
  private final MembersInjector<Service> supertypeInjector;
  private final Provider<DataLayer> mDataLayerProvider;

  public TimeService_MembersInjector(
      MembersInjector<Service> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider) {  
    // The asserts are checked only when assertions are enabled; otherwise null arguments are
    // stored as given.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;  
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(TimeService instance) {  
    // A null service fails with NullPointerException before any injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<TimeService> create(
      MembersInjector<Service> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider) {  
      return new TimeService_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
