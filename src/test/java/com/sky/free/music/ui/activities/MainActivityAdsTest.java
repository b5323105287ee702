/*
 * Robolectric tests of MainActivity's ads: initialisation at app start, preload and the enter ad
 * after the start dialog, and the banner and native card. They also cover the app-open ad when the
 * app comes back, the interstitial with its loading dialog, and the star layout of a rated native
 * ad. setUp resets static state shared by every test in the process, then builds the activity. The
 * asserted texts and views are those the ad library returns in this test setup.
 */
package com.sky.free.music.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.obdatra.app.lib.ads.AdAdmobBuilder;
import com.obdatra.app.lib.ads.base.BaseFullscreenAdManager;
import com.obdatra.app.lib.ads.interstitial.IntersAdManager;
import com.obdatra.app.lib.ads.openAd.AppOpenAdManager;
import com.sky.free.music.R;
import com.sky.free.music.ad.AdConfig;
import com.sky.free.music.callback.CheckAppOpenAdShowView;
import com.sky.free.music.dialogs.PopDialogRate;
import com.sky.free.music.ui.viewholder.NativeAdViewHolder;
import com.sky.free.music.youtube.service.YoutubeService;
import com.sky.free.music.youtube.util.AdUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityAdsTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Cleared so the later preload check proves a preload made by this test.
        AdAdmobBuilder.getInstance().toPreloadCalled.set(false);
        // No rate prompt over this screen: its first checks in this process are still to come.
        Field rateChecks = PopDialogRate.class.getDeclaredField("count");
        rateChecks.setAccessible(true);
        rateChecks.setInt(null, 0);
        // The slots are process-wide: a load an earlier test left running would park this one.
        AdConfig.MusicNew_Open_All.updateStatus(-1);
        AdConfig.MusicNew_Inter_All.updateStatus(-1);
        // A zero time makes the later time checks mean a full-screen ad shown in this test; the
        // showing flag may still be set by an earlier test.
        BaseFullscreenAdManager.lastShowFullScreenAdTime = 0;
        BaseFullscreenAdManager.fullScreenAdShowing = false;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs the work the activity posted while it was built, including loads and the start
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appStartBuildsTheAdsAndTheFirstScreenRunsConsentPreloadAndEnterAd() {
        assertTrue(AdAdmobBuilder.getInstance().isMobileAdsInitializeCalled());
        assertTrue(ShadowLog.getLogsForTag("App").stream().anyMatch(l -> l.msg.equals("ads initialized: true")));
        // No full-screen ad may show before the start dialog is tapped.
        assertEquals(0, BaseFullscreenAdManager.getLastShowFullScreenAdTime());

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_start).performClick();
        // The preload checks after a second; the enter ad then shows once the screen has drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(AdAdmobBuilder.getInstance().toPreloadCalled.get());
        assertTrue(BaseFullscreenAdManager.getLastShowFullScreenAdTime() > 0);
    }

    @Test
    public void bannerAndNativeCardFillTheScreen() {
        ViewGroup banner = activity.findViewById(R.id.main_banner_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);

        // The native card is filled from the loaded ad; with no star rating the plain group shows
        // and the star group stays gone.
        assertEquals("Sample ad", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_content)).getText().toString().startsWith("An ad of the unit"));
        assertEquals("Open", ((TextView) activity.findViewById(R.id.tv_action)).getText().toString());
        assertTrue(((ImageView) activity.findViewById(R.id.iv_icon)).getDrawable() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.group_ad).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.group_ad_star).getVisibility());
        NativeAd shown = ((NativeAdView) activity.findViewById(R.id.layout_native_ad)).getNativeAd();

        // Destroying the activity destroys the native ad it showed and clears the card's tag.
        controller.pause().stop().destroy();
        assertTrue(shown.isDestroyed());
        assertNull(activity.findViewById(R.id.native_ad_card).getTag());
    }

    @Test
    public void returningToTheAppShowsTheAppOpenAdUnlessTheScreenRefuses() {
        assertTrue(AppOpenAdManager.getInstance().isLoaded(AdConfig.MusicNew_AppOpen_All));
        // Going to the background, waiting a second and coming back is the return the app-open ad
        // waits for.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BaseFullscreenAdManager.getLastShowFullScreenAdTime() > 0);
        // Closed: the slot loads again.
        assertTrue(AppOpenAdManager.getInstance().isLoaded(AdConfig.MusicNew_AppOpen_All));

        // Zeroed again, since the show above left it above zero and the last check needs 0 to mean
        // no show.
        BaseFullscreenAdManager.lastShowFullScreenAdTime = 0;
        controller.pause().stop();
        ActivityController<RefusingActivity> refusing = Robolectric.buildActivity(RefusingActivity.class).setup();
        refusing.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        refusing.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, BaseFullscreenAdManager.getLastShowFullScreenAdTime());
    }

    /**
     * A screen that declines the app-open ad through notShowOpenAd; public and static so
     * Robolectric can create it.
     */
    public static class RefusingActivity extends Activity implements CheckAppOpenAdShowView {
        @Override
        public boolean notShowOpenAd() {
            return true;
        }
    }

    @Test
    public void bannerStaysThroughPauseAndResumeAndIsDestroyedAfterPause() {
        ViewGroup banner = activity.findViewById(R.id.main_banner_container);
        AdView ad = (AdView) banner.getChildAt(0);
        controller.pause();
        // Pause and resume pause and resume the same AdView, which is not replaced.
        assertTrue(ad.isPaused());
        controller.resume();
        assertSame(ad, banner.getChildAt(0));
        assertFalse(ad.isPaused());

        controller.pause().stop().destroy();
        // After destroy the AdView holds no child views.
        assertEquals(0, ad.getChildCount());
    }

    @Test
    public void anInterstitialFromTheScreenShowsTheLoadingDialogUntilItCloses() {
        // A static flag, so it is set here rather than left to an earlier test.
        YoutubeService.PlayerIsVisible = false;
        // The interstitial is loaded and the load allowed to finish before the screen asks for it
        // under the "Playlist" placement.
        IntersAdManager.getInstance().loadAdIfNotLoaded(activity);
        shadowOf(Looper.getMainLooper()).idle();
        AdUtil.showInter(activity, "Playlist");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        ArrayList<View> text = new ArrayList<>();
        loading.getWindow().getDecorView().findViewsWithText(text, activity.getString(R.string.ad_loading), View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view carries the ad-loading text, so the dialog is the loading one.
        assertEquals(1, text.size());
        shadowOf(Looper.getMainLooper()).idle();
        // One more idle lets the ad show and close, and the loading dialog goes with it.
        assertFalse(loading.isShowing());
    }

    @Test
    public void ratedAdUsesTheStarLayout() {
        NativeAdViewHolder holder = new NativeAdViewHolder(activity.findViewById(R.id.native_ad_card));
        // An ad whose only change is a 4.26 star rating, enough for the holder to pick the star
        // layout.
        holder.onBind(new NativeAd(activity, "rated") {
            @Override
            public Double getStarRating() {
                return 4.26;
            }
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.group_ad_star).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.group_ad).getVisibility());
        assertEquals("4.3", ((TextView) activity.findViewById(R.id.tv_star_count)).getText().toString());
        // The label rounds to one decimal, 4.26 to "4.3", while the bar check allows half a star
        // either way.
        assertEquals(4.26f, ((RatingBar) activity.findViewById(R.id.rb_star_count)).getRating(), 0.5f);
    }
}
