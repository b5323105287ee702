/*
 * Tests BlurBitmapGlide with images served by MockWebServer. It loads a URL into a thumbnail view
 * and fills a second view with a blurred backdrop. Because decoding and blurring finish on other
 * threads, each test polls, sleeping and idling the main looper, until the views or the request
 * count change.
 */
package com.sky.free.music.youtube.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class BlurBitmapGlideTest {

    private Activity activity;
    private ImageView thumb;
    private ImageView blur;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        thumb = new ImageView(activity);
        blur = new ImageView(activity);
        // Both views get fixed 96 by 72 sizes and are attached as content, so a load into them has
        // a laid-out target size.
        screen.addView(thumb, 96, 72);
        screen.addView(blur, 96, 72);
        activity.setContentView(screen);
    }

    @Test
    public void loadsTheThumbnailAndHandsItToTheBackdrop() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A blank 96 by 72 bitmap is encoded as a JPEG at quality 90 and used as the response
        // body.
        Bitmap.createBitmap(96, 72, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody(new Buffer().write(jpeg.toByteArray())));
            server.start();
            new BlurBitmapGlide(activity, server.url("/hq.jpg").toString(), thumb, blur).execute();
            // Straight after execute, the backdrop holds a plain color drawable until the blur
            // arrives.
            assertTrue(blur.getDrawable() instanceof ColorDrawable);
            // Glide decodes on its own threads and hands back on the main looper; the blur runs as an AsyncTask.
            for (int i = 0; i < 500 && (thumb.getDrawable() == null || blur.getDrawable() instanceof ColorDrawable); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(thumb.getDrawable() != null);
            assertFalse(blur.getDrawable() instanceof ColorDrawable);
        }
    }

    @Test
    public void aFailedThumbnailIsTriedAgainAfterAPause() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // Two 404 responses, so both the first request and one retry fail.
            server.enqueue(new MockResponse().setResponseCode(404));
            server.enqueue(new MockResponse().setResponseCode(404));
            server.start();
            new BlurBitmapGlide(activity, server.url("/missing.jpg").toString(), thumb, blur).execute();
            // Once the first request has failed, no second one comes until the clock moves.
            for (int i = 0; i < 500 && server.getRequestCount() < 1; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Half a second of real time passes with the looper clock unchanged, so the second
            // request must not come.
            for (int i = 0; i < 50; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, server.getRequestCount());
            // Moving the looper clock 3 seconds lets the delayed retry become due and run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            for (int i = 0; i < 500 && server.getRequestCount() < 2; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(2, server.getRequestCount());
        }
    }
}
