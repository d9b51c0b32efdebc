/*
 * Wires the Retrofit networking stack for injection. A shared OkHttp client, JSON converter, error
 * handler, log and request interceptor feed two REST entry points: a ready ClientApi bound to the
 * guest URL, and an unbuilt RestAdapter.Builder bound to the base URL. Every request passes
 * through the interceptor, which adds a device-type header and whichever token IClientConfig
 * reports at that moment. Every log line passes through a filter that masks credentials before
 * reaching Logcat. Both REST providers also load retrofit.RequestBuilder by name into the static
 * CLS_BUILDER, which requestType compares request objects against.
 */
package com.nd.hy.android.exam.data.inject.module;

import android.util.Log;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.exam.data.base.Config;
import com.nd.hy.android.exam.data.common.BasicErrorHandler;
import com.nd.hy.android.exam.data.common.JsonConverter;
import com.nd.hy.android.exam.data.protocol.ClientApi;
import com.nd.hy.android.exam.data.protocol.IClientConfig;
import com.nd.hy.android.exam.data.utils.AuthProvider;

import dagger.Provides;

import java.lang.reflect.Field;

import javax.inject.Singleton;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.converter.Converter;

@dagger.Module
public class DataClientModule {

    @Provides
    @Singleton
    public ClientApi provideClientGuestApi(IClientConfig config, RestAdapter.Log log, Converter converter,
                                      RequestInterceptor requestInterceptor, ErrorHandler errorHandler,
                                      Client client) {
        try {
            // If the lookup fails the exception is only printed and CLS_BUILDER stays null, so
            // requestType then classifies every request as 0.
            CLS_BUILDER = Class.forName("retrofit.RequestBuilder");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // The FULL log level sends request and response headers and bodies through the log
        // provided below, which is why that log masks tokens and passwords.
        RestAdapter adapter= new RestAdapter.Builder()
                                                  .setEndpoint(config.getGuestUrl())
                                                  .setLog(log)
                                                  .setConverter(converter)
                                                  .setClient(client)
                                                  .setRequestInterceptor(requestInterceptor)
                                                  .setErrorHandler(errorHandler)
                                                  .setLogLevel(RestAdapter.LogLevel.FULL).build();
        // Retrofit turns the ClientApi interface into a proxy whose calls go to the guest URL with
        // the shared interceptor, converter and error handler.
        return adapter.create(ClientApi.class);
    }

    @Provides
    @Singleton
    public RestAdapter.Builder provideClientApi(IClientConfig config, RestAdapter.Log log, Converter converter,
                                         RequestInterceptor requestInterceptor, ErrorHandler errorHandler,
                                         Client client) {
        try {
            CLS_BUILDER = Class.forName("retrofit.RequestBuilder");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // Returned unbuilt so callers can still adjust it before build(). Under @Singleton the
        // component hands this one Builder to every injection point, so a setting changed by one
        // caller is seen by the next.
        return new RestAdapter.Builder()
                .setEndpoint(config.getBaseUrl())
                .setLog(log)
                .setConverter(converter)
                .setClient(client)
                .setRequestInterceptor(requestInterceptor)
                .setErrorHandler(errorHandler)
                .setLogLevel(RestAdapter.LogLevel.FULL);
    }

    @Provides
    @Singleton
    public Client provideClient() {
        return new OkClient();
    }

    @Provides
    @Singleton
    public IClientConfig provideConfig() {
        // Each getter reads AuthProvider or Config on every call instead of capturing values once,
        // so the interceptor sees tokens that change after this object is created.
        return new IClientConfig() {
            @Override
            public String getAccessToken() {
                return AuthProvider.INSTANCE.getAccessToken();
            }

            @Override
            public String getRefreshToken() {
                return AuthProvider.INSTANCE.getRefreshToken();
            }

            @Override
            public String getBaseUrl() {
                return Config.API_URL;
            }


            @Override
            public String getGuestUrl() {
                return Config.GUEST_API;
            }
        };
    }

    @Provides
    @Singleton
    public RequestInterceptor provideRequestInterceptor(final IClientConfig config) {
        return new RequestInterceptor() {
            @Override
            public void intercept(RequestInterceptor.RequestFacade request) {
                // terminal code differs between tablets and phones
                if (AndroidUtil.isTabletDevice()) {
                    request.addHeader(ClientApi.FIELD_TERMINAL_CODE, ClientApi.KEY_TERMINIAL_CODE_TABLET);
                } else {
                    request.addHeader(ClientApi.FIELD_TERMINAL_CODE, ClientApi.KEY_TERMINIAL_CODE_PHONE);
                }
                // The access token takes precedence. When it is non-null only it is sent, the
                // refresh token is sent only when the access token is null, and with both null no
                // token parameter is added.
                String accessToken = config.getAccessToken();
                if (accessToken != null) {
                    request.addQueryParam(ClientApi.FIELD_TOKEN, config.getAccessToken());
                }else {
                    if(config.getRefreshToken() != null) {
                        request.addQueryParam(ClientApi.FIELD_REFRESH_TOKEN, config.getRefreshToken());
                    }
                }

            }
        };

    }

    /**
     * Set by either REST provider. It stays null until one of them has run, or when the class
     * lookup fails.
     */
    private static Class CLS_BUILDER;
    /**
     * Codes returned by requestType, where 0 means the request matched neither URL.
     */
    private static final int TYPE_LOGIN = 1;
    private static final int TYPE_TOKEN_REFRESH = 2;

    /**
     * Classifies a request by the private relativeUrl field read from the RequestBuilder: the
     * login URL gives 1, the token-refresh URL gives 2. A facade of any other class, a null URL or
     * any other path gives 0. The class test uses equals, so even a subclass of RequestBuilder
     * gives 0.
     */
    private int requestType(RequestInterceptor.RequestFacade request) {
        int rst = 0;
        if (!request.getClass().equals(CLS_BUILDER))
            return rst;
        String relativeUrl = getField(CLS_BUILDER, request, "relativeUrl");
        if (relativeUrl == null)
            return rst;
        if (relativeUrl.equals(ClientApi.URL_LOGIN))
            rst = TYPE_LOGIN;
        else if (relativeUrl.equals(ClientApi.URL_TOKEN_REFRESH))
            rst = TYPE_TOKEN_REFRESH;
        return rst;
    }

    /**
     * Reads a field declared directly on cls, bypassing access checks, and returns null when the
     * field is missing or unreadable. getDeclaredField does not see inherited fields. The cast to
     * T is unchecked, so a type mismatch surfaces as a ClassCastException at the caller's
     * assignment.
     */
    private static <T> T getField(Class cls, Object obj, String fieldName) {
        try {
            Field field = cls.getDeclaredField(fieldName);
            field.setAccessible(true);
            return (T) field.get(obj);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Provides @Singleton
    public RestAdapter.Log providerLog() {
        return new RestAdapter.Log() {
            @Override
            public void log(String message) {
                // mask token and password values carried in request URLs and JSON bodies
                if (message != null) {
                    // Example: "GET /a?access_token=abc&b=1" becomes "GET
                    // /a?access_token=***&b=1", and {"password":"abc"} becomes {"password":"***"}.
                    // A value ends at the next &, whitespace, quote, comma or }.
                    message = message.replaceAll("(access_token|refresh_token|password)(\"?\\s*[=:]\\s*\"?)[^&\\s\",}]*", "$1$2***");
                }
                Log.d("data log", message);
            }
        };
    }



    @Provides @Singleton
    public Converter provideConverter() {
        // Uses the shared Jackson mapper from ObjectMapperUtils, so the @JsonProperty names on the
        // model classes govern how responses are decoded.
        return new JsonConverter(ObjectMapperUtils.getMapperInstance());
    }

    @Provides @Singleton
    public ErrorHandler provideErrorHandler() {
        return new BasicErrorHandler();
    }
}
