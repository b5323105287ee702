/*
 * Decides when to show full-screen interstitial ads, and also loads native and banner ads through
 * the ads library. Two gates sit in shared static fields: InterCount fires when a stepped counter
 * reaches a target, and InterShowTime allows at most two shows spaced by an interval. Both gates
 * refuse while YoutubeService.PlayerIsVisible is set or no interstitial is ready. showInter does
 * the actual display, posts EventBus messages around it so the UI can open and close a dialog, and
 * then runs the caller's continuation.
 */
package com.sky.free.music.youtube.util;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.sky.free.music.ad.AdConfig;
import com.sky.free.music.callback.CallBack;
import com.sky.free.music.callback.CallBackNoParam;
import com.sky.free.music.callback.CallBackWithRes;
import com.sky.free.music.InterCountCallBack;
import com.sky.free.music.youtube.bean.MsgBean;
import com.sky.free.music.youtube.service.YoutubeService;
import com.obdatra.app.lib.ads.bannerAd.BannerAdManager;
import com.obdatra.app.lib.ads.bannerAd.OnBannerAdsCallBack;
import com.obdatra.app.lib.ads.base.BaseAd;
import com.obdatra.app.lib.ads.base.BaseError;
import com.obdatra.app.lib.ads.interstitial.IntersAdManager;
import com.obdatra.app.lib.ads.interstitial.OnIntersShowCallBack;
import com.obdatra.app.lib.ads.nativeAd.NativeAdManager;
import com.obdatra.app.lib.ads.nativeAd.OnNativeAdCallBack;

import org.greenrobot.eventbus.EventBus;

public class AdUtil {
    public static final int isMini = 1;
    public static final int isAlbumArtist = 2;

