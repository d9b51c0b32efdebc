/*
 * Gets an ExamService from DataLayerModule.provideExamService on every get, with no caching of its
 * own; DaggerProAppComponent adds caching by wrapping it in a ScopedProvider.
 */
package com.nd.hy.android.exam.view.inject.module;

import com.nd.hy.android.exam.data.service.DataLayer;

import dagger.internal.Factory;

public final class DataLayerModule_ProvideExamServiceFactory implements
		Factory<DataLayer.ExamService> {
	private final DataLayerModule module;

	public DataLayerModule_ProvideExamServiceFactory(DataLayerModule module) {
		assert module != null;
		this.module = module;
	}

	@Override
	public DataLayer.ExamService get() {
		DataLayer.ExamService result = module.provideExamService();
		// A null result from the module is turned into a NullPointerException instead of being
		// passed on.
		if (result == null) {
			throw new NullPointerException(
					"Cannot return null from a non-@Nullable @Provides method");
		}
		return result;
	}

	public static Factory<DataLayer.ExamService> create(DataLayerModule module) {
		return new DataLayerModule_ProvideExamServiceFactory(module);
	}
}
