/*
 * Wires the data layer for the app's base screens and TimeService with Dagger. The Builder
 * supplies a DataLayerModule, or a new one if none was set. initialize wraps each of the module's
 * four factories in a ScopedProvider, so each service and the DataLayer built from them are
 * created once per component. All four members injectors share that one DataLayer provider, and
 * each inject call hands its target to the matching injector.
 */
package com.nd.hy.android.exam.view.inject.component;

import com.nd.hy.android.exam.data.service.DataLayer;
import com.nd.hy.android.exam.view.base.BaseActivity;
import com.nd.hy.android.exam.view.base.BaseActivity_MembersInjector;
import com.nd.hy.android.exam.view.base.BaseDialogFragment;
import com.nd.hy.android.exam.view.base.BaseDialogFragment_MembersInjector;
import com.nd.hy.android.exam.view.base.BaseFragment;
import com.nd.hy.android.exam.view.base.BaseFragment_MembersInjector;
import com.nd.hy.android.exam.view.base.TimeService;
import com.nd.hy.android.exam.view.base.TimeService_MembersInjector;
import com.nd.hy.android.exam.view.inject.module.DataLayerModule;
import com.nd.hy.android.exam.view.inject.module.DataLayerModule_ProvideDataLayerFactory;
import com.nd.hy.android.exam.view.inject.module.DataLayerModule_ProvideExamServiceFactory;
import com.nd.hy.android.exam.view.inject.module.DataLayerModule_ProvideMessageServiceFactory;
import com.nd.hy.android.exam.view.inject.module.DataLayerModule_ProvideUserServiceFactory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerProAppComponent implements ProAppComponent {
	/**
	 * Scoped, so the DataLayer factory gets the same service instance however often it asks.
	 */
	private Provider<DataLayer.UserService> provideUserServiceProvider;

	private Provider<DataLayer.ExamService> provideExamServiceProvider;

	private Provider<DataLayer.MessageService> provideMessageServiceProvider;

	private Provider<DataLayer> provideDataLayerProvider;

	private MembersInjector<BaseActivity> baseActivityMembersInjector;

	private MembersInjector<BaseFragment> baseFragmentMembersInjector;

	private MembersInjector<BaseDialogFragment> baseDialogFragmentMembersInjector;

	private MembersInjector<TimeService> timeServiceMembersInjector;

	/**
	 * Reached only through Builder.build, which has already set dataLayerModule; the assert runs
	 * only when Java assertions are enabled.
	 */
	private DaggerProAppComponent(Builder builder) {
		assert builder != null;
		initialize(builder);
	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Same as builder().build(), so it uses a default DataLayerModule.
	 */
	public static ProAppComponent create() {
		return builder().build();
	}

	private void initialize(final Builder builder) {

		this.provideUserServiceProvider = ScopedProvider
				.create(DataLayerModule_ProvideUserServiceFactory
						.create(builder.dataLayerModule));

		this.provideExamServiceProvider = ScopedProvider
				.create(DataLayerModule_ProvideExamServiceFactory
						.create(builder.dataLayerModule));

		this.provideMessageServiceProvider = ScopedProvider
				.create(DataLayerModule_ProvideMessageServiceFactory
						.create(builder.dataLayerModule));

		// Must come after the three service providers are assigned, because their current field
		// values are passed to the DataLayer factory here; moving it earlier would hand it null
		// providers.
		this.provideDataLayerProvider = ScopedProvider
				.create(DataLayerModule_ProvideDataLayerFactory.create(
						builder.dataLayerModule, provideUserServiceProvider,
						provideExamServiceProvider,
						provideMessageServiceProvider));

		// Supertype injection is a no-op, and every injector gets the same scoped DataLayer
		// provider, so all injected screens and the TimeService share one DataLayer.
		this.baseActivityMembersInjector = BaseActivity_MembersInjector.create(
				MembersInjectors.noOp(),
				provideDataLayerProvider);

		this.baseFragmentMembersInjector = BaseFragment_MembersInjector.create(
				MembersInjectors.noOp(),
				provideDataLayerProvider);

		this.baseDialogFragmentMembersInjector = BaseDialogFragment_MembersInjector
				.create(MembersInjectors.noOp(),
						provideDataLayerProvider);

		this.timeServiceMembersInjector = TimeService_MembersInjector.create(
				MembersInjectors.noOp(),
				provideDataLayerProvider);
	}

	/**
	 * Each inject method uses an injector built in initialize, so it works as soon as build
	 * returns.
	 */
	@Override
	public void inject(BaseActivity activity) {
		baseActivityMembersInjector.injectMembers(activity);
	}

	@Override
	public void inject(BaseFragment fragment) {
		baseFragmentMembersInjector.injectMembers(fragment);
	}

	@Override
	public void inject(BaseDialogFragment dialogFragment) {
		baseDialogFragmentMembersInjector.injectMembers(dialogFragment);
	}

	@Override
	public void inject(TimeService service) {
		timeServiceMembersInjector.injectMembers(service);
	}

	public static final class Builder {
		private DataLayerModule dataLayerModule;

		private Builder() {
		}

		/**
		 * A module passed in earlier is kept; otherwise a default is made so create() needs no
		 * setup.
		 */
		public ProAppComponent build() {
			if (dataLayerModule == null) {
				this.dataLayerModule = new DataLayerModule();
			}
			return new DaggerProAppComponent(this);
		}

		/**
		 * Rejects null at once rather than leaving build to fall back to the default; returns this
		 * for chaining.
		 */
		public Builder dataLayerModule(DataLayerModule dataLayerModule) {
			if (dataLayerModule == null) {
				throw new NullPointerException("dataLayerModule");
			}
			this.dataLayerModule = dataLayerModule;
			return this;
		}
	}
}
