/*
 * Robolectric tests of the OkHttp singleton. One test sends a real request to a MockWebServer and
 * checks the headers added to the request and the cache headers rewritten on the response. The
 * other calls the static isQuotaLimited and isNetworkProblem classifiers directly with hand-built
 * responses and exceptions.
 */
package com.sky.free.music.youtube.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sky.free.music.youtube.global.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class OkHttpTest {

    @Test
    public void requestsCarryTheAppHeadersAndResponsesAreCachedForTwelveHours() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{}").addHeader("Pragma", "no-cache"));
            server.start();
            // connect is asynchronous; the future turns the callback into a value the test can
            // wait on for up to 10 seconds.
            CompletableFuture<Response> result = new CompletableFuture<>();
            OkHttp.getInstance().connect(server.url("/videos").toString(), new Callback() {
                public void onFailure(Call call, java.io.IOException e) { result.completeExceptionally(e); }
                public void onResponse(Call call, Response response) { result.complete(response); }
            });
            Response response = result.get(10, TimeUnit.SECONDS);
            // 43200 seconds is 12 hours (12 × 3600), set both as max-age and as max-stale.
            assertEquals("max-age=43200, max-stale=43200", response.header("Cache-Control"));
            assertNull(response.header("Pragma"));
            response.close();

            // takeRequest returns the request as the server received it, so the checked headers
            // are the ones the client actually sent.
            RecordedRequest request = server.takeRequest();
            assertEquals("com.sky.free.music", request.getHeader("X-Android-Package"));
            assertEquals(Constants.sSHA1, request.getHeader("X-Android-Cert"));
        }
    }

    /**
     * A minimal Response carrying only the URL, protocol and status code, which is all the
     * classifier is given here.
     */
    private static Response response(String url, int code) {
        return new Response.Builder().request(new Request.Builder().url(url).build())
                .protocol(Protocol.HTTP_1_1).code(code).message("").build();
    }

    @Test
    public void forbiddenOrTooManyFromTheApiHostCountAsQuota() {
        String api = Constants.VIDEO_DURATION_BASE_URL + "x";
        // Both 403 and 429 from the API host count as a quota limit.
        assertTrue(OkHttp.isQuotaLimited(api, response(api, 403)));
        assertTrue(OkHttp.isQuotaLimited(api, response(api, 429)));
        // Setting the counter to 5 first shows that a 200 from the API host resets it to 0.
        Constants.sErrorTimes = 5;
        assertFalse(OkHttp.isQuotaLimited(api, response(api, 200)));
        assertEquals(0, Constants.sErrorTimes);
        // The same 403 from another host is not treated as a quota limit.
        assertFalse(OkHttp.isQuotaLimited("https://example.org/", response("https://example.org/", 403)));
        // An IOException with the message "timeout" counts as a network problem, while one with
        // "Canceled" does not.
        assertTrue(OkHttp.isNetworkProblem(new java.io.IOException("timeout")));
        assertFalse(OkHttp.isNetworkProblem(new java.io.IOException("Canceled")));
    }
}
