/*
 * Loads and shows AdMob interstitial ads for a primary and an optional backup set of ad ids, with
 * both sets and the timeouts coming from the interstitial init config of AdAdmobBuilder. Loading
 * marks an AdIds as in progress under the shared lock, registers a per-ids load callback, and on
 * the SDK result passes it to that callback before removing it. Showing always goes through
 * showWithLoadingTiming, which wraps the caller's callback to record shows and clicks and to time
 * an optional loading dialog before the show or after the close. It then hands off to showAd,
 * which checks the interval, background state and cached ad before calling the SDK's show.
 */
package com.obdatra.app.lib.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.obdatra.app.lib.ads.AdConstant;
import com.obdatra.app.lib.ads.AdAdmobBuilder;
import promote.core.ConfigApplication;
import com.obdatra.app.lib.ads.AdIds;
import com.obdatra.app.lib.ads.StringFog;
import com.obdatra.app.lib.ads.base.BaseAd;
import com.obdatra.app.lib.ads.base.BaseError;
import com.obdatra.app.lib.ads.base.BaseFullscreenAdManager;
import com.obdatra.app.lib.ads.base.BaseIntervalAdManager;
import com.obdatra.app.lib.executor.ThreadExecutor;
import com.obdatra.app.lib.util.Logger;

import java.lang.ref.WeakReference;

