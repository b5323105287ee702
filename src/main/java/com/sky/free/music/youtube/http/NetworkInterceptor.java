/*
 * Network-level OkHttp interceptor that rewrites the caching headers of each response fetched from
 * the network, so the disk cache may keep and serve it for twelve hours whatever the server sent.
 */
package com.sky.free.music.youtube.http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * OkHttp NetworkInterceptor class
 */
public class NetworkInterceptor implements Interceptor {

    private static final int TIME_CACHE_HOURS = 12;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        CacheControl cacheControl = new CacheControl.Builder()
                .maxAge(TIME_CACHE_HOURS, TimeUnit.HOURS)
                .maxStale(TIME_CACHE_HOURS, TimeUnit.HOURS)
                .build();

        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", cacheControl.toString())
                .build();
    }
}
