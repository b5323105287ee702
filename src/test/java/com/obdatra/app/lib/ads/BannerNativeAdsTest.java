/*
 * Robolectric tests for the banner and native ad managers. Each test builds the ad setup through
 * AdAdmobBuilder from a config made by AdAdmobBuilderTest, then shows or preloads ads into a
 * FrameLayout that is the activity's content view. It drains the main looper with idle() and then
 * checks the callback events, the container's child and tag, and the pause, resume and destroy
 * calls keyed by that container. Because the events list holds callback names in firing order,
 * each check on it covers both which callbacks ran and how many times. The global-mode tests also
 * cover the preload queue, the cache served to a screen, auto-hide under covering windows and
 * reload on resume.
 */
package com.obdatra.app.lib.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.obdatra.app.lib.ads.bannerAd.BannerAdInitConfig;
import com.obdatra.app.lib.ads.bannerAd.BannerAdManager;
import com.obdatra.app.lib.ads.bannerAd.BannerAdSize;
import com.obdatra.app.lib.ads.bannerAd.BannerPreloadConfig;
import com.obdatra.app.lib.ads.bannerAd.OnBannerAdsCallBack;
import com.obdatra.app.lib.ads.base.BaseAd;
import com.obdatra.app.lib.ads.base.BaseError;
import com.obdatra.app.lib.ads.nativeAd.NativeAdInitConfig;
import com.obdatra.app.lib.ads.nativeAd.NativeAdManager;
import com.obdatra.app.lib.ads.nativeAd.NativePreloadConfig;
import com.obdatra.app.lib.ads.nativeAd.OnNativeAdCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import promote.core.ConfigApplication;

@RunWith(RobolectricTestRunner.class)
public class BannerNativeAdsTest {

    /**
     * The cast requires the runner's application to be a ConfigApplication; otherwise every test
     * fails when the test instance is created.
     */
    private final ConfigApplication app = (ConfigApplication) RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so views added later sit in
        // a live window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The container becomes the whole content view; the managers add the AdView into it and
        // use it as the key for isLoaded, pauseAd, resumeAd and destroyAd.
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /**
     * Runs every task already due on the main looper; callbacks that the managers post there only
     * fire once a test calls this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Shared by the banner tests: each load result appends one word, so one successful show leaves
     * exactly ["loaded"].
     */
    private final OnBannerAdsCallBack bannerCallback = new OnBannerAdsCallBack() {
        public void onAdLoaded(BaseAd<AdView> ad) { events.add("loaded"); }
        public void onAdFailedToLoad(BaseError error) { events.add("failed"); }
    };

    @Test
    public void bannerFillsItsContainerAndFollowsTheScreen() {
        AdAdmobBuilder.getInstance().build(app, AdAdmobBuilderTest.config("inters").addBannerAdConfig(new BannerAdInitConfig()).build());
        AdIds ids = new AdIds("banner");
        // The manager adds the AdView as the container's first child and reports through
        // bannerCallback once the looper is drained.
        BannerAdManager.getInstance().showAdaptiveBannerFW(activity, container, ids, "main", bannerCallback);
        idle();
        assertEquals(List.of("loaded"), events);
        assertTrue(container.getChildAt(0) instanceof AdView);
        AdView adView = (AdView) container.getChildAt(0);
        assertEquals(BannerAdSize.ADAPTIVE_FULL_WIDTH, adView.getAdSize());
        // Sized by height, an inline banner still spans the screen's width.
        assertEquals(BannerAdSize.widthPixelsToDp(-1), BannerAdSize.getInlineAdaptiveAdSizeByHeight(300).getWidth());
        // The height is given in pixels and checked after conversion to dp, so the assertion holds
        // at any screen density.
        assertEquals(BannerAdSize.heightPixelsToDp(300), BannerAdSize.getInlineAdaptiveAdSizeByHeight(300).getHeight());
        assertTrue(BannerAdManager.getInstance().isLoaded(container));

        BannerAdManager.getInstance().pauseAd(container);
        // The pause is visible at once, while the resume below is only checked after draining the
        // looper.
        assertTrue(adView.isPaused());
        BannerAdManager.getInstance().resumeAd(container);
        idle();
        assertFalse(adView.isPaused());

        BannerAdManager.getInstance().destroyAd(container);
        // destroyAd clears the tag that the manager set on the container, so the container no
        // longer maps to an ad.
        assertNull(container.getTag());
    }

