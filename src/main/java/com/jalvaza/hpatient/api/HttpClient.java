/*
 * Builds one shared Retrofit service for the app: an OkHttp client with fixed timeouts and
 * HttpInterceptor on every call, JSON parsed by Gson, and calls returned as RxJava 2 types. The
 * instance is created lazily on the first getSingleHolder call and reused after that.
 */
package com.jalvaza.hpatient.api;

import java.util.concurrent.TimeUnit;

import lib.quasar.base.http.interceptor.HttpInterceptor;
import lib.quasar.context.BaseConstant;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求客户端（单例），接口地址取 BaseConstant.API_URL
 */
public final class HttpClient {

    /**
     * Created once in the constructor and returned as-is by getHttpService, so every caller shares
     * the same client, connection pool and interceptor.
     */
    private final HttpService httpService;

    private HttpClient() {
        // Connecting waits up to 10 seconds, and a read or a write waits up to 30 seconds; a call
        // that stalls longer than that fails with a timeout.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new HttpInterceptor())
                .build();
        httpService = new Retrofit.Builder()
                .baseUrl(BaseConstant.API_URL)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(HttpService.class);
    }

    /**
     * Holder idiom: the JVM runs this static initializer only once, on first access, so creation
     * is lazy and needs no locking.
     */
    private static final class SingleHolder {
        private static final HttpClient INSTANCE = new HttpClient();
    }

    public static HttpClient getSingleHolder() {
        return SingleHolder.INSTANCE;
    }

    public HttpService getHttpService() {
        return httpService;
    }
}
