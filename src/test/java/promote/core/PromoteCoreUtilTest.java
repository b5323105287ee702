/*
 * These tests check the manifest version lookup and the ad-load polling helper. A callback records
 * its events and every progress value it is given. The test advances Robolectric's main-looper
 * clock so that each poll runs on demand.
 */
package promote.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obdatra.app.lib.ads.listener.OnAdLoadedCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PromoteCoreUtilTest {

    private final List<String> events = new ArrayList<>();
    private final List<Float> progress = new ArrayList<>();
    /**
     * isAdLoaded returns this flag. Setting it mid-test stands for an ad finishing its load.
     */
    private boolean loaded;

    private final OnAdLoadedCallback callback = new OnAdLoadedCallback() {
        public boolean isAdLoaded() { return loaded; }
        public void loadAdFailUntilTimeExceed() { events.add("fail"); }
        public void loadAdSuccessInAdvance() { events.add("success"); }
        public void next() { events.add("next"); }
        public void onProgressUpdate(float value) { progress.add(value); }
    };

    /**
     * Runs every main-looper task that falls due within the given span of Robolectric time.
     */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void theAppReportsItsManifestVersion() {
        assertEquals("1.0", PromoteCoreUtil.getVersionName(RuntimeEnvironment.getApplication()));
    }

    // The handler runs on Robolectric's clock, the timeout on the real one.
    @Test
    public void adLoadedBeforeTheTimeoutEndsEarly() {
        // A 60 s timeout cannot pass on the real clock during this test. After 1000 ms of looper
        // time exactly one progress update has arrived.
        PromoteCoreUtil.listenAdLoadStatus(60000, callback);
        advance(1000);
        assertEquals(1, progress.size());
        assertTrue(events.isEmpty());

        loaded = true;
        // The next poll sees the loaded flag and reports success, then next.
        advance(100);
        assertEquals(List.of("success", "next"), events);
        // Nothing more is logged afterwards, which shows the polling has stopped.
        advance(5000);
        assertEquals(List.of("success", "next"), events);
    }

    @Test
    public void adNeverLoadedEndsAtTheTimeout() throws Exception {
        PromoteCoreUtil.listenAdLoadStatus(1000, callback);
        advance(1300);
        assertTrue(events.isEmpty());
        // 1300 ms of looper time gives at least two polls. Each reported progress is a fraction
        // between 0 and 1.
        assertTrue(progress.size() >= 2);
        for (float value : progress) {
            assertTrue(value >= 0 && value <= 1);
        }

        // A real 1100 ms sleep passes the 1000 ms wall-clock timeout. The following advance lets
        // one poll notice it and report fail, then next.
        Thread.sleep(1100);
        advance(100);
        assertEquals(List.of("fail", "next"), events);
        advance(1000);
        assertEquals(List.of("fail", "next"), events);
    }
}
