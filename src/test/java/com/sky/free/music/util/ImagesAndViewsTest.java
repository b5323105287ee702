/*
 * Robolectric tests for the image, theme, file, view and Rx helpers. They check the sample-size
 * rule, the blur handed from a worker thread to a view, StackBlur and BlurTransformation, the
 * theme tables, how two custom views measure, and how BaseRxObserver treats a null item. The tests
 * share nothing but the application context.
 */
package com.sky.free.music.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.sky.free.music.callback.BaseRxObserver;
import com.sky.free.music.glide.BlurTransformation;
import com.sky.free.music.helper.StackBlur;
import com.sky.free.music.views.HeightFitSquareLayout;
import com.sky.free.music.views.MaxListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImagesAndViewsTest {

    /**
     * Application context used by tests that need no activity: the blur transformation, the theme
     * drawable lookups, the font cache and the two custom views.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void sampleSizeIsThePowerOfTwoAtWhichAHalfFirstFallsToTheSize() {
        // A source that already matches the requested size gives 1. Other powers of two appear
        // only as the source grows against the request.
        assertEquals(1, ImageUtil.calculateInSampleSize(100, 100, 100));
        // A 1000 by 1000 source asked down to 100 is expected to give 8, not 16, so the factor
        // stops short of going below the request on that side.
        assertEquals(8, ImageUtil.calculateInSampleSize(1000, 1000, 100));
        // With one side at 500 the factor drops to 2, so the shorter side limits it.
        assertEquals(2, ImageUtil.calculateInSampleSize(1000, 500, 100));
    }

    @Test
    public void blurOnAWorkerThreadReachesTheViewOnTheMainThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        view.setBackgroundColor(Color.RED);
        activity.setContentView(view);
        // Idle the main looper so the content view is attached before the worker starts.
        shadowOf(Looper.getMainLooper()).idle();
        // A lambda can only capture effectively final locals, so a one-slot array carries any
        // throwable back from the worker. An exception on another thread would otherwise never
        // fail the test.
        Throwable[] failure = {null};
        Thread worker = new Thread(() -> {
            try {
                ImageUtil.updateBgToBlur(activity, Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), view);
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        worker.start();
        // Join before idling, so everything the worker posted to the main looper is already queued
        // when the next line runs it.
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(failure[0]);
        // The red background is gone, so the blur result takes the background's place rather than
        // being layered over it.
        assertNull(view.getBackground());
        // The blur writes the 8-bit four-channel layout its script works on.
        assertEquals(Bitmap.Config.ARGB_8888, ((BitmapDrawable) view.getDrawable()).getBitmap().getConfig());
    }

    @Test
    public void blurSpreadsAnEdgeAndTheTransformationScalesDown() {
        // A 10 by 1 strip: pixels 0 to 4 are black and 5 to 9 are white, giving one hard edge
        // between 4 and 5.
        Bitmap bitmap = Bitmap.createBitmap(10, 1, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 10; x++) {
            bitmap.setPixel(x, 0, x < 5 ? Color.BLACK : Color.WHITE);
        }
        Bitmap blurred = StackBlur.blur(bitmap, 2);
        // Pixel 4 is within radius 2 of the white pixels 5 and 6, so its red channel must land
        // strictly between 0 and 255.
        int edge = Color.red(blurred.getPixel(4, 0));
        assertTrue(edge > 0 && edge < 255);
        // Pixel 0 has only black pixels within radius 2, so it stays at 0.
        assertEquals(0, Color.red(blurred.getPixel(0, 0)));

        Bitmap large = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // Sampling 4 on a 400 by 400 source gives 400 / 4 = 100 pixels wide. The adapter pool
        // holds no stored bitmaps.
        Bitmap out = new BlurTransformation.Builder(context).sampling(4).build()
                .transform(new BitmapPoolAdapter(), large, 400, 400);
        assertEquals(100, out.getWidth());
    }

    @Test
    public void themeTablesHoldEightDistinctThemes() {
        // The HashSet drops duplicates, so a size of 8 means eight distinct resource ids.
        assertEquals(8, new HashSet<>(List.of(box(ThemeUtil.THEME_RESOURCE))).size());
        assertEquals(8, new HashSet<>(List.of(box(ThemeUtil.PREVIEW_LARGE_RESOURCE))).size());
        assertEquals(8, new HashSet<>(List.of(box(ThemeUtil.PREVIEW_SMALL_RESOURCE))).size());
        // Every blur resource must resolve to a drawable in the test resources.
        for (int res : ThemeUtil.BLUR_RESOURCE) {
            assertTrue(context.getDrawable(res) != null);
        }
        // A font file that is not present yields null instead of an exception.
        assertNull(FontCache.get("missing.ttf", context));
        assertEquals("song.mp3", FolderUtil.getFileName("/music/song.mp3"));
        assertEquals("/music", FolderUtil.getParentFilePath("/music/song.mp3"));
    }

    /**
     * List.of on an int[] would give a one-element list holding the array itself, so the values
     * are boxed one by one first.
     */
    private static Integer[] box(int[] values) {
        Integer[] boxed = new Integer[values.length];
        for (int i = 0; i < values.length; i++) {
            boxed[i] = values[i];
        }
        return boxed;
    }

    @Test
    public void viewsMeasureAsTheirCommentsSay() {
        MaxListView list = new MaxListView(context);
        // With no height limit set, the list takes the exact 500 it is given.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        assertEquals(500, list.getMeasuredHeight());
        // After a 200 cap, an AT_MOST 500 spec must measure no taller than 200.
        list.setListViewHeight(200);
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        assertTrue(list.getMeasuredHeight() <= 200);

        HeightFitSquareLayout square = new HeightFitSquareLayout(context);
        // A 300 wide by 120 high exact spec yields a width of 120, so the square follows the
        // height.
        square.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        assertEquals(120, square.getMeasuredWidth());
        // With squaring turned off, the same specs keep the given width of 300.
        square.forceSquare(false);
        square.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        assertEquals(300, square.getMeasuredWidth());
    }

    @Test
    public void nullSafeSourceTurnsANullItemIntoAnError() throws Exception {
        // Results are collected from the callbacks on the main looper, one entry per delivered
        // value.
        List<Object> results = new ArrayList<>();
        BaseRxObserver.<String>actionOnRxIoMainThreadEndWidthCompleteAndCallBack(emitter -> emitter.onNext("a"), results::add);
        // Emitting null is expected to end as an error, and the callback then receives null.
        BaseRxObserver.<String>actionOnRxIoMainThreadEndWidthCompleteAndCallBack(emitter -> emitter.onNext(null), results::add);
        // Poll for up to about 5 seconds (500 tries of 10 ms), idling the main looper each time so
        // posted callbacks run.
        for (int i = 0; i < 500 && results.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(results.contains("a"));
        assertTrue(results.contains(null));
        // The two callbacks may arrive in either order, so the test checks only that both values
        // are present and differ.
        assertNotEquals(results.get(0), results.get(1));
    }
}
