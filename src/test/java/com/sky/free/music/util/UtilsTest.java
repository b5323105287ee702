/*
 * Tests Utils' subscribe helpers: where the success callback runs, and what reaches the callbacks
 * on error. awaitResult polls for up to about 5 seconds, idling the main looper each time, until
 * results gets an entry. onMain records for each success call whether it ran on the main looper.
 */
package com.sky.free.music.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final List<Object> results = new ArrayList<>();
    private final List<Boolean> onMain = new ArrayList<>();

    private void awaitResult() throws InterruptedException {
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void successArrivesOnTheMainThread() throws Exception {
        Utils.<String>subscribeWithSuccess(emitter -> emitter.onSuccess("done"), value -> {
            results.add(value);
            // Comparing the current looper with the main looper shows which thread delivered the
            // value.
            onMain.add(Looper.myLooper() == Looper.getMainLooper());
        });
        awaitResult();
        assertEquals(List.of("done"), results);
        assertEquals(List.of(true), onMain);
    }

    @Test
    public void errorWithoutErrorCallbackGivesNullToSuccess() throws Exception {
        // With a null error callback, the error reaches the success callback as null.
        Utils.<String>subscribeWithCallbacks(emitter -> emitter.onError(new IllegalStateException("no data")),
                results::add, null);
        awaitResult();
        assertEquals(1, results.size());
        assertNull(results.get(0));

        // Cleared so awaitResult waits for the second call's result, not the first's.
        results.clear();
        Utils.<String>subscribeWithCallbacks(emitter -> emitter.onError(new IllegalStateException("no data")),
                value -> results.add("success"), error -> results.add(error.getMessage()));
        awaitResult();
        assertEquals(List.of("no data"), results);
        assertTrue(Utils.dipToPixels(16) > 0);
    }
}
