/*
 * Loads and shows rewarded ads through the Mobile Ads SDK, keyed by AdIds objects that carry the
 * unit id, load status, expiry and last-load time. loadAd first checks the global enable flag and,
 * in test mode, swaps in a test unit id. It then hands back an ad that is already loaded, parks
 * the caller's callback on a load already running (status 0), or starts a new RewardedAd.load
 * whose results go through a per-AdIds load callback registry. tryShowAd is the show entry point:
 * it refuses when ads are disabled or another full-screen ad is up, shows a loaded ad at once, or
 * otherwise either starts a background load and reports failure, or waits for the ad through
 * showAfterLoad. The caller's show callback is registered per AdIds once the ad is on screen and
 * removed on dismiss or failure, so reward events reach the caller that showed it.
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
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.obdatra.app.lib.ads.AdConstant;
import com.obdatra.app.lib.ads.AdAdmobBuilder;
import com.obdatra.app.lib.ads.AdIds;
import com.obdatra.app.lib.ads.StringFog;
import com.obdatra.app.lib.ads.base.BaseAd;
import com.obdatra.app.lib.ads.base.BaseError;
import com.obdatra.app.lib.ads.base.BaseFullscreenAdManager;
import com.obdatra.app.lib.ads.base.IFullScreenAdLoadCallback;
import com.obdatra.app.lib.util.Logger;

import java.lang.ref.WeakReference;

public class RewardAdManager extends BaseRewardAdManager<RewardedAd, OnRewardedAdLoadCallBack, OnRewardAdShowCallBack> {
    /**
     * Eagerly created single instance, and getInstance returns this same object, so the load and
     * show state this class works with is shared by all callers.
     */
    @SuppressLint("StaticFieldLeak")
    public static final RewardAdManager instance = new RewardAdManager();

    public static RewardAdManager getInstance() {
        return instance;
    }

    /**
     * Loads an ad using the ad ids from the init config
     */
    public void loadAd(Context context, @Nullable OnRewardedAdLoadCallBack onAdLoadCallback) {
        loadAd(context, getInitConfig().getAdIds(), onAdLoadCallback);
    }

    @Override
    public RewardAdInitConfig getInitConfig() {
        return AdAdmobBuilder.getInstance().getRewardAdConfig();
    }

    /**
     * Used by tryShowAd when no ad is ready and showAfterLoaded is set. It wraps the show flow
     * from createLoadCallback in a one-shot load callback. If a load is already running (status
     * 0), the wrapper is parked to get that load's result; otherwise loadAdIfNotLoadedById starts
     * a load with the application context.
     */
    public void showAfterLoad(Activity activity, RewardAdShowConfig showConfig, OnRewardAdShowCallBack onRewardAdShowCallBack) {
        final WeakReference<Activity> contextRef = new WeakReference<>(activity);
        // A null config or a collected activity fails at once, sending onAdFailedToShow(null) and
        // then nextActionAfterClosedOrFailed(false) so the caller can carry on; the other early
        // exits in this class use the same pair.
        if (showConfig == null || contextRef.get() == null) {
            if (onRewardAdShowCallBack != null) {
                onRewardAdShowCallBack.onAdFailedToShow(null);
                onRewardAdShowCallBack.nextActionAfterClosedOrFailed(false);
            }
            return;
        }
        final BaseRewardAdLoadCallBack baseCallback = createLoadCallback(contextRef.get(), showConfig, onRewardAdShowCallBack);
        final OnRewardedAdLoadCallBack rewardLoadCallback = new OnRewardedAdLoadCallBack() {
            @Override
            public void onAdFailedToLoad(BaseError error) {
                StringFog.decrypt(new byte[]{}, new byte[]{});
                baseCallback.onAdFailedToLoad(error);
                // Cleared after the first result so that a later load result does not run this
                // show flow again.
                setLoadCallback(null);
            }

            @Override
            public void onAdLoaded(BaseAd<RewardedAd> ad) {
                StringFog.decrypt(new byte[]{}, new byte[]{});
                baseCallback.onAdLoaded(ad);
                setLoadCallback(null);
            }
        };
        if (showConfig.getAdIds().getStatus() == 0) {
            setLoadCallback(rewardLoadCallback);
        } else {
            loadAdIfNotLoadedById(contextRef.get().getApplicationContext(), showConfig.getAdIds(), rewardLoadCallback);
        }
    }

    /**
     * Loads and shows reward ad
     */
    @Override
    public void loadAndShow(Activity activity, RewardAdShowConfig showConfig, OnRewardAdShowCallBack onRewardAdShowCallBack) {
        // Loading, waiting and showing all go through tryShowAd.
        tryShowAd(activity, showConfig, onRewardAdShowCallBack);
    }

    @Override
    public int getAdType() {
        return AdConstant.AD_TYPE_REWARD_AD;
    }

    /**
     * Requires a non-null rewardedAd and showConfig, because both are dereferenced without checks;
     * tryShowAd and showLoadedAd check the ad before calling this. It attaches the full-screen and
     * reward listeners, then shows the ad.
     */
    public final void showAd(Activity activity, RewardedAd rewardedAd, RewardAdShowConfig showConfig, OnRewardAdShowCallBack onRewardAdShowCallBack) {
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        if (activityRef.get() == null || showConfig.getAdIds() == null) {
            Logger.error(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
            if (onRewardAdShowCallBack != null) {
                onRewardAdShowCallBack.onAdFailedToShow(null);
                onRewardAdShowCallBack.nextActionAfterClosedOrFailed(false);
            }
            return;
        }

        // notify the caller before the ad is shown
        if (onRewardAdShowCallBack != null) {
            onRewardAdShowCallBack.beforeShowIfLoaded(new AdmobRewardAd(rewardedAd));
        }

        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            // Captured once so that dismiss and failure remove the show callback for the same
            // AdIds that the shown event registered it under.
            final AdIds adIds = showConfig.getAdIds();
            // Built once per show from the application context; each SDK event below is forwarded
            // to it after this class's own bookkeeping.
            final FullScreenContentCallback fullScreenCallback = createFullScreenContentCallback(activityRef.get().getApplicationContext(), showConfig, onRewardAdShowCallBack);

            @Override
            public void onAdClicked() {
                // Called when a click is recorded for an ad.
                recordAdClicked(AdAdmobBuilder.getInstance().getAppContext(), showConfig.getAdIds(), showConfig.getPlacement());

                fullScreenCallback.onAdClicked();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                if (rewardedAd != null) rewardedAd.setFullScreenContentCallback(null);
                // Together with detaching the SDK callback, clearing the pending load callback
                // means a dismissed ad sends no further events here; the show callback is removed
                // only after the forwarded handler has run.
                setLoadCallback(null);
                fullScreenCallback.onAdDismissedFullScreenContent();
                removeShowCallback(adIds);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // Called when ad fails to show.
                if (rewardedAd != null) rewardedAd.setFullScreenContentCallback(null);
                setLoadCallback(null);
                fullScreenCallback.onAdFailedToShowFullScreenContent(adError);
                removeShowCallback(adIds);
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.

                fullScreenCallback.onAdImpression();
            }

            // The caller's show callback is registered only here, once the ad is on screen, and
            // removed on dismiss or failure. The reward listener looks it up by AdIds, so a reward
            // that arrives outside that window reaches no one.
            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                putShowCallback(showConfig.getAdIds(), onRewardAdShowCallBack);
                recordAdShown(AdAdmobBuilder.getInstance().getAppContext(), showConfig.getAdIds(), showConfig.getPlacement());
                fullScreenCallback.onAdShowedFullScreenContent();
            }
        });

        // The caller is looked up through getShowCallback instead of being captured, so it is only
        // reached while it is registered for these AdIds.
        RewardShowListener earnedRewardListener = new RewardShowListener() {
            final AdIds adIds = showConfig.getAdIds();

            @Override
            public void onShowFailed() {
                if (getShowCallback(adIds) != null) {
                    getShowCallback(adIds).onAdFailedToShow(null);
                    getShowCallback(adIds).nextActionAfterClosedOrFailed(false);
                }
            }

            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                // The reward is recorded even when no show callback is registered.
                recordRewardEarned(AdAdmobBuilder.getInstance().getAppContext(), showConfig.getAdIds(), showConfig.getPlacement());
                Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                if (getShowCallback(adIds) != null)
                    getShowCallback(adIds).onUserEarnedReward(rewardItem);
            }
        };

        rewardedAd.show(activityRef.get(), earnedRewardListener);
    }

    /**
     * Reports failure with a null error when all ads are disabled, when the context is null, or
     * when the unit id is empty after the test-mode swap.
     */
    @Override
    public void loadAd(Context context, RewardAdLoadConfig loadConfig, @Nullable OnRewardedAdLoadCallBack onAdLoadCallback) {
        if (!AdAdmobBuilder.getInstance().isEnableAllAd() || context == null) {
            if (onAdLoadCallback != null) {
                onAdLoadCallback.onAdFailedToLoad(null);
            }
            return;
        }

        // In test mode the unit id is overwritten on the AdIds object itself, so that object keeps
        // the test id for later loads as well.
        if (AdAdmobBuilder.getInstance().isEnableTestAdId()) {
            String testID = StringFog.decrypt(new byte[]{},
                    new byte[]{});
            loadConfig.getAdIds().setUnitId(testID);
        }

        // Only the application context is kept, so the pending SDK load does not hold on to the
        // caller's activity.
        final WeakReference<Context> contextRef = new WeakReference<>(context.getApplicationContext());

        if (contextRef.get() == null || TextUtils.isEmpty(loadConfig.getAdIds().getUnitId())) {
            if (onAdLoadCallback != null) onAdLoadCallback.onAdFailedToLoad(null);
            return;
        }

        loadConfig.getAdIds().setMaxExpireTime(getInitConfig() == null ? AdConstant.EXPIRE_TIME_REWARD : getInitConfig().getExpireTimeMS());

        loadConfig.getAdIds().setMaxExpireTime(getInitConfig().getExpireTimeMS());

        // Using synchronized block to handle thread synchronization
        synchronized (lock) {
            // Check if ad is already loaded or loading
            if (loadConfig.isForceReLoad()) {
                //continue
            } else {

                // Unless forceReLoad is set, an ad that is already loaded is handed straight to
                // the callback, wrapped as AdmobRewardAd, and no request is made.
                if (isLoaded(loadConfig.getAdIds())) {
                    Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));

                    if (onAdLoadCallback != null)
                        onAdLoadCallback.onAdLoaded(new AdmobRewardAd(getAd(loadConfig.getAdIds())));
                    return;
                }

                // Status 0 marks a load in progress, so the callback is stored to receive that
                // load's result instead of starting a second request.
                if (loadConfig.getAdIds().getStatus() == 0) {
                    Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                    setLoadCallback(onAdLoadCallback);
                    return;
                }
            }

            // Setting status 0 inside the lock means a concurrent loadAd for the same AdIds sees
            // the load in progress and waits. forceReLoad is reset so that the next call goes back
            // to the normal checks.
            loadConfig.getAdIds().updateStatus(0);
            loadConfig.setForceReLoad(false); // reset force reload flag
        }

        loadStates.put(loadConfig.getAdIds(), false);
        onLoadRequested(loadConfig.getAdIds());

        Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
        AdRequest adRequest = new AdRequest.Builder().setHttpTimeoutMillis(getInitConfig().getAdRequestTimeoutMS()).build();
        Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
        // The timestamp is taken when the request is made, not when the ad arrives.
        loadConfig.getAdIds().setLastLoadTimestamp(System.currentTimeMillis());
        // The wrapped callback is stored per AdIds before the request starts, and the SDK handlers
        // below look it up by the same AdIds instead of capturing onAdLoadCallback.
        putAdLoadCallback(loadConfig.getAdIds(), createAdLoadCallback(contextRef.get(), loadConfig, onAdLoadCallback));

        RewardedAd.load(contextRef.get(), loadConfig.getAdIds().getUnitId(), adRequest, new RewardedAdLoadCallback() {
            final AdIds adIds = loadConfig.getAdIds();

            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                StringFog.decrypt(new byte[]{}, new byte[]{});
                if (getAdLoadCallback(adIds) != null)
                    getAdLoadCallback(adIds).onAdLoaded(rewardedAd);
                getAdLoadCallback(adIds);

                // After the registered callback has run, notifyAdLoaded is passed the same ad
                // wrapped as AdmobRewardAd.
                notifyAdLoaded(new AdmobRewardAd(rewardedAd));
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                StringFog.decrypt(new byte[]{}, new byte[]{});
                if (getAdLoadCallback(adIds) != null)
                    getAdLoadCallback(adIds).onAdFailedToLoad(loadAdError);
                getAdLoadCallback(adIds);
                // baseOnAdLoadFailed gets the SDK error after the per-AdIds callback has handled
                // it.
                baseOnAdLoadFailed(loadAdError);
            }
        });
    }

    /**
     * Shows an ad the caller already holds. It skips the enable, full-screen-busy and loaded
     * checks that tryShowAd makes; a null ad or a collected activity fails with the same two
     * callbacks.
     */
    @Override
    public void showLoadedAd(Activity activity, RewardedAd rewardedAd, @NonNull RewardAdShowConfig showConfig, @Nullable OnRewardAdShowCallBack onRewardAdShowCallBack) {
        if (rewardedAd == null) {
            if (onRewardAdShowCallBack != null) {
                onRewardAdShowCallBack.onAdFailedToShow(null);
                onRewardAdShowCallBack.nextActionAfterClosedOrFailed(false);
            }
            return;
        }

        WeakReference<Activity> activityRef = new WeakReference<>(activity);
        if (activityRef.get() == null) {
            if (onRewardAdShowCallBack != null) {
                onRewardAdShowCallBack.onAdFailedToShow(null);
                onRewardAdShowCallBack.nextActionAfterClosedOrFailed(false);
            }
            return;
        }
        showAd(activity, rewardedAd, showConfig, onRewardAdShowCallBack);
    }

    public void tryShowAd(Activity activity, RewardAdShowConfig showConfig, OnRewardAdShowCallBack onRewardAdShowCallBack) {
        if (!AdAdmobBuilder.getInstance().isEnableAllAd()) {
            Logger.error(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
            if (onRewardAdShowCallBack != null) {
                onRewardAdShowCallBack.onAdFailedToShow(null);
                onRewardAdShowCallBack.nextActionAfterClosedOrFailed(false);
            }
            return;
        }

        final WeakReference<Activity> contextRef = new WeakReference<>(activity);

        if (contextRef.get() == null || showConfig.getAdIds() == null) {
            Logger.error(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
            if (onRewardAdShowCallBack != null) {
                onRewardAdShowCallBack.onAdFailedToShow(null);
                onRewardAdShowCallBack.nextActionAfterClosedOrFailed(false);
            }
            return;
        }

        // The request is passed to onShowRequested before the busy check, so requests refused
        // because another full-screen ad is showing still go through it.
        onShowRequested(AdAdmobBuilder.getInstance().getAppContext(), showConfig.getAdIds(), showConfig.getPlacement());

        // fullScreenAdShowing is a static flag on BaseFullscreenAdManager; while it is set, no
        // reward ad is started here.
        if (BaseFullscreenAdManager.fullScreenAdShowing) {
            Logger.error(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
            if (onRewardAdShowCallBack != null) {
                onRewardAdShowCallBack.onAdFailedToShow(null);
                onRewardAdShowCallBack.nextActionAfterClosedOrFailed(false);
            }
            return;
        }

        RewardedAd rewardedAd = getAd(showConfig.getAdIds());
        this.showConfig = null;
        // A cached ad is used only if isLoaded also agrees for these AdIds; immersive mode is
        // applied to it just before it is shown.
        if (rewardedAd != null && isLoaded(showConfig.getAdIds())) {
            Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
            rewardedAd.setImmersiveMode(showConfig.isImmersiveMode());
            showAd(activity, rewardedAd, showConfig, onRewardAdShowCallBack);
        } else {

            Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
            // Without showAfterLoaded the caller gets an immediate failure while a background load
            // starts, so a later call can find the ad ready. For example, a tap before the preload
            // finishes fails now, but a tap after the load completes shows the ad.
            if (!showConfig.isShowAfterLoaded()) {
                loadAdIfNotLoadedById(contextRef.get().getApplicationContext(), showConfig.getAdIds());

                if (onRewardAdShowCallBack != null) {
                    onRewardAdShowCallBack.onAdFailedToShow(null);
                    onRewardAdShowCallBack.nextActionAfterClosedOrFailed(false);
                }

                return;
            }

            //if loading => wait for it
            //if not loading => load, then show
            showAfterLoad(contextRef.get(), showConfig, onRewardAdShowCallBack);
        }
    }
}
