/*
 * Manages caching, loading and showing of full-screen ads keyed by AdIds, and leaves the building
 * of load configs to subclasses. Loading goes through loadAd or forceToLoadAd, which build an LC
 * and hand it to the config-based loadAd overload. The AdLoadCallback from createAdLoadCallback
 * then caches the ad, sets the AdIds status (1 loaded, 2 failed) and tells the listener. A single
 * pending LCB field lets a caller who asks while the status is still 0 be told later. The
 * FullScreenContentCallback tracks the static show state, drops the shown ad, sets status -1 and
 * may reload.
 */
package com.obdatra.app.lib.ads.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.obdatra.app.lib.ads.AdConstant;
import com.obdatra.app.lib.ads.AdAdmobBuilder;
import com.obdatra.app.lib.ads.AdIds;
import com.obdatra.app.lib.ads.StringFog;
import com.obdatra.app.lib.util.Logger;

import java.lang.ref.WeakReference;

/**
 * Base manager for full screen ads. It caches the loaded ad instance {@code A}
 * and reports load and show events to the callbacks {@code LCB} and {@code SCB}.
 *
 * @param <A>
 * 实际填充到广告位展示的广告原始数据
 * @param <LCB>
 * @param <SCB>
 */
@SuppressWarnings("rawtypes")
public abstract class BaseFullscreenAdManager<
        A,
        LC extends BaseFullscreenLoadConfig,
        LCB extends IFullScreenAdLoadCallback<A>,
        SCB extends IFullScreenAdShowCallback<A>,
        SC extends BaseFullscreenShowConfig,
        IC extends BaseFullscreenAdInitConfig>
        extends BaseAdManager<A, LC, LCB, IC> {

    public static final String LOG_TAG = "FullscreenAd";
    /**
     * Static, so every manager instance in the process shares it. It is true from
     * onAdShowedFullScreenContent until the ad is dismissed or fails to show.
     */
    public static boolean fullScreenAdShowing = false;
    /**
     * Set only when a dismissed or failed show ends for an enter, open or interstitial ad that was
     * still loaded. A value of 0 means it was never set, which BaseIntervalAdManager treats as a
     * very old show.
     */
    public static long lastShowFullScreenAdTime = 0L;

    /**
     * 用户最后一次看到全屏广告的时间
     */
    public static long getLastShowFullScreenAdTime() {
        return lastShowFullScreenAdTime;
    }

    /**
     * 是否正在展示全屏广告
     */
    public static boolean isShowingFullScreenAd() {
        return fullScreenAdShowing;
    }

    /**
     * The one pending caller waiting for a load result. Setting a new one replaces the previous
     * one, and notifyAdLoaded and baseOnAdLoadFailed both clear it after notifying, so it fires at
     * most once.
     */
    public LCB loadCallback = null;

    //AdIds -> AdLoadCallback
    public ArrayMap<AdIds, AdLoadCallback<A>> loadCallbacks = new ArrayMap<>();

    public void putAdLoadCallback(AdIds adIds, AdLoadCallback<A> loadCallback) {
        synchronized (loadCallbacks) {
            loadCallbacks.put(adIds, loadCallback);
        }
    }

    public LCB getLoadCallback() {
        return loadCallback;
    }

    /**
     * Notifies the pending load callback of the failure and clears it.
     */
    public void baseOnAdLoadFailed(@NonNull LoadAdError loadAdError) {
        // Converts the SDK error into a BaseError with the same code, domain and message before
        // passing it on.
        if (getLoadCallback() != null) {
            getLoadCallback().onAdFailedToLoad(new BaseError(loadAdError.getCode(), loadAdError.getDomain(),
                    loadAdError.getMessage()));
        }
        this.loadCallback = null;
    }

    @Nullable
    public AdLoadCallback<A> getAdLoadCallback(AdIds adIds) {
        synchronized (loadCallbacks) {
            return loadCallbacks.get(adIds);
        }
    }

    /**
     * Differs from isLoaded only in also requiring a non-empty unit id.
     */
    public boolean canShowAd(AdIds adIds) {
        if (getAd(adIds) == null) {
            StringFog.decrypt(new byte[]{}, new byte[]{});
        }
        return !TextUtils.isEmpty(adIds.getUnitId()) //有广告ID
                && getAd(adIds) != null //检查是否有缓存广告实例
                && adIds.getStatus() == 1 //并且是成功状态
                && !adIds.isExpire();   //并且是广告未过期
    }

    public AdLoadCallback<A> removeAdLoadCallback(AdIds adIds) {
        synchronized (loadCallbacks) {
            return loadCallbacks.remove(adIds);
        }
    }

    /**
     * 强制加载广告，不判断是否需要加载
     */
    public void forceToLoadAd(Context context, AdIds adIds,
                              @Nullable LCB loadCallback) {
        // Holding adLoadListenerLock serialises forced loads with any other code that takes the
        // same lock.
        synchronized (adLoadListenerLock) {
            Logger.debug(logTag,
                    StringFog.decrypt(new byte[]{}, new byte[]{}));
            WeakReference<Context> mainContext = new WeakReference<>(context);
            // Rejects a null context, a null adIds or an empty unit id up front and reports
            // failure with a null error, so callbacks must accept a null argument.
            if (mainContext.get() == null || adIds == null || TextUtils.isEmpty(adIds.getUnitId())) {
                Logger.error(logTag,
                        StringFog.decrypt(new byte[]{}, new byte[]{}));
                if (loadCallback != null) {
                    loadCallback.onAdFailedToLoad(null);
                }
                return;
            }

            // Uses the application context rather than the one passed in. The true flag makes
            // loadAd skip the needToLoadAdIds check.
            loadAd(mainContext.get().getApplicationContext(), adIds, true, loadCallback);
        }
    }

    /**
     * Status 2 (failed) or -1 (shown) fails the status check even if an instance were still
     * cached.
     */
    public boolean isLoaded(AdIds adIds) {
        return getAd(adIds) != null /*广告实例已经加载*/
                && adIds.getStatus() == 1
                && !adIds.isExpire();
    }

    /**
     * Loads the ad only if it needs to be loaded.
     *
     * @param loadCallback Callback signal for ad load processing.
     *                     广告加载的回调状态消息
     */
    public void loadAd(Context context, AdIds adIds,
                               @Nullable LCB loadCallback) {
        // Not forced, so an ad that is already cached or still pending is reused instead of being
        // requested again.
        loadAd(context, adIds, false, loadCallback);
    }

    /**
     * 仅在需要时加载广告
     */
    public void loadAdIfNotLoadedById(Context context, AdIds adIds) {
        StringFog.decrypt(new byte[]{}, new byte[]{});
        loadAdIfNotLoadedById(context, adIds, null);
    }

    public boolean needToLoadAdIds(AdIds adIds) {
        // True when the AdIds itself asks for a load, or when its status has left 0 with no ad
        // cached. For example, status 1 after the ad was removed returns true and triggers a
        // reload.
        return (adIds != null && adIds.needToLoadAd()) ||
                (adIds.getStatus() != 0
                        && getAd(adIds) == null);/*广告实例已经不存在，但状态不是初始状态，这是一种错误的状态数据*/
    }

    public void loadAd(Context context, AdIds adIds,
                                boolean isForceToReLoadingProcess, @Nullable LCB loadCallback) {
        // With all ads disabled globally, nothing is requested and the callback gets a null error.
        if (!AdAdmobBuilder.getInstance().isEnableAllAd()) {
            if (loadCallback != null) {
                loadCallback.onAdFailedToLoad(null);
            }
            return;
        }
        // A forced request builds a fresh LC through the subclass even when a valid ad is already
        // cached.
        if (isForceToReLoadingProcess || needToLoadAdIds(adIds)) {
            LC loadConfig = createLoadConfig(adIds, isForceToReLoadingProcess);
            loadAd(context, loadConfig, loadCallback);
        } else {
            Logger.debug(logTag,
                    StringFog.decrypt(new byte[]{}, new byte[]{}));
            //状态为初始状态时，保存回调，等待加载结果
            if (adIds.getStatus() == 0) {
                // A null callback here clears any callback stored earlier, so that earlier caller
                // is never notified.
                setLoadCallback(loadCallback);
            } else if (loadCallback != null) {
                // The wrapped ad has loadedTimestamp 0, unlike a fresh load, which stamps the
                // current time.
                loadCallback.onAdLoaded(new BaseAd<>(getAd(adIds)));
            }

            return;
        }
    }

    public void loadAdIfNotLoadedById(Context context, AdIds adIds,
                                      @Nullable LCB loadCallback) {
        WeakReference<Context> mainContext = new WeakReference<>(context);
        // Same validation as forceToLoadAd, done here before the lock is taken.
        if (mainContext.get() == null || adIds == null || TextUtils.isEmpty(adIds.getUnitId())) {
            if (loadCallback != null) {
                loadCallback.onAdFailedToLoad(null);
            }
            return;
        }

        if (needToLoadAdIds(adIds)) {
            Logger.debug(logTag,
                    StringFog.decrypt(new byte[]{}, new byte[]{}));
            // The need to load is already established here, so the load goes through the forced
            // path.
            forceToLoadAd(mainContext.get(), adIds, loadCallback);
        } else {
            Logger.debug(logTag,
                    StringFog.decrypt(new byte[]{}, new byte[]{}));
            //状态为初始状态时，保存回调，等待加载结果
            if (adIds.getStatus() == 0) {
                setLoadCallback(loadCallback);
            } else if (loadCallback != null) {
                loadCallback.onAdLoaded(new BaseAd<>(getAd(adIds)));
            }
        }
    }

    /**
     * Overwrites any previous pending callback without notifying it.
     */
    public void setLoadCallback(LCB loadCallback) {
        this.loadCallback = loadCallback;
    }

    public void notifyAdLoaded(@NonNull BaseAd<A> ad) {
        if (getLoadCallback() != null) {
            getLoadCallback().onAdLoaded(ad);
        }
        this.loadCallback = null;
    }

    /**
     * The listener is captured for this one load and is separate from the pending loadCallback
     * field, so these callbacks never touch that field.
     */
    public AdLoadCallback<A> createAdLoadCallback(Context context, LC loadConfig, LCB listener) {
        WeakReference<Context> contextRef = new WeakReference<>(context);
        return new AdLoadCallback<A>() {
            @Override//加载广告失败状态回调
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Logger.debug(BaseFullscreenAdManager.this.logTag,
                        StringFog.decrypt(new byte[]{}, new byte[]{}));
                // Drops the cached ad before setting status 2, so isLoaded and canShowAd report
                // false for this id.
                removeAd(loadConfig.getAdIds());
                loadConfig.getAdIds().updateStatus(2);

                // A retry runs only when the unit id is non-empty, the context is still alive and
                // the init config enables retries. It starts before the listener hears of the
                // failure.
                if (!TextUtils.isEmpty(loadConfig.getAdIds().getUnitId())
                    && contextRef.get() != null && getInitConfig().isEnableRetryAfterFailed()) {
                    retryLoadAfterFailed(contextRef.get(), loadConfig, loadConfig.getAdIds(), new WrappedAdError(loadAdError), null);
                }

                // A missing error is recorded as code -1.
                loadConfig.getAdIds().setErrorCode(loadAdError != null ? loadAdError.getCode() : -1);
                if (listener != null) {
                    listener.onAdFailedToLoad(loadAdError != null ? new WrappedAdError(loadAdError) :
                            null);
                }
            }

            @Override//加载广告成功状态回调
            public void onAdLoaded(@NonNull A ad) {
                Logger.debug(BaseFullscreenAdManager.this.logTag,
                        StringFog.decrypt(new byte[]{}, new byte[]{}));
                // Caches the ad before setting status 1 because isLoaded needs both.
                BaseFullscreenAdManager.this.putAd(loadConfig.getAdIds(), ad);

                loadConfig.getAdIds().updateStatus(1);
                // Only an empty tag is filled from getAdTag, so a tag set earlier is kept.
                if (loadConfig.getAdIds().getTag().isEmpty()) {
                    loadConfig.getAdIds().setTag(getAdTag());
                }

                if (listener != null) {//回调单个广告加载成功
                    listener.onAdLoaded(new BaseAd<>(ad).setLoadedTimestamp(System.currentTimeMillis()));
                }
            }
        };
    }

    public abstract LC createLoadConfig(AdIds adIds, boolean isForceToReLoadingProcess);

    /**
     * Ties the SDK's show events for the AdIds in config to this manager's cache and to the static
     * show state.
     */
    public FullScreenContentCallback createFullScreenContentCallback(Context context,
                                                                     SC config, SCB showCallback) {
        WeakReference<Context> contextRef = new WeakReference<>(context);
        return new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                Logger.debug(BaseFullscreenAdManager.this.logTag,
                        StringFog.decrypt(new byte[]{}, new byte[]{}));
                if (showCallback != null) {
                    showCallback.onAdClicked();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Logger.debug(BaseFullscreenAdManager.this.logTag,
                        StringFog.decrypt(new byte[]{}, new byte[]{}));
                // The show time is recorded before removeAd, because once the ad is removed
                // isLoaded would return false.
                if (isLoaded(config.getAdIds()) && (getAdType() == AdConstant.AD_TYPE_ENTER_AD
                        || getAdType() == AdConstant.AD_TYPE_OPEN_AD
                        || getAdType() == AdConstant.AD_TYPE_INTER_AD)) {
                    //仅对广告类型 0、1、2 记录展示时间
                    lastShowFullScreenAdTime = System.currentTimeMillis();
                }
                fullScreenAdShowing = false;
                // The shown instance is dropped and marked -1, so canShowAd for this id stays
                // false until a new load succeeds.
                removeAd(config.getAdIds());
                config.getAdIds().updateStatus(-1);

                // Reloads with force and no listener when the show config asks for it and the
                // context still exists, so the result is only cached.
                if (config.isReloadAfterClose() && contextRef.get() != null) {

                    LC loadConfig = createLoadConfig(config.getAdIds(), true);
                    loadAd(contextRef.get().getApplicationContext(),
                            loadConfig, null);
                }
                if (showCallback != null) {
                    showCallback.onAdClosed();
                    // Comes after onAdClosed and passes true so the caller can continue its flow
                    // after the ad was shown.
                    showCallback.nextActionAfterClosedOrFailed(true);
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                Logger.debug(BaseFullscreenAdManager.this.logTag,
                        StringFog.decrypt(new byte[]{}, new byte[]{}));
                // Same bookkeeping as for a dismissal, so a failed show of a loaded ad of these
                // types still restarts the interval.
                if (isLoaded(config.getAdIds()) && (getAdType() == AdConstant.AD_TYPE_ENTER_AD
                        || getAdType() == AdConstant.AD_TYPE_OPEN_AD
                        || getAdType() == AdConstant.AD_TYPE_INTER_AD)) {
                    //仅对广告类型 0、1、2 记录展示时间
                    lastShowFullScreenAdTime = System.currentTimeMillis();
                }
                fullScreenAdShowing = false;
                // Status is set before removeAd here, the reverse of the dismissal order. Both
                // orders end with no cached ad and status -1.
                config.getAdIds().updateStatus(-1);

                removeAd(config.getAdIds());
                if (config.isReloadAfterClose() && contextRef.get() != null) {

                    LC loadConfig = createLoadConfig(config.getAdIds(), true);
                    BaseFullscreenAdManager.this.loadAd(contextRef.get().getApplicationContext(),
                            loadConfig, null);
                }
                if (showCallback != null) {
                    // The failure reaches the caller as a WrappedAdError.
                    // nextActionAfterClosedOrFailed(false) then tells it no ad was shown.
                    showCallback.onAdFailedToShow(adError != null ? new WrappedAdError(adError) :
                            null);
                    showCallback.nextActionAfterClosedOrFailed(false);
                }
            }

            @Override
            public void onAdImpression() {
                Logger.debug(BaseFullscreenAdManager.this.logTag,
                        StringFog.decrypt(new byte[]{}, new byte[]{}));
                if (showCallback != null) {
                    showCallback.onAdImpression();
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Logger.debug(BaseFullscreenAdManager.this.logTag,
                        StringFog.decrypt(new byte[]{}, new byte[]{}));
                // Lets any caller detect through isShowingFullScreenAd that a full-screen ad is on
                // screen.
                fullScreenAdShowing = true;
                if (showCallback != null) {
                    showCallback.onAdShowed();
                }
            }
        };
    }
}