    @Test
    public void bannerWithoutUnitIdFails() {
        AdAdmobBuilder.getInstance().build(app, AdAdmobBuilderTest.config("inters").addBannerAdConfig(new BannerAdInitConfig()).build());
        BannerAdManager.getInstance().showAdaptiveBannerFW(activity, container, new AdIds(""), "main", bannerCallback);
        idle();
        // An empty unit id ends in the failure callback, and no AdView is left in the container.
        assertEquals(List.of("failed"), events);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void nativeAdIsHandedToItsCallbackAndDestroyedWithItsContainer() {
        AdAdmobBuilder.getInstance().build(app, AdAdmobBuilderTest.config("inters").addNativeAdConfig(new NativeAdInitConfig()).build());
        // A one-element array lets the anonymous callback hand back the ad, because a captured
        // local must be effectively final.
        NativeAd[] loaded = {null};
        NativeAdManager.getInstance().showNativeAd(activity, container, new AdIds("native"), "main", new OnNativeAdCallBack() {
            public void onAdLoaded(BaseAd<NativeAd> ad) { loaded[0] = ad.getAd(); }
            public void onAdFailedToLoad(BaseError error) { events.add("failed"); }
        });
        idle();
        // "Sample ad" is the headline of the native ad that the test environment delivers.
        assertEquals("Sample ad", loaded[0].getHeadline());
        assertTrue(NativeAdManager.getInstance().isLoaded(container));

        NativeAdManager.getInstance().pauseAd(container);
        NativeAdManager.getInstance().resumeAd(container);
        NativeAdManager.getInstance().destroyAd(container);
        // Destroying by container also destroys the NativeAd object that was handed to the
        // callback.
        assertTrue(loaded[0].isDestroyed());
        // Pause, resume and destroy raised no failure callback along the way.
        assertTrue(events.isEmpty());
    }

    @Test
    public void globalPreloadRunsThroughItsQueue() {
        // Kept in a variable so the screen below can show ads under the same ids that were
        // preloaded.
        AdIds native1 = new AdIds("n1");
        // Both kinds run in global mode. The banner list also holds an entry with an empty id, so
        // the banner queue must reach its done callback even when one entry cannot load.
        AdAdmobBuilder.getInstance().build(app, AdAdmobBuilderTest.config("inters")
                .addBannerAdConfig(new BannerAdInitConfig().setEnableGlobal(true)
                        .addPreloadConfigs(new BannerPreloadConfig(new AdIds("b1"), BannerAdSize.RECTANGLE),
                                new BannerPreloadConfig(new AdIds(""), BannerAdSize.RECTANGLE)))
                .addNativeAdConfig(new NativeAdInitConfig().setEnableGlobal(true)
                        .addPreloadConfigs(new NativePreloadConfig(native1, new NativeAdOptions.Builder().build())))
                .build());
        // Each preloadAllAds call takes a Runnable that fires once its queue has run through.
        BannerAdManager.getInstance().preloadAllAds(() -> events.add("banners done"));
        NativeAdManager.getInstance().preloadAllAds(() -> events.add("natives done"));
        idle();
        assertTrue(events.contains("banners done"));
        assertTrue(events.contains("natives done"));

        // A second preload is served from the valid cached ads.
        events.clear();
        NativeAdManager.getInstance().preloadAllAds(() -> events.add("natives done"));
        idle();
        // Only the done callback fires, and no failure is reported on the second run.
        assertEquals(List.of("natives done"), events);

        // A screen that shows the preloaded ids gets the cached ad and starts its refresh.
        NativeAd[] shown = {null};
        NativeAdManager.getInstance().showNativeAd(activity, container, native1, "main", new OnNativeAdCallBack() {
            public void onAdLoaded(BaseAd<NativeAd> ad) { shown[0] = ad.getAd(); }
            public void onAdFailedToLoad(BaseError error) { events.add("failed"); }
        });
        // Checked without idle(): a cached ad reaches the callback during the showNativeAd call
        // itself.
        assertEquals("Sample ad", shown[0].getHeadline());
        assertTrue(NativeAdManager.getInstance().isRefreshing(native1));
    }

    @Test
    public void globalBannerHidesOnlyUnderACoveringWindowAndIsNotRefilledAfterDestroy() {
        AdAdmobBuilder.getInstance().build(app, AdAdmobBuilderTest.config("inters")
                .addBannerAdConfig(new BannerAdInitConfig().setEnableGlobal(true).setAutoHideWhenBlockType(3)).build());
        BannerAdManager banners = BannerAdManager.getInstance();
        View spot = new View(activity);
        // The spot is a 100 by 50 pixel view at the bottom of the container; the overload below
        // receives it, and the visibility checks read it.
        container.addView(spot, new FrameLayout.LayoutParams(100, 50, Gravity.BOTTOM));
        banners.showAdaptiveBannerFW(activity, container, spot, new AdIds("global-banner"), "main", bannerCallback);
        idle();
        // The tag that the manager set on the container is the key used with autoHideKeys.
        String tag = container.getTag().toString();

        // A float window hid the ad and has closed since: with no window left, the ad shows again.
        banners.autoHideKeys.add(tag);
        spot.setVisibility(View.GONE);
        // With the key in autoHideKeys and no window passed, applyAutoHide sets the spot back to
        // VISIBLE.
        banners.applyAutoHide(container, tag);
        assertEquals(View.VISIBLE, spot.getVisibility());

        // A panel beside the ad leaves it shown; the same panel over it hides it.
        HashMap<WindowManager.LayoutParams, View> windows = new HashMap<>();
        View panel = new View(activity);
        // A 10 by 10 panel at the top-left corner does not reach the spot at the bottom, so the
        // spot stays visible.
        panel.layout(0, 0, 10, 10);
        windows.put(new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL), panel);
        banners.applyFloatWindowVisibility(windows, spot, tag);
        assertEquals(View.VISIBLE, spot.getVisibility());
        // Grown to 5000 by 5000, the panel covers the spot, and the same call sets it to GONE.
        panel.layout(0, 0, 5000, 5000);
        banners.applyFloatWindowVisibility(windows, spot, tag);
        assertEquals(View.GONE, spot.getVisibility());

        // Back on screen, the refill is posted; the screen is destroyed before it runs.
        banners.pauseAd(container);
        banners.resumeAd(container);
        banners.destroyAd(container);
        idle();
        // Only the first load is recorded, because the refill posted by resumeAd does not report
        // after destroyAd.
        assertEquals(List.of("loaded"), events);
    }

