/*
 * Produces a DataLayer by pulling a user, exam and message service from their providers and
 * passing them to DataLayerModule.provideDataLayer. The component wraps it in a ScopedProvider, so
 * get runs once per component.
 */
package com.nd.hy.android.exam.view.inject.module;

import com.nd.hy.android.exam.data.service.DataLayer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataLayerModule_ProvideDataLayerFactory implements
		Factory<DataLayer> {
	private final DataLayerModule module;
	private final Provider<DataLayer.UserService> userServiceProvider;
	private final Provider<DataLayer.ExamService> examServiceProvider;
	private final Provider<DataLayer.MessageService> messageServiceProvider;

	/**
	 * These asserts check only when assertions are enabled; otherwise a null is stored and shows
	 * up as a NullPointerException on the first get.
	 */
	public DataLayerModule_ProvideDataLayerFactory(
			DataLayerModule module,
			Provider<DataLayer.UserService> userServiceProvider,
			Provider<DataLayer.ExamService> examServiceProvider,
			Provider<DataLayer.MessageService> messageServiceProvider) {
		assert module != null;
		this.module = module;
		assert userServiceProvider != null;
		this.userServiceProvider = userServiceProvider;
		assert examServiceProvider != null;
		this.examServiceProvider = examServiceProvider;
		assert messageServiceProvider != null;
		this.messageServiceProvider = messageServiceProvider;
	}

	@Override
	public DataLayer get() {
		// Each call asks every provider again; scoped providers return the same service instances
		// each time.
		DataLayer result = module.provideDataLayer(userServiceProvider.get(),
				examServiceProvider.get(), messageServiceProvider.get());
		// A null from the module becomes an immediate NullPointerException instead of being
		// injected.
		if (result == null) {
			throw new NullPointerException(
					"Cannot return null from a non-@Nullable @Provides method");
		}
		return result;
	}

	public static Factory<DataLayer> create(
			DataLayerModule module,
			Provider<DataLayer.UserService> userServiceProvider,
			Provider<DataLayer.ExamService> examServiceProvider,
			Provider<DataLayer.MessageService> messageServiceProvider) {
		return new DataLayerModule_ProvideDataLayerFactory(module,
				userServiceProvider, examServiceProvider, messageServiceProvider);
	}
}
