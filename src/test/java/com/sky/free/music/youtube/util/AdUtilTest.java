/*
 * Robolectric tests of AdUtil's interstitial gating, using the ad library's IntersAdManager. setUp
 * builds an activity, registers for MsgBean events and resets three static flags (player
 * visibility, last full-screen ad time, ad showing) so that each test starts from a state where an
 * ad may show. The tests load an ad, call AdUtil and compare the recorded event names and
 * "callback" markers against the expected order.
 */
package com.sky.free.music.youtube.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.obdatra.app.lib.ads.base.BaseFullscreenAdManager;
import com.obdatra.app.lib.ads.interstitial.IntersAdManager;
import com.sky.free.music.youtube.bean.MsgBean;
import com.sky.free.music.youtube.service.YoutubeService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdUtilTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Event names, plus "callback" whenever a completion runs, in the order they arrive.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(this);
        YoutubeService.PlayerIsVisible = false;
        BaseFullscreenAdManager.lastShowFullScreenAdTime = 0;
        BaseFullscreenAdManager.fullScreenAdShowing = false;
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        YoutubeService.PlayerIsVisible = false;
    }

    @Subscribe
    public void onMessage(MsgBean msg) {
        events.add(msg.getName());
    }

    /**
     * Requests an interstitial load and idles the main looper so that queued load work runs.
     */
    private void loadInterstitial() {
        IntersAdManager.getInstance().loadAdIfNotLoaded(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Shows through AdUtil with a completion that appends "callback"; idling lets the dialog
     * events and the completion run before the check.
     */
    private void show() {
        AdUtil.showInter(activity, "test", () -> events.add("callback"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showInterShowsOnlyWhenLoadedOutsideThePlayerAndTheInterval() {
        // After resetAdIdsStatus no show takes place, and only the completion runs.
        IntersAdManager.getInstance().resetAdIdsStatus(app);
        show();
        assertEquals(List.of("callback"), events);

        loadInterstitial();
        // Even with an ad loaded, a visible player blocks the show, though the completion still
        // runs.
        YoutubeService.PlayerIsVisible = true;
        events.clear();
        show();
        assertEquals(List.of("callback"), events);

        YoutubeService.PlayerIsVisible = false;
        events.clear();
        // A shown ad is bracketed by showAdDialog and dismissAdDialog, and the completion runs
        // last.
        show();
        assertEquals(List.of("showAdDialog", "dismissAdDialog", "callback"), events);

        events.clear();
        // A second show right away is blocked by the interval since the last show.
        show();
        assertEquals(List.of("callback"), events);
    }

    @Test
    public void countShowsOnTheFirstCallThenEveryStepAndWaitsForAShowableAd() {
        IntersAdManager.getInstance().resetAdIdsStatus(app);
        // With InterCount(1, 3), add returns false while no ad is loaded; once one is loaded the
        // next add shows, and after that every third call shows.
        AdUtil.InterCount count = new AdUtil.InterCount(1, 3);
        assertFalse(count.add());
        loadInterstitial();
        assertTrue(count.add());
        List<Boolean> shows = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // Clearing the last show time on each round keeps the interval from masking the count.
            BaseFullscreenAdManager.lastShowFullScreenAdTime = 0;
            shows.add(count.add());
        }
        assertEquals(List.of(false, false, true, false, false, true), shows);
    }

    @Test
    public void showTimeAllowsTwoSpacedShowsUntilReset() throws Exception {
        loadInterstitial();
        // With a 100 ms spacing: true, then false at once, true after 150 ms, and false after
        // another 150 ms, so at most two shows happen until initTime resets it.
        AdUtil.InterShowTime time = new AdUtil.InterShowTime(100);
        assertTrue(time.action());
        assertFalse(time.action());
        Thread.sleep(150);
        assertTrue(time.action());
        Thread.sleep(150);
        assertFalse(time.action());
        time.initTime();
        assertTrue(time.action());

        // With the player visible, even a freshly reset timer refuses.
        YoutubeService.PlayerIsVisible = true;
        time.initTime();
        assertFalse(time.action());
        // Both calls, one with 7 and one with AdUtil.isMini, still run their completion while the
        // player is visible.
        AdUtil.checkTimeAndShowAdWithCallBack(activity, 7, "test", () -> events.add("callback"));
        AdUtil.checkTimeAndShowAdWithCallBack(activity, AdUtil.isMini, "test", () -> events.add("callback"));
        assertEquals(List.of("callback", "callback"), events);
    }
}
