/*
 * Manages one shared rewarded interstitial ad: it loads the ad through the Google Mobile Ads SDK,
 * keyed by an AdIds entry, keeps it in base-class state, and shows it while reporting rewards.
 * Show requests enter at tryShowAd. It either shows a cached ad through showAd, starts a
 * background load and reports failure, or hands off to showAfterLoad, which waits for a load and
 * then shows through a callback built by the base class. loadAd returns a cached ad or joins a
 * request already in flight unless a reload is forced. Otherwise it marks the AdIds as loading and
 * registers a per-AdIds callback before calling the SDK. Shared state is kept in base-class maps
 * keyed by AdIds and in one pending load callback, with the check-and-mark step guarded by lock.
 */
package com.obdatra.app.lib.ads.rewardAd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.obdatra.app.lib.ads.AdConstant;
import com.obdatra.app.lib.ads.AdAdmobBuilder;
import com.obdatra.app.lib.ads.AdIds;
import com.obdatra.app.lib.ads.StringFog;
import com.obdatra.app.lib.ads.base.BaseAd;
import com.obdatra.app.lib.ads.base.BaseError;
import com.obdatra.app.lib.ads.base.BaseFullscreenAdManager;
import com.obdatra.app.lib.util.Logger;

import java.lang.ref.WeakReference;

public class RewardIntersAdManager extends BaseRewardAdManager<RewardedInterstitialAd, OnRewardIntersAdLoadCallBack, OnRewardIntersAdShowCallBack> {
    @SuppressLint("StaticFieldLeak")
    public static final RewardIntersAdManager instance = new RewardIntersAdManager();

    public static RewardIntersAdManager getInstance() {
        return instance;
    }

    /**
     * Waits for a load and then shows. A null config or a collected activity fails at once through
     * both failure callbacks, with false passed to nextActionAfterClosedOrFailed.
     */
    public void showAfterLoad(Activity activity, RewardAdShowConfig showConfig, OnRewardIntersAdShowCallBack showCallBack) {
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        if (showConfig == null || activityWeakReference.get() == null) {
            if (showCallBack != null) {
                showCallBack.onAdFailedToShow(null);
                showCallBack.nextActionAfterClosedOrFailed(false);
            }
            return;
        }

        // The base class builds the callback that does the actual showing once the ad is loaded.
        // The wrapper below forwards to it and then clears the pending load callback, so the
        // wrapper is not left registered for a later load.
        BaseRewardAdLoadCallBack baseCallback = createLoadCallback(activityWeakReference.get(), showConfig, showCallBack);

        OnRewardIntersAdLoadCallBack loadCallBack = new OnRewardIntersAdLoadCallBack() {
            @Override
            public void onAdLoaded(BaseAd<RewardedInterstitialAd> ad) {
                StringFog.decrypt(new byte[]{}, new byte[]{});
                baseCallback.onAdLoaded(ad);
                setLoadCallback(null);
            }

            @Override
            public void onAdFailedToLoad(BaseError error) {
                StringFog.decrypt(new byte[]{}, new byte[]{});
                baseCallback.onAdFailedToLoad(error);
                setLoadCallback(null);
            }
        };

        // Status 0 is what loadAd sets just before it starts a request, so here the wrapper joins
        // that request as the pending load callback. Otherwise a load is started for these ids
        // with the wrapper.
        if (showConfig.getAdIds().getStatus() == 0) {
            setLoadCallback(loadCallBack);
        } else {
            loadAdIfNotLoadedById(activityWeakReference.get().getApplicationContext(), showConfig.getAdIds(), loadCallBack);
        }
    }

    @Override
    public void loadAndShow(Activity activity, RewardAdShowConfig showConfig, OnRewardIntersAdShowCallBack showCallBack) {
        // Delegates to tryShowAd, which chooses between showing a cached ad, loading in the
        // background, or waiting for a load.
        tryShowAd(activity, showConfig, showCallBack);
    }

