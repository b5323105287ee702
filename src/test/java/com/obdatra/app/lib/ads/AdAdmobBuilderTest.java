/*
 * Robolectric tests of AdAdmobBuilder's setup, consent and preload flow on its shared singleton.
 * Each test builds the ads from an interstitial config and drives the main looper by hand with
 * idle() or idleFor. It then checks the reported init status, whether the SDK was started,
 * toPreload calls on a consent activity, and the order of preload callbacks recorded in events.
 * The @Before step resets two process-wide flags so that one test's SDK start or preload does not
 * carry into the next.
 */
package com.obdatra.app.lib.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obdatra.app.lib.ads.interstitial.IntersAdInitConfig;
import com.obdatra.app.lib.ads.listener.OnPreloadAdsCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import promote.core.ConfigApplication;

@RunWith(RobolectricTestRunner.class)
public class AdAdmobBuilderTest {

    /**
     * Counts toPreload calls, so a test can check that repeated retries preload only once.
     */
    public static class ConsentActivity extends Activity implements ICMPInterface {
        int preloads;

        @Override
        public void requestCMPInfoFailed() {
        }

        @Override
        public void toPreload() {
            preloads++;
        }
    }

    /**
     * The cast relies on the test application being a ConfigApplication.
     */
    private final ConfigApplication app = (ConfigApplication) RuntimeEnvironment.getApplication();
    private final AdAdmobBuilder ads = AdAdmobBuilder.getInstance();
    private final List<Object> statuses = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    @Before
    public void resetProcessState() {
        // Only singleton state needs resetting here; statuses and events are instance fields, so
        // each test gets fresh ones.
        ads.mobileAdsInitialized.set(false);
        ads.toPreloadCalled.set(false);
    }

    static AdConfigBuilder.Builder config(String intersUnitId) {
        return new AdConfigBuilder.Builder()
                .addIntersAdConfig(new IntersAdInitConfig().setIntersAdIds(new AdIds(intersUnitId)));
    }

    /**
     * Runs every main-looper task that is due now; without it, posted callbacks stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Records each callback by name so the tests can assert the order in which they arrive.
     */
    private final OnPreloadAdsCallback preload = new OnPreloadAdsCallback() {
        public void loadAdFailUntilTimeExceed() { events.add("timeout"); }
        public void loadAdSuccessInAdvance() { events.add("success"); }
        public void next() { events.add("next"); }
    };

    @Test
    public void buildStartsTheSdkAndReportsACompletedStatus() {
        ads.build(app, config("inters").build(), statuses::add);
        // build sets the SDK-started flag synchronously, but the status arrives only after the
        // looper runs.
        assertTrue(ads.isMobileAdsInitializeCalled());
        idle();
        assertEquals(1, statuses.size());
        assertTrue(((InitStatus) statuses.get(0)).isCompleted());
        assertTrue(((InitStatus) statuses.get(0)).isMainProcess());
    }

    @Test
    public void buildAsyncReportsOnTheMainThread() throws Exception {
        boolean[] onMain = {false};
        ads.buildAsync(app, config("inters").build(), status -> {
            statuses.add(status);
            onMain[0] = Looper.myLooper() == Looper.getMainLooper();
        });
        // Polls up to 500 times at 10 ms each, about 5 s, because buildAsync posts its result back
        // to the main thread.
        for (int i = 0; i < 500 && statuses.isEmpty(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(((InitStatus) statuses.get(0)).isCompleted());
        assertTrue(onMain[0]);
    }

    @Test
    public void disabledAdsAnswerAtOnce() {
        // With ads disabled, the callback fires at once with a null status and the SDK never
        // starts. preloadAds then reports timeout and next without waiting.
        ads.build(app, config("inters").setAllAdEnableControl(() -> false).build(), statuses::add);
        assertEquals(1, statuses.size());
        assertNull(statuses.get(0));
        assertFalse(ads.isMobileAdsInitializeCalled());

        ads.preloadAds(preload);
        assertEquals(List.of("timeout", "next"), events);
    }

    @Test
    public void consentFlowFromAnActivityCallsToPreloadOnce() {
        ads.build(app, config("inters").build(), statuses::add);
        ConsentActivity activity = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        ads.retryInitAdmobSDK(activity);
        idle();
        assertEquals(1, activity.preloads);
        // A second retry leaves the count at 1, relying on the once-only flag that @Before clears.
        ads.retryInitAdmobSDK(activity);
        idle();
        assertEquals(1, activity.preloads);
        assertFalse(ads.isPrivacyOptionsRequired());
    }

    @Test
    public void testEeaWaitsForConsentAndOffersThePrivacyForm() {
        // Simulating an EEA location for a test device makes build wait for consent, so the SDK
        // starts only when an activity retries.
        ads.build(app, config("inters").setTestLocationInEEA(true, "test-device").build(), statuses::add);
        idle();
        assertFalse(ads.isMobileAdsInitializeCalled());

        ConsentActivity activity = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        ads.retryInitAdmobSDK(activity);
        idle();
        assertTrue(ads.isMobileAdsInitializeCalled());
        assertTrue(ads.isPrivacyOptionsRequired());

        int[] dismissed = {0};
        // After the consent info is requested again, the form's dismiss listener fires exactly
        // once.
        ads.reRequestConsentInfoAndInit(activity, error -> dismissed[0]++);
        idle();
        assertEquals(1, dismissed[0]);
    }

    @Test
    public void preloadEndsEarlyOnceTheInterstitialIsLoaded() {
        ads.build(app, config("inters").build(), statuses::add);
        idle();
        ads.preloadAds(preload);
        // A loaded interstitial ends preloading within one second of looper time, reporting
        // success and then next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(List.of("success", "next"), events);
    }

    @Test
    public void preloadEndsAtItsTimeWhenNothingLoads() throws Exception {
        // An empty unit id never loads, so only the 300 ms preload time can end the wait.
        ads.build(app, config("").setPreloadTime(300).build(), statuses::add);
        idle();
        ads.preloadAds(preload);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Advancing looper time alone records nothing, even after 1000 ms of idleFor, so the
        // timeout depends on real elapsed time.
        assertTrue(events.isEmpty());
        // Sleeping 400 ms of real time passes the 300 ms limit, and the next idleFor delivers
        // timeout and then next.
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(List.of("timeout", "next"), events);
    }
}
