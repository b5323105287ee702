/*
 * Robolectric tests for the full-screen ads: interstitial, enter ads (interstitial or app-open),
 * reward and reward-interstitial managers, plus AdIds status and expiry and the retry delay after
 * a failed load. The builder and managers are reached through getInstance(), and the show time and
 * showing flag are static, so setUp clears them before each test. A typical test applies a config
 * with build(), which also drains the looper, then loads, drains, shows and drains again. It then
 * compares the ordered events list with the expected callback order. Loading dialogs and retry
 * timers are checked by moving the looper clock forward with idleFor.
 */
package com.obdatra.app.lib.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.obdatra.app.lib.ads.base.BaseAd;
import com.obdatra.app.lib.ads.base.BaseError;
import com.obdatra.app.lib.ads.base.BaseFullscreenAdManager;
import com.obdatra.app.lib.ads.enterAd.EnterAd;
import com.obdatra.app.lib.ads.enterAd.EnterAdInitConfig;
import com.obdatra.app.lib.ads.enterAd.EnterAdManager;
import com.obdatra.app.lib.ads.enterAd.OnEnterAdLoadCallBack;
import com.obdatra.app.lib.ads.enterAd.OnEnterAdShowCallBack;
import com.obdatra.app.lib.ads.interstitial.IntersAdManager;
import com.obdatra.app.lib.ads.interstitial.OnIntersAdLoadCallBack;
import com.obdatra.app.lib.ads.interstitial.OnIntersShowCallBack;
import com.obdatra.app.lib.ads.rewardAd.OnRewardAdShowCallBack;
import com.obdatra.app.lib.ads.rewardAd.OnRewardIntersAdShowCallBack;
import com.obdatra.app.lib.ads.rewardAd.RewardAdInitConfig;
import com.obdatra.app.lib.ads.rewardAd.RewardAdManager;
import com.obdatra.app.lib.ads.rewardAd.RewardIntersAdInitConfig;
import com.obdatra.app.lib.ads.rewardAd.RewardIntersAdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import promote.core.ConfigApplication;

@RunWith(RobolectricTestRunner.class)
public class FullscreenAdsTest {

    private final ConfigApplication app = (ConfigApplication) RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        // Clears the SDK-initialized flag so each build starts the SDK setup afresh.
        AdAdmobBuilder.getInstance().mobileAdsInitialized.set(false);
        // A zero last show time means a show from an earlier test does not count against the
        // interval in this one.
        BaseFullscreenAdManager.lastShowFullScreenAdTime = 0;
        BaseFullscreenAdManager.fullScreenAdShowing = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Draining right after the build lets any setup work posted to the main looper finish before
     * the test loads ads.
     */
    private void build(AdConfigBuilder.Builder config) {
        AdAdmobBuilder.getInstance().build(app, config.build());
        idle();
    }

    /**
     * Appends one word per callback; nextActionAfterClosedOrFailed also appends its flag, as in
     * "next true".
     */
    private final OnIntersShowCallBack intersShow = new OnIntersShowCallBack() {
        public void beforeShowIfLoaded(BaseAd<InterstitialAd> ad) { events.add("before"); }
        public void onAdShowed() { events.add("showed"); }
        public void onAdImpression() { events.add("impression"); }
        public void onAdClosed() { events.add("closed"); }
        public void onAdFailedToShow(BaseError error) { events.add("failed"); }
        public void nextActionAfterClosedOrFailed(boolean willLoadNextAd) { events.add("next " + willLoadNextAd); }
    };

    @Test
    public void interstitialLoadsShowsInOrderAndKeepsItsInterval() {
        AdIds ids = new AdIds("inters");
        build(AdAdmobBuilderTest.config("inters").setShowIntervalMS(60000));
        AdIds configured = AdAdmobBuilder.getInstance().getIntersAdConfig().getIntersAdIds();
        // Status traced through one load: -1 before any load, 0 right after the load call returns,
        // and 1 once the looper has delivered the ad.
        assertEquals(-1, configured.getStatus());
        IntersAdManager.getInstance().loadAdIfNotLoaded(app, new OnIntersAdLoadCallBack() {
            public void onAdLoaded(BaseAd<InterstitialAd> ad) { events.add("loaded"); }
            public void onAdFailedToLoad(BaseError error) { events.add("load failed"); }
        });
        assertEquals(0, configured.getStatus());
        idle();
        assertEquals(1, configured.getStatus());
        assertTrue(IntersAdManager.getInstance().isIntersAvailable());

        IntersAdManager.getInstance().showIntersAd(activity, "main", intersShow);
        idle();
        // The full order for a successful show: the load result first, then before, showed,
        // impression and closed, and last the next action with a reload pending.
        assertEquals(List.of("loaded", "before", "showed", "impression", "closed", "next true"), events);
        // A show stamps the static last show time, which the interval check uses.
        assertTrue(BaseFullscreenAdManager.getLastShowFullScreenAdTime() > 0);
        // Closed with reload after close: the next ad is already loaded again.
        assertEquals(1, configured.getStatus());

        events.clear();
        IntersAdManager.getInstance().showIntersAd(activity, "main", intersShow);
        idle();
        // Shown again well inside the 60000 ms interval, the show fails, and the next action
        // reports no reload.
        assertEquals(List.of("failed", "next false"), events);
        assertFalse(IntersAdManager.getInstance().isAdIntervalMSMatch());
    }