public class IntersAdManager extends BaseIntervalAdManager<
        InterstitialAd
        , IntersAdLoadConfig
        , OnIntersAdLoadCallBack
        , OnIntersShowCallBack
        , IntersAdShowConfig
        , IntersAdInitConfig> {
    /**
     * Eagerly created single instance, so getInstance just returns it.
     */
    public static final IntersAdManager instance = new IntersAdManager();

    public static synchronized IntersAdManager getInstance() {
        return instance;
    }

    @Override
    public IntersAdInitConfig getInitConfig() {
        return AdAdmobBuilder.getInstance().getIntersAdConfig();
    }

    @Override
    public int getAdType() {
        return AdConstant.AD_TYPE_INTER_AD;
    }


    /* **********************
     ****** load ad zone ****
     ************************* */
    public void loadAdIfNotLoaded(Context context) {
        synchronized (lock) {
            loadAdIfNotLoaded(context, null);
        }
    }

    /**
     * When neither id set is configured the caller gets onAdFailedToLoad(null) at once. When only
     * one set is configured, only that set is loaded.
     */
    public void loadAdIfNotLoaded(Context context, @Nullable OnIntersAdLoadCallBack loadCallBack) {
        if (getInitConfig().getIntersAdIds() == null && getInitConfig().getIntersBackupAdIds() == null) {
            if (loadCallBack != null) {
                loadCallBack.onAdFailedToLoad(null);
            }
            return;
        }
        // forwards only the first result of the primary and backup loads
        OnIntersAdLoadCallBack multiLoadCallback = new OnIntersAdLoadCallBack() {
            // Both loads report to this one object, so if the primary fails before the backup
            // loads, the caller sees only that failure and the later success is dropped.
            public boolean handled = false;
            @Override
            public void onAdFailedToLoad(BaseError baseError) {
                if (handled) return;
                else handled = true;
                if (loadCallBack != null)
                    loadCallBack.onAdFailedToLoad(baseError);
            }

            @Override
            public void onAdLoaded(BaseAd<InterstitialAd> mAd) {
                if (handled) return;
                else handled = true;
                if (loadCallBack != null)
                    loadCallBack.onAdLoaded(mAd);
            }
        };
        // Primary and backup loads are started one after the other without waiting.
        if (getInitConfig().getIntersAdIds() != null) {
            loadAdIfNotLoadedById(context, getInitConfig().getIntersAdIds(), multiLoadCallback);
        }
        if (getInitConfig().getIntersBackupAdIds() != null) {
            loadAdIfNotLoadedById(context, getInitConfig().getIntersBackupAdIds(), multiLoadCallback);
        }
    }

    @Override
    public IntersAdLoadConfig createLoadConfig(AdIds adIds, boolean isForceReLoad) {
        return new IntersAdLoadConfig(adIds, isForceReLoad);
    }

    @Override
    public void loadAd(Context context, IntersAdLoadConfig mLoadConfig, @Nullable OnIntersAdLoadCallBack _loadCallBack) {
        if (!AdAdmobBuilder.getInstance().isEnableAllAd() || context == null) {
            if (_loadCallBack != null) {
                _loadCallBack.onAdFailedToLoad(null);
            }
            return;
        }
        // Only the application context is kept, so the load does not hold on to an Activity.
        WeakReference<Context> weakContextRef = new WeakReference<>(context.getApplicationContext());
        if (weakContextRef.get() == null) {
            if (_loadCallBack != null) {
                _loadCallBack.onAdFailedToLoad(null);
            }
            return;
        }

        // This overwrites the unit id before the empty check below, so the replaced id is checked
        // too.
        if (AdAdmobBuilder.getInstance().isEnableTestAdId()) {
            String testAdmobAdUnitId = StringFog.decrypt(new byte[]{}, new byte[]{});
            mLoadConfig.getAdIds().setUnitId(testAdmobAdUnitId);
        }
        // The expiry window comes from the init config, or AdConstant.EXPIRE_TIME_INTERS when
        // there is none.
        mLoadConfig.getAdIds().setMaxExpireTime(
                getInitConfig() == null ? AdConstant.EXPIRE_TIME_INTERS : getInitConfig().getExpireTimeMS()
        );

        if (TextUtils.isEmpty(mLoadConfig.getAdIds().getUnitId())) {
            if (_loadCallBack != null) {
                _loadCallBack.onAdFailedToLoad(null);
            }
            return;
        }

        // The cached or running check and the move to status 0 happen under one lock. Two callers
        // cannot both see "not running" and start duplicate requests for the same ids.
        synchronized (lock) {
            // A forced reload skips both shortcuts and always starts a fresh request.
            if (!mLoadConfig.isForceReLoad()) {
                if (isLoaded(mLoadConfig.getAdIds())) {
                    Logger.debug(logTag,
                            StringFog.decrypt(new byte[]{}, new byte[]{}));
                    if (_loadCallBack != null)
                        _loadCallBack.onAdLoaded(new AdmobIntersAd(getAd(mLoadConfig.getAdIds())));
                    return;
                } else if (mLoadConfig.getAdIds().getStatus() == 0) {
                    // a load for these ids is already running
                    Logger.debug(logTag,
                            StringFog.decrypt(new byte[]{}, new byte[]{}));
                    // No second request is made here; the caller's callback is handed to
                    // setLoadCallback and the method returns.
                    setLoadCallback(_loadCallBack);
                    return;
                }
            }
            mLoadConfig.getAdIds().updateStatus(0);
            // Clearing the flag means a reused load config forces only this one reload, not every
            // later one.
            mLoadConfig.setForceReLoad(false);
        }
        onLoadRequested(mLoadConfig.getAdIds());

        Logger.debug(logTag,
                StringFog.decrypt(new byte[]{}, new byte[]{}));

        AdRequest adRequest = new AdRequest.Builder()
                .setHttpTimeoutMillis(getInitConfig().getAdRequestTimeoutMS())
                .build();
        // The timestamp is set just before the request goes out.
        mLoadConfig.getAdIds().setLastLoadTimestamp(System.currentTimeMillis());
        // The callback must be stored before InterstitialAd.load, because the SDK callbacks below
        // look it up by the same ids.
        putAdLoadCallback(mLoadConfig.getAdIds(),
                createAdLoadCallback(weakContextRef.get(), mLoadConfig, _loadCallBack));
        InterstitialAd.load(weakContextRef.get(),
                mLoadConfig.getAdIds().getUnitId(), adRequest,
                new InterstitialAdLoadCallback() {
                    // The ids are captured once, so both results use the object whose callback was
                    // stored above.
                    public AdIds adIds = mLoadConfig.getAdIds();

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The stored callback runs first, then it is removed, so a later load for
                        // these ids can store a new one. notifyAdLoaded runs last.
                        if (getAdLoadCallback(adIds) != null) {
                            getAdLoadCallback(adIds).onAdLoaded(interstitialAd);
                        }
                        removeAdLoadCallback(adIds);
                        notifyAdLoaded(new AdmobIntersAd(interstitialAd));
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        if (getAdLoadCallback(adIds) != null) {
                            getAdLoadCallback(adIds).onAdFailedToLoad(adError);
                        }

                        removeAdLoadCallback(adIds);
                        // On failure the stored callback is removed in the same way before the
                        // shared failure handling in baseOnAdLoadFailed.
                        baseOnAdLoadFailed(adError);
                    }

                });
    }

    /**
     * True when either the primary or the backup ids has a loaded ad.
     */
    public boolean isIntersAvailable() {
        return isLoaded(getInitConfig().getIntersAdIds()) ||
                isLoaded(getInitConfig().getIntersBackupAdIds());
    }

    /**
     * True when either configured set reports isExpire. A set that is not configured counts as not
     * expired.
     */
    public boolean isIntersAdExpire() {
        if (getInitConfig().getIntersAdIds() != null &&
                getInitConfig().getIntersAdIds().isExpire()) {
            return true;
        }
        if (getInitConfig().getIntersBackupAdIds() != null &&
                getInitConfig().getIntersBackupAdIds().isExpire()) {
            return true;
        }
        return false;
    }

    /**
     * A set that is not configured counts as loaded. With only a primary set, this reduces to
     * isLoaded on the primary.
     */
    public boolean isIntersAllLoaded() {
        return (getInitConfig().getIntersAdIds() == null || isLoaded(getInitConfig().getIntersAdIds()))
                &&
                (getInitConfig().getIntersBackupAdIds() == null || isLoaded(getInitConfig().getIntersBackupAdIds()));
    }

    /**
     * Setting status -1 takes the ids out of the "load running" state checked in loadAd. removeAd
     * then drops any cached ad, so the next loadAd sends a new request. The context is only
     * checked for null.
     */
    public void resetAdIdsStatus(Context context) {
        if (context == null) {
            return;
        }
        if (getInitConfig().getIntersAdIds() != null) {
            getInitConfig().getIntersAdIds().updateStatus(-1);
        }
        if (getInitConfig().getIntersBackupAdIds() != null) {
            getInitConfig().getIntersBackupAdIds().updateStatus(-1);
        }
        removeAd(getInitConfig().getIntersAdIds());
        removeAd(getInitConfig().getIntersBackupAdIds());
    }

    /* **********************
     ****** show ad zone ****
     ************************* */
    public void showIntersAd(Activity activity, String placement) {
        // Uses the init config's isLoadNextAfterClosed and no callback.
        showIntersAd(activity, placement, getInitConfig().isLoadNextAfterClosed(), null);
    }

    public void showIntersAd(Activity activity, String placement, OnIntersShowCallBack showCallBack) {
        showIntersAd(activity, placement, getInitConfig().isLoadNextAfterClosed(), showCallBack);
    }

    public void showIntersAd(Activity activity, String placement, boolean isLoadNext, OnIntersShowCallBack showCallBack) {
        showIntersAd(activity, placement, isLoadNext, false, showCallBack);
    }

    /**
     * Picks the primary ids if they hold a loaded ad, else the backup ids if they do.
     */
    public void showIntersAd(Activity activity, String placement, boolean isLoadNext, boolean overrideInterval, OnIntersShowCallBack showCallBack) {
        if (isLoaded(getInitConfig().getIntersAdIds())) {
            showWithLoadingTiming(activity,
                    new IntersAdShowConfig(getInitConfig().getIntersAdIds(), placement, overrideInterval, isLoadNext),
                    showCallBack);
            return;
        } else if (isLoaded(getInitConfig().getIntersBackupAdIds())) {
            showWithLoadingTiming(activity,
                    new IntersAdShowConfig(getInitConfig().getIntersBackupAdIds(), placement, overrideInterval, isLoadNext),
                    showCallBack);
            return;
        }
        // When neither set is loaded, the primary ids are still passed on. showAd then starts a
        // load for them and reports a failed show, or fails at once if no primary ids are
        // configured.
        showWithLoadingTiming(activity, new IntersAdShowConfig(getInitConfig().getIntersAdIds(), placement, overrideInterval, isLoadNext), showCallBack);
    }

    /**
     * Shows for explicit ids with an empty placement and the three-argument show config.
     */
    public void showIntersAdById(Activity activity, AdIds adIds, boolean isLoadNext, OnIntersShowCallBack showCallBack) {
        showWithLoadingTiming(activity,
                new IntersAdShowConfig(adIds, "", isLoadNext),
                showCallBack);
    }

    public void showIntersAdById(Activity activity, AdIds adIds, OnIntersShowCallBack showCallBack) {
        showIntersAdById(activity, adIds, false, showCallBack);
    }

    public void showIntersAdById(Activity activity, AdIds adIds, String placement, OnIntersShowCallBack showCallBack) {
        showIntersAdById(activity, adIds, placement, false, showCallBack);
    }

    public void showIntersAdById(Activity activity, AdIds adIds, String placement, boolean isLoadNext, OnIntersShowCallBack showCallBack) {
        showWithLoadingTiming(activity,
                new IntersAdShowConfig(adIds, placement, isLoadNext),
                showCallBack);
    }

    public void showIntersAdWithLoading(Activity activity, String placement, Dialog loadingDialog, OnIntersShowCallBack showCallBack) {
        // The literal 1 is an int, so Java picks the overload whose fourth parameter is the int
        // timing type, not the long duration. The dialog time then comes from the init config's
        // getShowLoadingAnimationMS.
        showIntersAdWithLoading(activity, placement, loadingDialog, 1, showCallBack);
    }

    public void showIntersAdWithLoading(Activity activity, String placement, Dialog loadingDialog, long loadingINMS, OnIntersShowCallBack showCallBack) {
        // Here the caller's duration is kept, and 1 is passed as the timing type with load-next
        // set to true.
        showIntersAdWithLoading(activity, placement, loadingDialog, loadingINMS, 1, true, showCallBack);
    }

    public void showIntersAdWithLoading(Activity activity, String placement, Dialog loadingDialog
            , int loadingDialogTimingType, OnIntersShowCallBack showCallBack) {
        showIntersAdWithLoading(activity, placement, loadingDialog, getInitConfig().getShowLoadingAnimationMS(), loadingDialogTimingType, true, showCallBack);
    }

    public void showIntersAdWithLoading(Activity activity, String placement, Dialog loadingDialog, long loadingINMS, int loadingDialogTimingType, OnIntersShowCallBack showCallBack) {
        showIntersAdWithLoading(activity, placement, loadingDialog, loadingINMS, loadingDialogTimingType, true, showCallBack);
    }

    public void showIntersAdWithLoading(Activity activity, String placement, Dialog loadingDialog
            , long loadingINMS, int loadingDialogTimingType
            , boolean isLoadNext, OnIntersShowCallBack showCallBack) {
        showIntersAdWithLoading(activity, placement, loadingDialog, loadingINMS, loadingDialogTimingType, isLoadNext, false, showCallBack);
    }

    /**
     * Chooses between primary and backup ids the same way as showIntersAd, but the show config
     * also carries the dialog, its duration and its timing type.
     */
    public void showIntersAdWithLoading(Activity activity, String placement, Dialog loadingDialog
            , long loadingINMS, int loadingDialogTimingType
            , boolean isLoadNext, boolean overrideInterval, OnIntersShowCallBack showCallBack) {
        if (isLoaded(getInitConfig().getIntersAdIds())) {
            showWithLoadingTiming(activity,
                    new IntersAdShowConfig(getInitConfig().getIntersAdIds(), placement, loadingDialog, loadingINMS, loadingDialogTimingType, overrideInterval, isLoadNext),
                    showCallBack);
            return;
        } else if (isLoaded(getInitConfig().getIntersBackupAdIds())) {
            showWithLoadingTiming(activity,
                    new IntersAdShowConfig(getInitConfig().getIntersBackupAdIds(), placement, loadingDialog, loadingINMS, loadingDialogTimingType, overrideInterval, isLoadNext),
                    showCallBack);
            return;
        }
        showWithLoadingTiming(activity,
                new IntersAdShowConfig(getInitConfig().getIntersAdIds(), placement, loadingDialog, loadingINMS, loadingDialogTimingType, overrideInterval, isLoadNext),
                showCallBack);
    }

    public void showIntersAdWithLoading(Activity activity, AdIds adIds, String placement, Dialog loadingDialog
            , long loadingINMS, int loadingDialogTimingType,
            OnIntersShowCallBack showCallBack) {
        showIntersAdWithLoading(activity, adIds, placement, loadingDialog, loadingINMS, loadingDialogTimingType, true, showCallBack);
    }

    /**
     * Explicit ids always use overrideInterval false here.
     */
    public void showIntersAdWithLoading(Activity activity, AdIds adIds, String placement, Dialog loadingDialog
            , long loadingINMS, int loadingDialogTimingType, boolean isLoadNext,
            OnIntersShowCallBack showCallBack) {
        showWithLoadingTiming(activity,
                new IntersAdShowConfig(adIds, placement, loadingDialog, loadingINMS, loadingDialogTimingType, false, isLoadNext),
                showCallBack);
    }

    /**
     * Runs the final checks and either shows the cached ad or starts a load and reports failure.
     * Each early exit calls onAdFailedToShow(null) and then nextActionAfterClosedOrFailed(false),
     * so callers can always move on.
     */
    public void showAd(Activity activity, @NonNull IntersAdShowConfig config, OnIntersShowCallBack showCallBack) {
        if (!AdAdmobBuilder.getInstance().isEnableAllAd()) {
            if (showCallBack != null) {
                showCallBack.onAdFailedToShow(null);
                showCallBack.nextActionAfterClosedOrFailed(false);
            }
            return;
        }
        WeakReference<Activity> weakContextRef = new WeakReference<>(activity);
        // Fails when the show interval has not yet passed, the activity is gone, or the config has
        // no ids. Only the interval case is logged.
        if (!isAdIntervalMSMatch() ||
                weakContextRef.get() == null ||
                config.getAdIds() == null) {
            if (!isAdIntervalMSMatch()) {
                Logger.warn(logTag,
                        StringFog.decrypt(new byte[]{}, new byte[]{}));
            }
            if (showCallBack != null) {
                showCallBack.onAdFailedToShow(null);
                showCallBack.nextActionAfterClosedOrFailed(false);
            }
            return;
        }

        // onShowRequested is called before the background check, so a request made from the
        // background is still passed to it.
        onShowRequested(activity, config.getAdIds(), config.getPlacement());

        if (ConfigApplication.isAppBackground()) {
            Logger.warn(logTag,
                    StringFog.decrypt(new byte[]{}, new byte[]{}));
            if (showCallBack != null) {
                showCallBack.onAdFailedToShow(null);
                showCallBack.nextActionAfterClosedOrFailed(false);
            }
            return;
        }
        InterstitialAd mLoadedAd = getAd(config.getAdIds());
        // Both a cached instance and isLoaded must hold; otherwise the else branch runs.
        if (mLoadedAd != null && isLoaded(config.getAdIds())) {
            Logger.debug(logTag,
                    StringFog.decrypt(new byte[]{}, new byte[]{}));
            // beforeShowIfLoaded is called before the content callback is set and before show.
            if (showCallBack != null)
                showCallBack.beforeShowIfLoaded(new AdmobIntersAd(mLoadedAd));
            mLoadedAd.setImmersiveMode(config.isImmersiveMode());
            // The wrapper detaches itself and clears the load callback on dismiss or show failure,
            // then forwards to the base-built delegate. The other events go straight to the
            // delegate.
            mLoadedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                public FullScreenContentCallback delegate;

                {
                    // Runs once when the wrapper is created; the activity was checked non-null
                    // above, so the application context is taken from it here.
                    Context appContext = weakContextRef.get().getApplicationContext();
                    delegate = createFullScreenContentCallback(appContext, config, showCallBack);
                }

                @Override
                public void onAdClicked() {
                    delegate.onAdClicked();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Removing the callback from the ad after it closes stops this wrapper from
                    // handling any later events from that instance.
                    if (mLoadedAd != null)
                        mLoadedAd.setFullScreenContentCallback(null);
                    setLoadCallback(null);
                    delegate.onAdDismissedFullScreenContent();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    if (mLoadedAd != null)
                        mLoadedAd.setFullScreenContentCallback(null);
                    setLoadCallback(null);
                    delegate.onAdFailedToShowFullScreenContent(adError);
                }

                @Override
                public void onAdImpression() {
                    delegate.onAdImpression();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    delegate.onAdShowedFullScreenContent();
                }
            });
            // Shown on the activity itself, not the application context.
            mLoadedAd.show(weakContextRef.get());
        } else {
            Logger.debug(logTag,
                    StringFog.decrypt(new byte[]{}, new byte[]{}));
            // Not loaded at show time: a load for these ids is started or joined through
            // loadAdIfNotLoadedById, and this show is reported as failed.
            loadAdIfNotLoadedById(weakContextRef.get().getApplicationContext(), config.getAdIds());
            if (showCallBack != null) {
                showCallBack.onAdFailedToShow(null);
                showCallBack.nextActionAfterClosedOrFailed(false);
            }
        }
    }

    /**
     * Wraps the caller's callback and applies the loading dialog timing from the config. When ads
     * are disabled, only nextActionAfterClosedOrFailed(false) is called, without onAdFailedToShow,
     * unlike the same case in showAd.
     */
    public void showWithLoadingTiming(Activity activity, @NonNull IntersAdShowConfig config, OnIntersShowCallBack showCallBack) {
        if (!AdAdmobBuilder.getInstance().isEnableAllAd()) {
            if (showCallBack != null)
                showCallBack.nextActionAfterClosedOrFailed(false);
            return;
        }
        WeakReference<Activity> weakContextRef = new WeakReference<>(activity);
        // The timing type is read once, so the wrapper and the branches below all use the same
        // value.
        final int set_loading_dialog_timing = config.getLoadingDialogTiming();

        OnIntersShowCallBack wrapShowCallBack = new OnIntersShowCallBack() {
            @Override
            public void nextActionAfterClosedOrFailed(boolean success) {
                // The after-close dialog appears only on success. Example: with a 1000 ms dialog
                // time, the caller's next action runs about 1000 ms after the ad closes, right
                // after the dialog is dismissed. A failed show forwards at once.
                if (set_loading_dialog_timing == AdConstant.LOADING_AFTER_CLOSED &&
                        config.getLoadingDialog() != null &&
                        success) {
                    config.getLoadingDialog().show();
                    ThreadExecutor.getInstance().postDelayed(
                            () -> {
                                config.getLoadingDialog().dismiss();
                                if (showCallBack != null)
                                    showCallBack.nextActionAfterClosedOrFailed(success);
                            }, config.getShowLoadingDialogMS());
                } else {
                    if (showCallBack != null)
                        showCallBack.nextActionAfterClosedOrFailed(success);
                }
            }

            @Override
            public void beforeShowIfLoaded(@NonNull BaseAd<InterstitialAd> InterstitialAd) {
                Logger.warn(logTag,
                        StringFog.decrypt(new byte[]{}, new byte[]{}));
                if (showCallBack != null)
                    showCallBack.beforeShowIfLoaded(InterstitialAd);
            }

            @Override
            public void onAdClicked() {
                // The click is recorded with the builder's app context before the caller hears
                // about it.
                recordAdClicked(AdAdmobBuilder.getInstance().getAppContext(), config.getAdIds(), config.getPlacement());
                if (showCallBack != null)
                    showCallBack.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                if (showCallBack != null)
                    showCallBack.onAdClosed();
            }

            @Override
            public void onAdFailedToShow(BaseError baseError) {
                if (showCallBack != null)
                    showCallBack.onAdFailedToShow(baseError);
            }

            @Override
            public void onAdImpression() {
                if (showCallBack != null)
                    showCallBack.onAdImpression();
            }

            @Override
            public void onAdShowed() {
                // The show is recorded through recordAdShown before onAdShowed reaches the caller.
                recordAdShown(AdAdmobBuilder.getInstance().getAppContext(), config.getAdIds(), config.getPlacement());
                if (showCallBack != null)
                    showCallBack.onAdShowed();
            }
        };


        // With no dialog, showAd runs at once.
        if (set_loading_dialog_timing == AdConstant.LOADING_NONE) {
            StringFog.decrypt(new byte[]{}, new byte[]{});
            showAd(weakContextRef.get(), config, wrapShowCallBack);
            return;
        } else if (set_loading_dialog_timing == AdConstant.LOADING_BEFORE_SHOW && config.getLoadingDialog() != null) {
            StringFog.decrypt(new byte[]{}, new byte[]{});
            // The dialog time is taken off the required interval, since the dialog uses that time
            // before the ad appears. Example: a 30000 ms interval and a 1000 ms dialog mean only
            // 29000 ms must have passed.
            if (!isAdIntervalMSMatch(getConfigBuilder().getShowIntervalMS() - config.getShowLoadingDialogMS())) {
                if (showCallBack != null) {
                    showCallBack.onAdFailedToShow(null);
                    showCallBack.nextActionAfterClosedOrFailed(false);
                }
                return;
            }
            // Without a loaded ad the dialog is skipped; showAd starts a load and reports the
            // failure.
            if (!isLoaded(config.getAdIds())) {
                showAd(weakContextRef.get(), config, wrapShowCallBack);
                return;
            }
            // The dialog stays up for getShowLoadingDialogMS, and showAfterLoadingDialog then
            // dismisses it and shows the ad.
            config.getLoadingDialog().show();
            ThreadExecutor.getInstance().postDelayed(() -> {
                showAfterLoadingDialog(config, weakContextRef, activity, wrapShowCallBack, showCallBack);
            }, config.getShowLoadingDialogMS());
            return;
        } else if (set_loading_dialog_timing == AdConstant.LOADING_AFTER_CLOSED && config.getLoadingDialog() != null) {
            StringFog.decrypt(new byte[]{}, new byte[]{});
            // For the after-close timing, a missing ad also goes straight to showAd. A loaded ad
            // falls through to the show at the end, and the dialog comes later from the wrapper.
            if (!isLoaded(config.getAdIds())) {
                showAd(weakContextRef.get(), config, wrapShowCallBack);
                return;
            }
        }
        // Also reached when a dialog timing is set but the dialog is null, so the ad is then shown
        // without any dialog.
        showAd(weakContextRef.get(), config, wrapShowCallBack);
    }

    /**
     * Runs after the before-show delay. It dismisses the dialog first so it never stays on screen,
     * then fails through the caller's own callback if the activity is no longer reachable.
     */
    private void showAfterLoadingDialog(@NonNull IntersAdShowConfig config,
                                        WeakReference<Activity> weakContextRef,
                                        Activity activity,
                                        OnIntersShowCallBack wrapShowCallBack,
                                        OnIntersShowCallBack showCallBack) {
        // The dismiss happens before the activity check, so the dialog is removed in both the show
        // path and the failure path.
        config.getLoadingDialog().dismiss();
        if (weakContextRef.get() == null) {
            if (showCallBack != null) {
                showCallBack.onAdFailedToShow(null);
                showCallBack.nextActionAfterClosedOrFailed(false);
            }
            return;
        }
        // The wrapped callback is used here, so shows and clicks from the delayed path are
        // recorded too.
        showAd(activity, config, wrapShowCallBack);
    }

}