    @Override
    public RewardIntersAdInitConfig getInitConfig() {
        return AdAdmobBuilder.getInstance().getRewardIntersAdConfig();
    }

    public void loadAd(Context context, @Nullable OnRewardIntersAdLoadCallBack callBack) {
        // Loads with the ad ids from the global init config.
        loadAd(context, getInitConfig().getAdIds(), callBack);
    }

    @Override
    public void loadAd(Context context, RewardAdLoadConfig loadConfig, @Nullable OnRewardIntersAdLoadCallBack callBack) {
        // Both this check and the empty unit id check below report onAdFailedToLoad(null), so the
        // error does not tell the caller which guard failed.
        if (!AdAdmobBuilder.getInstance().isEnableAllAd() || context == null) {
            if (callBack != null) {
                callBack.onAdFailedToLoad(null);
            }
            return;
        }

        // With test ids enabled, the unit id on the shared AdIds is overwritten before the
        // emptiness check. The test id is therefore the one validated and requested.
        if (AdAdmobBuilder.getInstance().isEnableTestAdId()) {
            loadConfig.getAdIds().setUnitId(StringFog.decrypt(new byte[]{}, new byte[]{}));
        }

        // Only the application context is kept, and weakly, so the asynchronous load does not hold
        // an activity alive.
        WeakReference<Context> contextRef = new WeakReference<>(context.getApplicationContext());
        if (contextRef.get() == null || TextUtils.isEmpty(loadConfig.getAdIds().getUnitId())) {
            if (callBack != null) {
                callBack.onAdFailedToLoad(null);
            }
            return;
        }

        loadConfig.getAdIds().setMaxExpireTime(getInitConfig() == null ? AdConstant.EXPIRE_TIME_REWARD_INTERS : getInitConfig().getExpireTimeMS());
        loadConfig.getAdIds().setMaxExpireTime(getInitConfig().getExpireTimeMS());

        // Holding lock makes check-then-mark atomic: two concurrent calls for the same ids cannot
        // both find a status other than 0 and both start a request.
        synchronized (lock) {
            // A forced reload skips both shortcuts and always requests again. The flag is then
            // cleared so the next call is not forced as well.
            if (!loadConfig.isForceReLoad()) {
                if (isLoaded(loadConfig.getAdIds())) {
                    Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                    if (callBack != null) {
                        // A cached ad is handed back wrapped, with no network request.
                        callBack.onAdLoaded(new AdmobRewardIntersAd(getAd(loadConfig.getAdIds())));
                    }
                    return;
                }

                // A request for these ids is already in flight, so the callback is registered as
                // the pending load callback instead of starting a second request.
                if (loadConfig.getAdIds().getStatus() == 0) {
                    Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                    setLoadCallback(callBack);
                    return;
                }
            }

            loadConfig.getAdIds().updateStatus(0);
            loadConfig.setForceReLoad(false);
        }

        // Marks these ids as not loaded while the new request runs.
        loadStates.put(loadConfig.getAdIds(), false);
        onLoadRequested(loadConfig.getAdIds());
        Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));

        // The HTTP timeout for the request comes from the init config.
        AdRequest adRequest = new AdRequest.Builder().setHttpTimeoutMillis(getInitConfig().getAdRequestTimeoutMS()).build();
        Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));

        loadConfig.getAdIds().setLastLoadTimestamp(System.currentTimeMillis());
        // The per-AdIds callback is registered before the SDK call so both SDK callbacks below can
        // find it by adIds.
        putAdLoadCallback(loadConfig.getAdIds(), createAdLoadCallback(contextRef.get(), loadConfig, callBack));

        RewardedInterstitialAd.load(contextRef.get(), loadConfig.getAdIds().getUnitId(), adRequest, new RewardedInterstitialAdLoadCallback() {
            // Captured once so the SDK callbacks use the ids this request was made for, even if
            // the config is changed later.
            final AdIds adIds = loadConfig.getAdIds();

            @Override
            public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedAd) {
                StringFog.decrypt(new byte[]{}, new byte[]{});

                // The per-ids callback runs first and is then removed, so a later load for the
                // same ids cannot fire it again. Only after that are general listeners notified.
                if (getAdLoadCallback(adIds) != null) {
                    getAdLoadCallback(adIds).onAdLoaded(rewardedAd);
                }

                removeAdLoadCallback(adIds);

                notifyAdLoaded(new AdmobRewardIntersAd(rewardedAd));
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                StringFog.decrypt(new byte[]{}, new byte[]{});
                if (getAdLoadCallback(adIds) != null) {
                    getAdLoadCallback(adIds).onAdFailedToLoad(loadAdError);
                }

                removeAdLoadCallback(adIds);

                // The per-ids callback gets the raw LoadAdError before the base-class failure
                // handling runs.
                baseOnAdLoadFailed(loadAdError);
            }
        });
    }

    @Override
    public void showLoadedAd(Activity activity, RewardedInterstitialAd rewardedAd, @NonNull RewardAdShowConfig showConfig, @Nullable OnRewardIntersAdShowCallBack showCallBack) {
        // A null ad and a collected activity fail in the same way, through both failure callbacks.
        if (rewardedAd == null) {
            if (showCallBack != null) {
                showCallBack.onAdFailedToShow(null);
                showCallBack.nextActionAfterClosedOrFailed(false);
            }
            return;
        }

        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        if (activityWeakReference.get() == null) {
            if (showCallBack != null) {
                showCallBack.onAdFailedToShow(null);
                showCallBack.nextActionAfterClosedOrFailed(false);
            }
            return;
        }
        showAd(activity, rewardedAd, showConfig, showCallBack);
    }

    /**
     * Announces the ad through beforeShowIfLoaded, installs a full-screen callback that records
     * shows and clicks and forwards to a base-built delegate, and then shows the ad with a reward
     * listener.
     */
    public final void showAd(Activity activity, RewardedInterstitialAd rewardedAd, RewardAdShowConfig showConfig, OnRewardIntersAdShowCallBack showCallBack) {
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        if (activityWeakReference.get() == null || showConfig.getAdIds() == null) {
            Logger.error(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
            if (showCallBack != null) {
                showCallBack.onAdFailedToShow(null);
                showCallBack.nextActionAfterClosedOrFailed(false);
            }
            return;
        }

        if (showCallBack != null) {
            showCallBack.beforeShowIfLoaded(new AdmobRewardIntersAd(rewardedAd));
        }

        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            final AdIds adIds;
            FullScreenContentCallback delegate;

            {
                // Built when the callback is installed, while the activity is known to be live
                // from the check above.
                adIds = showConfig.getAdIds();
                delegate = createFullScreenContentCallback(activityWeakReference.get().getApplicationContext(), showConfig, showCallBack);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // On dismissal or failure, the callback is detached from the ad and the pending
                // load callback is cleared. The delegate then runs before the show callback for
                // these ids is removed, so it can still reach that callback.
                if (rewardedAd != null) {
                    rewardedAd.setFullScreenContentCallback(null);
                }
                setLoadCallback(null);

                delegate.onAdDismissedFullScreenContent();
                removeShowCallback(adIds);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                if (rewardedAd != null) {
                    rewardedAd.setFullScreenContentCallback(null);
                }

                setLoadCallback(null);

                delegate.onAdFailedToShowFullScreenContent(adError);
                removeShowCallback(adIds);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // The show callback is registered only once the ad is on screen. The reward
                // listener below looks it up by ids, so rewards reach the caller only after this
                // point.
                putShowCallback(showConfig.getAdIds(), showCallBack);
                // Shows are recorded against the application context held by the builder, not the
                // activity.
                recordAdShown(AdAdmobBuilder.getInstance().getAppContext(), showConfig.getAdIds(), showConfig.getPlacement());
                delegate.onAdShowedFullScreenContent();
            }

            @Override
            public void onAdImpression() {
                delegate.onAdImpression();
            }

            @Override
            public void onAdClicked() {
                // Clicks are recorded before the delegate is told.
                recordAdClicked(AdAdmobBuilder.getInstance().getAppContext(), showConfig.getAdIds(), showConfig.getPlacement());
                delegate.onAdClicked();
            }
        });

        RewardShowListener callback = new RewardShowListener() {
            final AdIds adIds;

            {
                adIds = showConfig.getAdIds();
            }

            @Override
            public void onShowFailed() {
                // Reports through the show callback registered for these ids, if one is present.
                if (getShowCallback(adIds) != null) {
                    getShowCallback(adIds).onAdFailedToShow(null);
                    getShowCallback(adIds).nextActionAfterClosedOrFailed(false);
                }
            }

            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                // The reward is recorded before it is forwarded to the caller.
                recordRewardEarned(AdAdmobBuilder.getInstance().getAppContext(), showConfig.getAdIds(), showConfig.getPlacement());
                Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                if (getShowCallback(adIds) != null) {
                    getShowCallback(adIds).onUserEarnedReward(rewardItem);
                }
            }
        };

        // Shows on the activity the weak reference still holds at this point.
        rewardedAd.show(activityWeakReference.get(), callback);
    }

    @Override
    public int getAdType() {
        return AdConstant.AD_TYPE_REWARD_INTER_AD;
    }

    /**
     * The checks run in order: global ad switch, live activity and ids, recording the request,
     * then overlap with another full-screen ad. Each failure reports through both failure
     * callbacks.
     */
    public void tryShowAd(Activity activity, RewardAdShowConfig showConfig, OnRewardIntersAdShowCallBack showCallBack) {
        if (!AdAdmobBuilder.getInstance().isEnableAllAd()) {
            Logger.error(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
            if (showCallBack != null) {
                showCallBack.onAdFailedToShow(null);
                showCallBack.nextActionAfterClosedOrFailed(false);
            }
            return;
        }

        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        if (activityWeakReference.get() == null || showConfig.getAdIds() == null) {
            Logger.error(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
            if (showCallBack != null) {
                showCallBack.onAdFailedToShow(null);
                showCallBack.nextActionAfterClosedOrFailed(false);
            }
            return;
        }

        // Recorded after validation but before the overlap check, so a request blocked by another
        // full-screen ad still counts as requested.
        onShowRequested(AdAdmobBuilder.getInstance().getAppContext(), showConfig.getAdIds(), showConfig.getPlacement());

        // The flag is static on the base manager, so any other full-screen ad already showing
        // blocks this one.
        if (BaseFullscreenAdManager.fullScreenAdShowing) {
            Logger.error(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
            if (showCallBack != null) {
                showCallBack.onAdFailedToShow(null);
                showCallBack.nextActionAfterClosedOrFailed(false);
            }

            return;
        }

        RewardedInterstitialAd rewardedAd = getAd(showConfig.getAdIds());
        this.showConfig = null;

        // A cached object alone is not enough; isLoaded must also hold for these ids.
        if (rewardedAd != null && isLoaded(showConfig.getAdIds())) {
            Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
            rewardedAd.setImmersiveMode(showConfig.isImmersiveMode());
            showAd(activity, rewardedAd, showConfig, showCallBack);
        } else {
            Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
            // Without showAfterLoaded, a load is started for a later request and the caller is
            // told of failure now. With it, the caller waits through showAfterLoad.
            if (!showConfig.isShowAfterLoaded()) {
                loadAdIfNotLoadedById(activityWeakReference.get().getApplicationContext(), showConfig.getAdIds());
                if (showCallBack != null) {
                    showCallBack.onAdFailedToShow(null);
                    showCallBack.nextActionAfterClosedOrFailed(false);
                }
            } else {
                showAfterLoad(activityWeakReference.get(), showConfig, showCallBack);
            }
        }
    }
}