    @Test
    public void interstitialWithLoadingDialogShowsItFirst() {
        build(AdAdmobBuilderTest.config("inters"));
        // The overload without a callback loads just the same, so an ad is ready before the
        // loading dialog is used.
        IntersAdManager.getInstance().loadAdIfNotLoaded(app);
        idle();
        Dialog dialog = new Dialog(activity);
        IntersAdManager.getInstance().showIntersAdWithLoading(activity, "main", dialog, 500L, 1, intersShow);
        // The dialog is up as soon as the call returns, and no ad callback has fired yet.
        assertTrue(dialog.isShowing());
        assertTrue(events.isEmpty());
        // Moving the clock 600 ms passes the 500 ms given to the dialog, so it is dismissed and
        // the ad shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(dialog.isShowing());
        assertTrue(events.contains("showed"));
        assertEquals("next true", events.get(events.size() - 1));
    }

    /**
     * Builds a fresh callback for each show, recording only the show and the next-action flag.
     */
    private OnEnterAdShowCallBack enterShow() {
        return new OnEnterAdShowCallBack() {
            public void onAdShowed() { events.add("showed"); }
            public void nextActionAfterClosedOrFailed(boolean willLoadNextAd) { events.add("next " + willLoadNextAd); }
        };
    }

    @Test
    public void enterAdShowsAnInterstitialOrAnAppOpenAd() {
        build(AdAdmobBuilderTest.config("inters").addEnterAdConfig(new EnterAdInitConfig(new AdIds("enter"))));
        EnterAdManager.getInstance().loadEnterAd(app, null);
        idle();
        assertTrue(EnterAdManager.getInstance().isLoaded());
        EnterAdManager.getInstance().showEnterAd(activity, "splash", enterShow());
        idle();
        // In the default mode the enter ad id loads and shows as an interstitial, with the same
        // two events.
        assertEquals(List.of("showed", "next true"), events);

        events.clear();
        // A rebuild replaces the enter config on the same manager; the app-open mode must give the
        // same event order.
        build(AdAdmobBuilderTest.config("inters")
                .addEnterAdConfig(new EnterAdInitConfig(new AdIds("open"), EnterAdInitConfig.ENTER_MODE_OPENAD)));
        EnterAdManager.getInstance().loadEnterAd(app, null);
        idle();
        assertTrue(EnterAdManager.getInstance().isLoaded());
        EnterAdManager.getInstance().showEnterAd(activity, "splash", enterShow());
        idle();
        assertEquals(List.of("showed", "next true"), events);
    }

    @Test
    public void enterAdWithoutIdsReportsTheFailedLoad() {
        build(AdAdmobBuilderTest.config("inters").addEnterAdConfig(new EnterAdInitConfig()));
        EnterAdManager.getInstance().loadEnterAd(app, new OnEnterAdLoadCallBack() {
            public void onAdLoaded(BaseAd<EnterAd> ad) { events.add("loaded"); }
            public void onAdFailedToLoad(BaseError error) { events.add("load failed"); }
        });
        // Checked without draining the looper: a config with no ids reports the failed load during
        // the loadEnterAd call itself.
        assertEquals(List.of("load failed"), events);
    }

