/*
 * Dagger-generated wiring that builds the Retrofit stack from DataClientModule and injects it into
 * BaseManager. initialize wraps each module factory in a ScopedProvider, so each dependency is
 * created once on first use and then shared for the life of this component. The order matters: the
 * config provider is created first because the request interceptor and RestAdapter.Builder
 * factories take it as input, and the builder factory also needs the log, converter, interceptor,
 * error handler and client providers assigned above it. inject hands a BaseManager to the members
 * injector, which fills it from the builder, log and config providers.
 */
package com.nd.hy.android.exam.data.inject.component;

import com.nd.hy.android.exam.data.inject.module.DataClientModule;
import com.nd.hy.android.exam.data.inject.module.DataClientModule_ProvideClientApiFactory;
import com.nd.hy.android.exam.data.inject.module.DataClientModule_ProvideClientFactory;
import com.nd.hy.android.exam.data.inject.module.DataClientModule_ProvideConfigFactory;
import com.nd.hy.android.exam.data.inject.module.DataClientModule_ProvideConverterFactory;
import com.nd.hy.android.exam.data.inject.module.DataClientModule_ProvideErrorHandlerFactory;
import com.nd.hy.android.exam.data.inject.module.DataClientModule_ProvideRequestInterceptorFactory;
import com.nd.hy.android.exam.data.inject.module.DataClientModule_ProviderLogFactory;
import com.nd.hy.android.exam.data.protocol.IClientConfig;
import com.nd.hy.android.exam.data.service.impl.BaseManager;
import com.nd.hy.android.exam.data.service.impl.BaseManager_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DaggerProDataComponent implements ProDataComponent {
    private MembersInjector<BaseManager> baseManagerMembersInjector;

    private Provider<RestAdapter.Builder> provideClientApiProvider;

    private Provider<Client> provideClientProvider;

    private Provider<IClientConfig> provideConfigProvider;

    private Provider<Converter> provideConverterProvider;

    private Provider<ErrorHandler> provideErrorHandlerProvider;

    private Provider<RequestInterceptor> provideRequestInterceptorProvider;

    private Provider<RestAdapter.Log> providerLogProvider;

    /**
     * The assert runs only when assertions are enabled; the sole caller, build, always passes its
     * own non-null builder.
     */
    private DaggerProDataComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Shortcut for a component that uses the default DataClientModule created in build.
     */
    public static ProDataComponent create() {
        return builder().build();
    }

    private void initialize(final Builder builder) {
        this.provideConfigProvider =
                ScopedProvider.create(DataClientModule_ProvideConfigFactory.create(builder.dataClientModule));
        this.providerLogProvider =
                ScopedProvider.create(DataClientModule_ProviderLogFactory.create(builder.dataClientModule));
        this.provideConverterProvider =
                ScopedProvider.create(DataClientModule_ProvideConverterFactory.create(builder.dataClientModule));
        this.provideRequestInterceptorProvider =
                ScopedProvider.create(DataClientModule_ProvideRequestInterceptorFactory.create(builder.dataClientModule,
                        provideConfigProvider));
        this.provideErrorHandlerProvider =
                ScopedProvider.create(DataClientModule_ProvideErrorHandlerFactory.create(builder.dataClientModule));
        this.provideClientProvider =
                ScopedProvider.create(DataClientModule_ProvideClientFactory.create(builder.dataClientModule));
        this.provideClientApiProvider =
                ScopedProvider.create(DataClientModule_ProvideClientApiFactory.create(builder.dataClientModule,
                        provideConfigProvider,
                        providerLogProvider,
                        provideConverterProvider,
                        provideRequestInterceptorProvider,
                        provideErrorHandlerProvider,
                        provideClientProvider));
        // Uses the same scoped config, log and builder providers, so an injected BaseManager
        // receives the very instances the RestAdapter.Builder was assembled from.
        this.baseManagerMembersInjector =
                BaseManager_MembersInjector.create(provideClientApiProvider,
                        providerLogProvider,
                        provideConfigProvider);
    }

    @Override
    public void inject(BaseManager baseManager) {
        // Every call reuses the scoped providers, so two BaseManager instances share one
        // RestAdapter.Builder, log and config.
        baseManagerMembersInjector.injectMembers(baseManager);
    }

    public static final class Builder {
        private DataClientModule dataClientModule;
        private Builder() {
        }

        public ProDataComponent build() {
            // With no module supplied, a default DataClientModule is created, so builder().build()
            // works without any setup.
            if (dataClientModule == null) {
                this.dataClientModule = new DataClientModule();
            }
            return new DaggerProDataComponent(this);
        }

        public Builder dataClientModule(DataClientModule dataClientModule) {
            // Rejects null at once rather than letting build silently replace it with the default.
            if (dataClientModule == null) {
                throw new NullPointerException("dataClientModule");
            }
            this.dataClientModule = dataClientModule;
            return this;
        }
    }
}
