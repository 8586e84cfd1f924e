/*
 * Builds Retrofit API proxies per base URL. getInstance caches one ZteRetrofit per URL. Its
 * constructor runs initService, which prepares a shared OkHttp client and Retrofit builder.
 * createApi then turns an interface into a call proxy that returns RxJava types.
 */
package com.welvitor.androidlib.net;

import android.support.annotation.NonNull;

import com.welvitor.androidlib.net.converter.ZteConverterFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class ZteRetrofit {

    /**
     * Keyed only by base URL, so the encrypt flag is not part of the cache key.
     */
    private static Map<String, ZteRetrofit> mDataManagerMap = new HashMap<>();

    private Retrofit.Builder mBuilder;
    private String mBaseUrl;
    private final boolean ifEncrypt;

    private ZteRetrofit(String baseUrl, boolean ifEncrypt) {
        this.mBaseUrl = baseUrl;
        this.ifEncrypt = ifEncrypt;
        initService();
    }

    /**
     * A later call with an already cached URL returns the existing instance, and its own ifEncrypt
     * argument is ignored.
     */
    public static ZteRetrofit getInstance(@NonNull String baseUrl, boolean ifEncrypt) {
        ZteRetrofit dataManager = mDataManagerMap.get(baseUrl);
        if (dataManager == null) {
            dataManager = new ZteRetrofit(baseUrl, ifEncrypt);
            mDataManagerMap.put(baseUrl, dataManager);
        }
        return dataManager;
    }

    private void initService() {
        // All three timeouts are ten minutes, so a stalled call can wait that long before the
        // SocketTimeoutException reaches ErrorHandler.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.MINUTES)    //设置读取超时时间
                .connectTimeout(10, TimeUnit.MINUTES) //设置请求超时时间
                .writeTimeout(10, TimeUnit.MINUTES)   //设置写入超时时间
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The request is rebuilt instead of edited, with fixed User-Agent and
                        // appVersion headers added to every call.
                        Request originalRequest = chain.request();
                        Request.Builder requestBuilder = originalRequest.newBuilder()
                                .addHeader("User-Agent", "IResource")
                                .addHeader("appVersion", "1.0");

                        Request request = requestBuilder.build();
                        return chain.proceed(request);
                    }
                })
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                .build();

        // The converter factory receives ifEncrypt, so this one flag decides how every body on
        // this URL is converted.
        mBuilder = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(ZteConverterFactory.create(ifEncrypt))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(mBaseUrl);
    }

    /**
     * Each call builds a new Retrofit from the stored builder before creating the proxy.
     */
    public <T> T createApi(Class<T> c) {
        return mBuilder.build().create(c);
    }

}