    @Test
    public void appOpenEnterAdShowsTheDialogAfterItClosesWithTiming2() {
        build(AdAdmobBuilderTest.config("inters")
                .addEnterAdConfig(new EnterAdInitConfig(new AdIds("open"), EnterAdInitConfig.ENTER_MODE_OPENAD)));
        EnterAdManager.getInstance().loadEnterAd(app, null);
        idle();
        Dialog dialog = new Dialog(activity);
        // With 2 as the fourth argument, the ad shows first while the dialog is up. Only after the
        // 500 ms have passed does the dialog close and the next-action callback fire.
        EnterAdManager.getInstance().showEnterAdWithLoading(activity, "splash", dialog, 500L, 2, enterShow());
        idle();
        assertTrue(dialog.isShowing());
        assertEquals(List.of("showed"), events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(dialog.isShowing());
        assertEquals(List.of("showed", "next true"), events);
    }

    @Test
    public void rewardAdsReportTheRewardBetweenImpressionAndClose() {
        AdIds reward = new AdIds("reward");
        AdIds rewardInters = new AdIds("reward-inters");
        build(AdAdmobBuilderTest.config("inters")
                .addRewardAdConfig(new RewardAdInitConfig().setRewardAdIds(reward))
                .addRewardIntersAdConfig(new RewardIntersAdInitConfig().setRewardIntersAdIds(rewardInters)));
        // Each manager loads by the exact AdIds object given in its config.
        RewardAdManager.getInstance().loadAdIfNotLoadedById(app, reward);
        RewardIntersAdManager.getInstance().loadAdIfNotLoadedById(app, rewardInters);
        idle();

        RewardAdManager.getInstance().showRewardAd(activity, "coins", new OnRewardAdShowCallBack() {
            public void onAdShowed() { events.add("showed"); }
            public void onAdImpression() { events.add("impression"); }
            public void onAdClosed() { events.add("closed"); }
            public void onUserEarnedReward(@NonNull RewardItem item) { events.add("reward " + item.getAmount()); }
            public void nextActionAfterClosedOrFailed(boolean willLoadNextAd) { events.add("next"); }
        });
        idle();
        // The reward, of amount 1 from the test environment's ad, arrives after the impression and
        // before the close.
        assertEquals(List.of("showed", "impression", "reward 1", "closed", "next"), events);

        events.clear();
        RewardIntersAdManager.getInstance().showRewardAd(activity, "coins", new OnRewardIntersAdShowCallBack() {
            public void onUserEarnedReward(@NonNull RewardItem item) { events.add("reward"); }
            public void nextActionAfterClosedOrFailed(boolean willLoadNextAd) { events.add("next"); }
        });
        idle();
        // This callback only overrides the reward and next-action methods, so only those two
        // events appear.
        assertEquals(List.of("reward", "next"), events);
    }

    @Test
    public void aPendingRewardShowCancelledAtDestroyNeverShows() {
        build(AdAdmobBuilderTest.config("inters").addRewardAdConfig(new RewardAdInitConfig().setRewardAdIds(new AdIds("reward"))));
        // A separate controller lets the test destroy this screen while the manager still holds a
        // pending show for it.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        RewardAdManager.getInstance().showRewardAdAfterLoaded(screen.get(), "coins", new Dialog(screen.get()), new OnRewardAdShowCallBack() {
            public void onUserEarnedReward(@NonNull RewardItem item) { events.add("reward"); }
            public void nextActionAfterClosedOrFailed(boolean willLoadNextAd) { events.add("next"); }
        });
        screen.pause().stop().destroy();
        // Cancelling by the destroyed activity drops the pending show, so when the ad loads during
        // idle() no callback runs.
        RewardAdManager.getInstance().cancelShowAfterLoaded(screen.get());
        idle();
        assertTrue(events.isEmpty());
    }

    @Test
    public void adIdsExpireAndAFailedLoadIsRetriedLater() {
        // A maximum expire time of 0 makes an ad count as expired as soon as it is loaded.
        AdIds ids = new AdIds("inters").setMaxExpireTime(0);
        assertTrue(ids.needToLoadAd());
        // Status 0 means a load is under way, so no second load is asked for.
        ids.updateStatus(0);
        assertFalse(ids.needToLoadAd());
        // Status 1 with a zero expire time is already expired, so a load is needed again.
        ids.updateStatus(1);
        assertTrue(ids.isExpire());
        assertTrue(ids.needToLoadAd());

        // Sets a base retry delay of 1000 ms; this test only checks the first retry.
        build(AdAdmobBuilderTest.config("inters").setBaseReloadAfterFailedMS(1000).setRetryTimeMultiple(2));
        AdIds failing = new AdIds("retry");
        IntersAdManager.getInstance().retryLoadAfterFailed(app,
                IntersAdManager.getInstance().createLoadConfig(failing, false), failing, null,
                new OnIntersAdLoadCallBack() {
                    public void onAdLoaded(BaseAd<InterstitialAd> ad) { events.add("loaded"); }
                    public void onAdFailedToLoad(BaseError error) { events.add("failed"); }
                });
        // At 999 ms the retry has not run; 2 ms more pass the 1000 ms delay and the load succeeds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2));
        assertEquals(List.of("loaded"), events);

        events.clear();
        IntersAdManager.getInstance().forceToLoadAd(app, new AdIds(""), new OnIntersAdLoadCallBack() {
            public void onAdLoaded(BaseAd<InterstitialAd> ad) { events.add("loaded"); }
            public void onAdFailedToLoad(BaseError error) { events.add("failed"); }
        });
        // An empty id fails during the forceToLoadAd call itself, before any looper work.
        assertEquals(List.of("failed"), events);
    }
}