    /**
     * Loads a native ad into the container with video set to start muted, using a fixed config key
     * and the "NavSmall_Search" label.
     */
    public static void loadNativeAd(Context context, ViewGroup mAdContainer, OnNativeAdCallBack onNativeAdCallBack) {
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).setAdChoicesPlacement(2).build();
        NativeAdManager.getInstance().showNativeAd(context, mAdContainer, AdConfig.MusicNew_NavSmall_B_All, "NavSmall_Search", adOptions,
                1, onNativeAdCallBack);
    }

    /**
     * On load, the caller's callback receives the listener object itself, not the ad. A failed
     * load calls nothing, so the caller is not told.
     */
    public static void initBannerAd(Activity activity, ViewGroup mAdContainer, String largeType, CallBack<Object> onBannerAdsCallBack) {
        BannerAdManager.getInstance().showAdaptiveBannerFW(activity, mAdContainer, AdConfig.MusicNew_Adaptive_B_All, largeType, new OnBannerAdsCallBack() {
            @Override
            public void onAdLoaded(BaseAd<AdView> ad) {
                onBannerAdsCallBack.onCallBack(this);
            }

            @Override
            public void onAdFailedToLoad(BaseError error) {

            }
        });
    }

    /**
     * Both counters pass the show count and the step to InterCountCallBack, which computes each
     * new count.
     */
    public static InterCount FRONT_INTER = new InterCount(1, 2);
    public static InterCount PLAYLISTS_INTER = new InterCount(1, 3);
    /**
     * Each static gate is shared process-wide, so separate screens using it share one timer.
     */
    public static InterShowTime MNI_PLAYER_INTER = new InterShowTime();
    public static InterShowTime ALBUM_ARTIST_INTER = new InterShowTime();

    public static void addCountAndShowAd(Activity activity, String placement) {
        if (PLAYLISTS_INTER.add()) {
            showInter(activity, placement);
        }
    }

    /**
     * Any isMini value other than the two constants does nothing.
     */
    public static void checkTimeAndShowAd(Activity activity, String placement, int isMini) {
        if (isMini == AdUtil.isMini) {
            if (MNI_PLAYER_INTER.action()) {
                showInter(activity, placement);
            }
        } else if (isMini == AdUtil.isAlbumArtist) {
            if (ALBUM_ARTIST_INTER.action()) {
                showInter(activity, placement);
            }
        }
    }

    /**
     * The callback always runs exactly once: after the ad when one is shown, otherwise right away,
     * including for unknown isMini values.
     */
    public static void checkTimeAndShowAdWithCallBack(Activity activity, int isMini, String placement, CallBackNoParam callBack) {
        if (isMini == AdUtil.isMini) {
            if (MNI_PLAYER_INTER.action()) {
                showInter(activity, placement, callBack);
            } else {
                if (callBack != null) {
                    callBack.onCallBack();
                }
            }
        } else if (isMini == AdUtil.isAlbumArtist) {
            if (ALBUM_ARTIST_INTER.action()) {
                showInter(activity, placement, callBack);
            } else {
                if (callBack != null) {
                    callBack.onCallBack();
                }
            }
        } else {
            if (callBack != null) {
                callBack.onCallBack();
            }
        }
    }

    public static void showInter(Activity activity, String placement) {
        showInter(activity, placement, null);
    }

    /**
     * Whichever way this returns, a non-null callback runs once, either at once or after the ad
     * closes or fails.
     */
    public static void showInter(Activity activity, String placement, CallBackNoParam callBack) {
        if (YoutubeService.PlayerIsVisible) {
            if (callBack != null) {
                callBack.onCallBack();
            }
            return;
        }
        // Repeats the gates' checks, so a direct call still respects ad availability and the
        // library's minimum spacing.
        if (!isLoaded() || !IntersAdManager.getInstance().isAdIntervalMSMatch()) {
            if (callBack != null) {
                callBack.onCallBack();
            }
            return;
        }
        // Posted before showing, and paired with "dismissAdDialog" in the close-or-fail handler so
        // the dialog never stays open.
        EventBus.getDefault().post(new MsgBean("showAdDialog", null));
        IntersAdManager.getInstance().showIntersAd(activity, placement, new OnIntersShowCallBack() {
            @Override
            public void nextActionAfterClosedOrFailed(boolean b) {
                EventBus.getDefault().post(new MsgBean("dismissAdDialog", null));
                if (callBack != null) {
                    callBack.onCallBack();
                }
            }
        });
    }

    public static boolean isLoaded() {
        return IntersAdManager.getInstance().isIntersAvailable();
    }


    public static class InterShowTime {
        private long showTime = 0;
        private final long showInterval;

        public InterShowTime() {
            this(1000 * 60L);
        }

        public InterShowTime(long showInterval) {
            this.showInterval = showInterval;
        }

        public void initTime() {
            showTime = 0;
        }

        /**
         * Checks run cheapest-first. A refused call leaves showTime unchanged, so it does not use
         * up one of the two allowed shows.
         */
        public boolean action() {
            if (YoutubeService.PlayerIsVisible) {
                return false;
            }
            if (!isLoaded()) {
                return false;
            }
            if (!IntersAdManager.getInstance().isAdIntervalMSMatch()) {
                return false;
            }

            long nowTime = System.currentTimeMillis();
            // On the first call showTime is 0, so the gap is the whole current epoch time and
            // passes. After the second show, showTime is Long.MAX_VALUE, so the difference is
            // negative and always fails.
            if (nowTime - showTime >= showInterval) {
                // After the second show, further shows are blocked until initTime() is called
                if (showTime == 0) {
                    showTime = nowTime;
                } else {
                    showTime = Long.MAX_VALUE;
                }
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Counts user actions and reports a show when the stepped count equals showInterCount.
     */
    public static class InterCount {
        private int count = 0;
        private final int showInterCount;
        private final CallBackWithRes<Integer, Integer> addCountAction;

        public InterCount(int showCount, int addStep) {
            this(showCount, new InterCountCallBack(showCount, addStep));
        }

        public InterCount(int showCount, CallBackWithRes<Integer, Integer> addCountAction) {
            this.showInterCount = showCount;
            this.addCountAction = addCountAction;
        }

        /**
         * The pending count is kept only when reaching the target could actually show an ad.
         * Otherwise count stays one step short, and the next call retries the same transition.
         */
        public boolean add() {
            if (YoutubeService.PlayerIsVisible) {
                return false;
            }

            // How count moves, including any wrap after the target, is decided entirely by
            // addCountAction.
            int newCount = addCountAction.onCallBack(count);
            if (shouldShow(newCount)) {
                if (isLoaded() && IntersAdManager.getInstance().isAdIntervalMSMatch()) {
                    count = newCount;
                }
            } else {
                count = newCount;
            }
            // Uses the stored count, so it returns false when the target was reached but the ad
            // was not ready.
            return shouldShow();
        }

        public boolean shouldShow() {
            return shouldShow(count);
        }

        public boolean shouldShow(int num) {
            return num == showInterCount;
        }
    }
}