    @Test
    public void globalNativeAdIsReloadedWhenItsScreenResumesOnceItIsDue() {
        // The config object is kept so the test can flip forceReloadWhenVisible after the build;
        // the change takes effect at the next resume.
        NativeAdInitConfig config = new NativeAdInitConfig().setEnableGlobal(true);
        AdAdmobBuilder.getInstance().build(app, AdAdmobBuilderTest.config("inters").addNativeAdConfig(config).build());
        List<NativeAd> ads = new ArrayList<>();
        NativeAdManager.getInstance().showNativeAd(activity, container, new AdIds("global-native"), "main", new OnNativeAdCallBack() {
            public void onAdLoaded(BaseAd<NativeAd> ad) { ads.add(ad.getAd()); }
            public void onAdFailedToLoad(BaseError error) { events.add("failed"); }
        });
        idle();
        assertEquals(1, ads.size());

        // Resumed soon after its load, the screen gets the same ad back; with reloads due, a new one.
        NativeAdManager.getInstance().pauseAd(container);
        NativeAdManager.getInstance().resumeAd(container);
        idle();
        // Each resume hands an ad to the callback again, so the list grows by one per resume.
        assertEquals(2, ads.size());
        // Soon after the load, the resume returns the very same NativeAd instance.
        assertSame(ads.get(0), ads.get(1));
        config.forceReloadWhenVisible = true;
        NativeAdManager.getInstance().pauseAd(container);
        NativeAdManager.getInstance().resumeAd(container);
        idle();
        assertEquals(3, ads.size());
        // With forceReloadWhenVisible set, the resume delivers a different instance.
        assertNotSame(ads.get(1), ads.get(2));

        // A tagged view that holds no ad config is simply not loaded.
        FrameLayout other = new FrameLayout(activity);
        other.setTag("no-config");
        // A view whose tag matches no ad config reports not loaded rather than throwing.
        assertFalse(NativeAdManager.getInstance().isLoaded(other));
    }
}
