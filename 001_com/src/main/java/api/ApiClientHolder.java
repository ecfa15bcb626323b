/*
 * Builds and caches two Retrofit ApiService clients that differ only in timeout, 60 seconds for
 * one and 6 for the other, and share the same base URL choice and interceptor chain. The holder is
 * created lazily with double-checked locking, and both clients are built once in the constructor.
 * The environment flags and the base URL property are therefore read only on first access. Callers
 * pick a client through the two getters.
 */
package api;

import doraemon.DoraemonSettings;

import retrofit2.converter.gson.GsonConverterFactory;

import dns.CustomDns;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import roaming.security.AuthInterceptor;
import roaming.security.RequestHeaderInterceptor;
import roaming.security.ResponseLogInterceptor;
import roaming.security.SecurityInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class ApiClientHolder {

    private ApiService shortTimeoutApi;
    private ApiService longTimeoutApi;
    /**
     * Declared volatile so that the unsynchronized first read in getInstance sees a fully
     * constructed holder published by another thread.
     */
    private static volatile ApiClientHolder instance;

    private ApiClientHolder() {
        longTimeoutApi = createApi(60);
        shortTimeoutApi = createApi(6);
    }

    public static ApiClientHolder getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (ApiClientHolder.class) {
            if (null == instance) {
                instance = new ApiClientHolder();
            }
        }
        return instance;
    }

    private ApiService createApi(int timeOut) {

        // The test environment is checked before gray, so a test flag wins even if gray is also
        // set.
        String baseUrl = "";
        if (DoraemonSettings.isTestEnv()) {
            baseUrl = "https://test.service.example/api/";
        } else if (DoraemonSettings.isGrayEnv()) {
            baseUrl = "https://gray.service.example/api/";
        } else {
            baseUrl = "https://service.example/api/";
        }
        // A host (e.g. a test run against a local server stand-in) may point the client elsewhere.
        baseUrl = System.getProperty("iroaming.api.baseUrl", baseUrl);

        // Retrofit rejects a base URL that does not end in a slash, so any value supplied through
        // the property must keep the trailing slash.
        return new Retrofit.Builder()
                .client(buildHttpClient(timeOut))
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiService.class);
    }

    private OkHttpClient buildHttpClient(int timeoutSecond) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.dns(CustomDns.getInstance());
        // The same value applies to connect, read and write. Retry on connection failure is off,
        // so a failed connect reaches the caller instead of being retried inside OkHttp.
        clientBuilder.connectTimeout(timeoutSecond, TimeUnit.SECONDS)
                .readTimeout(timeoutSecond, TimeUnit.SECONDS)
                .writeTimeout(timeoutSecond, TimeUnit.SECONDS).retryOnConnectionFailure(false);
        // Application interceptors run in the order added on the way out and in reverse on the way
        // back. Request headers are set first, and SecurityInterceptor is the first to see each
        // response.
        clientBuilder.addInterceptor(new RequestHeaderInterceptor());
        clientBuilder.addInterceptor(new ResponseLogInterceptor());
        clientBuilder.addInterceptor(new AuthInterceptor());
        clientBuilder.addInterceptor(new SecurityInterceptor());
        return clientBuilder.build();
    }

    public ApiService getLongTimeoutApi() {
        return longTimeoutApi;
    }

    public ApiService getShortTimeoutApi() {
        return shortTimeoutApi;
    }
}
