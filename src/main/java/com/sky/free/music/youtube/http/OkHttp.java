/*
 * Holds one shared OkHttpClient, sends asynchronous GET requests through it and offers static
 * helpers that classify results. The client has 15-second timeouts, the caching NetworkInterceptor
 * and a 10 MiB disk cache. Callers use connect, check Google API responses with isQuotaLimited and
 * allKeyQuotaLimited, which share the counter in Constants, and use isNetworkProblem on failures
 * to tell real errors from cancellations.
 */
package com.sky.free.music.youtube.http;

import android.text.TextUtils;

import com.sky.free.music.youtube.global.Constants;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttp {

    private OkHttpClient mHttpClient;

    private static final String CANCEL_EXCEPTION = "Canceled";
    private static final String SOCKET_CLOSED = "Socket closed";
    private static final String RESET_STREAM = "stream was reset: CANCEL";

    private static final int TIME_OUT_SECONDS = 15;

    /**
     * The holder class is initialised on the first call, so the client is built once, on demand,
     * and class initialisation makes that creation thread-safe.
     */
    public static OkHttp getInstance() {
        return OkHttpHolder.instance;
    }

    private OkHttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS);
        builder.readTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS);
        builder.writeTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS);
        builder.addNetworkInterceptor(new NetworkInterceptor());
        // 10 * 1024 * 1024 = 10,485,760 bytes, stored in Constants.sHttpCacheFile, which must be
        // set before the first getInstance call.
        builder.cache(new Cache(Constants.sHttpCacheFile, 10 * 1024 * 1024));

        mHttpClient = builder.build();
    }

    public static class OkHttpHolder {
        private static final OkHttp instance = new OkHttp();

        private OkHttpHolder() {}
    }

    /**
     * Only Google API URLs are judged: 403 or 429 means limited, and any other code resets
     * Constants.sErrorTimes to 0. Other or empty URLs return false and leave the counter alone.
     */
    public static boolean isQuotaLimited(String url, Response response) {
        if (!TextUtils.isEmpty(url) && url.startsWith("https://www.googleapis.com")) {
            int code = response.code();
            boolean limited = code == 403 || code == 429;
            if (!limited) {
                Constants.sErrorTimes = 0;
            }
            return limited;
        }

        return false;
    }

    /**
     * With 3 keys this turns true once the counter reaches 2.
     */
    public static boolean allKeyQuotaLimited() {
        return Constants.sErrorTimes >= Constants.API_KEYS.length - 1;
    }

    public void cancelAll() {
        mHttpClient.dispatcher().cancelAll();
    }

    /**
     * Since && binds tighter than ||, this is true for a null or empty message, or one matching
     * none of the three cancellation texts.
     */
    public static boolean isNetworkProblem(Exception exception) {
        return TextUtils.isEmpty(exception.getMessage()) ||
                !exception.getMessage().equals(CANCEL_EXCEPTION)
                        && !exception.getMessage().equals(SOCKET_CLOSED)
                        && !exception.getMessage().equals(RESET_STREAM);
    }

    /**
     * The callback runs on OkHttp's worker thread, and the returned Call lets the caller cancel.
     */
    public Call connect(String url, Callback callback) {
        if (url == null) {
            url = "";
        }

        Request request = new Request.Builder()
                .url(url)
                .addHeader("X-Android-Package", Constants.sPkgName)
                .addHeader("X-Android-Cert", Constants.sSHA1)
                .build();

        Call call = mHttpClient.newCall(request);
        call.enqueue(callback);

        return call;
    }
}
