/*
 * Loads, caches and shows Google Mobile Ads native ads for container views that are identified by
 * their view tag, on top of a shared base manager that holds configs, callbacks, load counts,
 * cached ads and refresh timers. Through all three load paths, a load count of 0 means a request
 * is in flight, 1 means an ad is loaded and 2 means the last request failed. preload fills a slot
 * with no view; loadAd and the showNativeAd helpers bind a view to a config and load or reuse an
 * ad. resumeAd, pauseAd and destroyAd follow the container's visibility and lifecycle (status 1, 2
 * and 3). When global mode is on, AdIds are shared between views: one cached ad and one refresh
 * timer per AdIds, and listeners look up at callback time which view tag currently owns those ids.
 */
package com.obdatra.app.lib.ads.nativeAd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.obdatra.app.lib.ads.AdConstant;
import com.obdatra.app.lib.ads.AdAdmobBuilder;
import com.obdatra.app.lib.ads.AdIds;
import com.obdatra.app.lib.ads.StringFog;
import com.obdatra.app.lib.ads.base.BaseNativeBannerAdManager;
import com.obdatra.app.lib.ads.base.INativeBannerAdsCallBack;
import com.obdatra.app.lib.ads.base.WrappedAdError;
import com.obdatra.app.lib.util.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class NativeAdManager extends BaseNativeBannerAdManager<NativeAd, NativePreloadConfig,
        NativeAdConfig, OnNativeAdCallBack, NativeAdInitConfig> {

    /**
     * Single shared manager, which the getInstance accessor returns; all callers share its caches,
     * listener maps and lock.
     */
    @SuppressLint("StaticFieldLeak")
    public static final NativeAdManager instance = new NativeAdManager();

    /**
     * Native-ad listeners from loadAd calls that arrived while a load for the same AdIds was
     * already in flight. preload's onNativeAdLoaded forwards each new ad to the entry for its
     * AdIds, and loadAd removes the entry before it starts a fresh request of its own.
     */
    public HashMap<AdIds, NativeAd.OnNativeAdLoadedListener> nativeAdLoadedListeners = new HashMap<>();

    public static NativeAdManager getInstance() {
        return instance;
    }

    /**
     * Fetches an ad for an AdIds without a container, caching it under the empty view tag so that
     * a later loadAd can reuse it. It reports failure at once when ads are disabled or no unit id
     * is set, and it never starts a second request while one is in flight.
     */
    @Override
    public void preload(NativePreloadConfig preloadConfig, @Nullable INativeBannerAdsCallBack<NativeAd> callback) {
        if (!AdAdmobBuilder.getInstance().isEnableAllAd() || preloadConfig == null || preloadConfig.getAdIds() == null
                || TextUtils.isEmpty(preloadConfig.getAdIds().getUnitId())) {
            if (callback != null) {
                callback.onAdFailedToLoad(null);
            }
            return;
        }
        // The unit id is overwritten on the shared AdIds object itself, so every later load for
        // that AdIds uses the replaced id too.
        if (AdAdmobBuilder.getInstance().isEnableTestAdId()) {
            String adId = StringFog.decrypt(new byte[]{}, new byte[]{});
            preloadConfig.getAdIds().setUnitId(adId);
        }
        NativeAd nativeAd = getAd(preloadConfig.getAdIds(), "");
        // A load goes ahead if global mode is off, nothing is cached or the cached ad has expired.
        // Any other case returns, even when forceReload is set, and only a non-forced, loaded,
        // unexpired cache is handed to the callback.
        if (!getInitConfig().isEnableGlobal() || nativeAd == null || isExpired(preloadConfig.getAdIds())) {
            preloadConfig.getAdIds().setErrorCode(-1);
        } else {
            if (!preloadConfig.isForceReload() && !isNotLoaded(preloadConfig.getAdIds(), "") && (getLoadCount(preloadConfig.getAdIds(), "") == 1
                    && !isExpired(preloadConfig.getAdIds()) && callback != null)) {
                callback.onAdLoaded(new AdmobNativeAd(nativeAd));
            }
            return;
        }
        // Checking the count and marking it in-flight under one lock stops two concurrent preload
        // calls from both sending requests. A count of 0 means another request is already pending,
        // so this caller gets a failure unless it forces a reload.
        synchronized (lock) {
            if (!preloadConfig.isForceReload() && getLoadCount(preloadConfig.getAdIds(), "") == 0) {
                Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                if (callback != null) {
                    callback.onAdFailedToLoad(null);
                }
                return;
            }
            putLoadCount(preloadConfig.getAdIds(), "", 0);
        }
        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                // Besides marking the ids loaded with the native expiry time, this forwards the
                // event to any AdListener that loadAd registered while this request was pending.
                preloadConfig.getAdIds().updateStatus(1).setMaxExpireTime(AdConstant.EXPIRE_TIME_NATIVE);
                if (getListener(preloadConfig.getAdIds()) != null) {
                    getListener(preloadConfig.getAdIds()).onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                // Marking the count failed (2) frees the slot, so the next preload or loadAd is
                // not turned away as still in flight.
                putLoadCount(preloadConfig.getAdIds(), "", 2);
                if (callback != null) {
                    callback.onAdFailedToLoad(loadAdError == null ? null : new WrappedAdError(loadAdError));
                }
                if (getListener(preloadConfig.getAdIds()) != null) {
                    getListener(preloadConfig.getAdIds()).onAdFailedToLoad(loadAdError);
                }
            }

            @Override
            public void onAdClicked() {
                Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                if (callback != null) {
                    callback.onAdClicked();
                }
                if (getListener(preloadConfig.getAdIds()) != null) {
                    getListener(preloadConfig.getAdIds()).onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                if (callback != null) {
                    callback.onAdClosed();
                }
                if (getListener(preloadConfig.getAdIds()) != null) {
                    getListener(preloadConfig.getAdIds()).onAdClosed();
                }
            }

            @Override
            public void onAdImpression() {
                Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                if (callback != null) {
                    callback.onAdImpression();
                }
                if (getListener(preloadConfig.getAdIds()) != null) {
                    getListener(preloadConfig.getAdIds()).onAdImpression();
                }
            }

            @Override
            public void onAdOpened() {
                Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                if (callback != null) {
                    callback.onAdOpened();
                }
                if (getListener(preloadConfig.getAdIds()) != null) {
                    getListener(preloadConfig.getAdIds()).onAdOpened();
                }
            }
        };

        NativeAd.OnNativeAdLoadedListener listener = new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                // The timestamp is set before the ad is cached so that expiry checks on the new ad
                // measure from now. The wrapper handed to the callback is also stamped with its
                // load time.
                preloadConfig.getAdIds().setLoadedTimeStamp(System.currentTimeMillis());
                putLoadCount(preloadConfig.getAdIds(), "", 1);
                putAd(preloadConfig.getAdIds(), "", nativeAd);
                Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                if (callback != null) {
                    callback.onAdLoaded(new AdmobNativeAd(nativeAd).updateLoadedTimestamp());
                }
                if (nativeAdLoadedListeners.get(preloadConfig.getAdIds()) != null) {
                    nativeAdLoadedListeners.get(preloadConfig.getAdIds()).onNativeAdLoaded(nativeAd);
                }
            }
        };
        Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
        // Any running refresh timer for these ids is stopped so that it cannot start a competing
        // request while this one is pending.
        cancelRefresh(preloadConfig.getAdIds());
        AdLoader.Builder builder = new AdLoader.Builder(AdAdmobBuilder.getInstance().getAppContext(), preloadConfig.getAdIds().getUnitId());
        builder.forNativeAd(listener);
        builder.withNativeAdOptions(preloadConfig.getNativeAdOptions());
        // Exactly one ad is requested, with the HTTP timeout taken from the init config.
        builder.withAdListener(adListener).build().loadAds(new AdRequest.Builder().setHttpTimeoutMillis(getInitConfig().getAdRequestTimeoutMS()).build(), 1);
    }

    @Override
    public NativeAdInitConfig getInitConfig() {
        return AdAdmobBuilder.getInstance().getNativeAdConfig();
    }

    @Override
    public int getAdType() {
        return AdConstant.AD_TYPE_NATIVE_AD;
    }

    @Override
    public boolean isLoaded(ViewGroup viewGroup) {
        if (viewGroup != null && viewGroup.getTag() != null) {
            String viewTag = viewGroup.getTag().toString();
            NativeAdConfig config = getConfig(viewTag);
            return config != null && getLoadCount(config.getAdIds(), viewTag) == 1 && !isConfigExpired(config);
        }
        return false;
    }

    @Override
    public void resumeAd(ViewGroup viewGroup) {
        Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
        // With all ads disabled the container is hidden and nothing else is touched, so its status
        // stays as it was.
        if (!AdAdmobBuilder.getInstance().isEnableAllAd()) {
            if (viewGroup != null) {
                viewGroup.setVisibility(View.GONE);
            }
            return;
        }
        if (viewGroup != null && viewGroup.getTag() != null) {
            setStatus(viewGroup.getTag().toString(), 1);
        }
        if (getInitConfig().isEnableGlobal() && viewGroup != null && viewGroup.getTag() != null) {
            String viewTag = viewGroup.getTag().toString();
            applyAutoHide(viewGroup, viewTag);
            NativeAdConfig config = getConfig(viewTag);
            if (config == null) {
                return;
            }
            config.setViewGroup(viewGroup);
            String previousTag = getViewTag(config.getAdIds());
            // Reload is needed if forced on visibility, if the refresh interval has passed since
            // the last request, or if the ad has expired. For example, with an interval of 60000
            // ms and a last request 70 s ago, 70000 > 60000 makes it true.
            boolean imp_expired = getInitConfig().isForceReloadWhenVisible() ||
                    System.currentTimeMillis() - config.getAdIds().getLastLoadTimestamp() > getInitConfig().getRefreshIntervalMS() ||
                    isConfigExpired(config);
            // In global mode the base class routes events through one current callback, so it is
            // switched to the callback of the view now being shown.
            if (getCallback() != getCallbackFor(viewTag)) {
                setCallback(getCallbackFor(viewTag));
            }
            // The same view is returning to its own ids. While a request is in flight it just
            // waits. With a fresh ad it shows the cached one again and restarts refresh if needed.
            // With a fresh but failed state (count 2) it does nothing.
            if (viewTag.equals(previousTag)) {
                if (getLoadCount(config.getAdIds(), viewTag) == 0) {
                    return;
                }
                if (!imp_expired) {
                    if (getCallbackFor(viewTag) != null && getLoadCount(config.getAdIds(), viewTag) == 1) {
                        Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                        if (!isRefreshing(config.getAdIds())) {
                            scheduleRefresh(AdAdmobBuilder.getInstance().getAppContext(), config, getCallbackFor(viewTag));
                        }
                        NativeAd nativeAd = getAd(config.getAdIds(), viewTag);
                        getCallbackFor(viewTag).onAdLoaded(new AdmobNativeAd(nativeAd));
                        observeAutoHide(viewGroup);
                    }
                    return;
                }
            }
            // Either another view owned these ids or the ad is stale. The view claims the ids and
            // goes through loadAd, which reuses the cache unless imp_expired forced a reload.
            // fromRefresh keeps loadAd from recording another load or display and from arming the
            // impression flag.
            putViewTag(config.getAdIds(), viewTag);
            config.setForceReLoad(imp_expired);
            config.setFromRefresh(true);
            loadAd(AdAdmobBuilder.getInstance().getAppContext(), config, getCallbackFor(viewTag));
        }
    }

    @Override
    public void pauseAd(ViewGroup viewGroup) {
        Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
        if (viewGroup != null && viewGroup.getTag() != null) {
            String viewTag = viewGroup.getTag().toString();
            NativeAdConfig config = getConfig(viewTag);
            setStatus(viewTag, 2);
            if (config == null) {
                return;
            }
            // A false pending flag means the impression for the last user-started load was never
            // counted. Dropping it means an impression arriving after pause is not recorded as
            // shown.
            if (getInitConfig().isEnableGlobal() && pendingFlags.get(config.getAdIds()) != null && Boolean.FALSE.equals(pendingFlags.get(config.getAdIds()))) {
                pendingFlags.remove(config.getAdIds());
            }
            putViewTag(config.getAdIds(), viewTag);
        }
    }

    @Override
    public void destroyAd(ViewGroup viewGroup) {
        Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
        if (viewGroup == null || viewGroup.getTag() == null) {
            return;
        }
        String viewTag = viewGroup.getTag().toString();
        removeCallback(viewTag);
        NativeAdConfig config = removeConfig(viewTag);
        setStatus(viewTag, 3);
        removeFloatWindowListener(viewGroup);
        if (config == null) {
            return;
        }
        NativeAd nativeAd = getAd(config.getAdIds(), viewTag);
        clearViewTag(viewTag);
        // In global mode the ad and timer are shared per AdIds. They are destroyed and their
        // bookkeeping cleared only once no other view's config still uses these ids, and only if
        // an ad was cached.
        if (getInitConfig().isEnableGlobal()) {
            if (!hasConfigForIds(config.getAdIds()) && nativeAd != null) {
                cancelRefresh(config.getAdIds());
                nativeAd.destroy();
                removeAd(config.getAdIds(), viewTag);
                removeLoadCount(config.getAdIds(), viewTag);
                removeViewTag(config.getAdIds());
            }
        } else {
            // Outside global mode each view has its own ad, so it is destroyed and its cache and
            // count entries are removed every time.
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            removeAd(config.getAdIds(), viewTag);
            removeLoadCount(config.getAdIds(), viewTag);
        }
        config.clearViewGroup();
        removeStatus(viewTag);
    }
    public void showNativeAd(Context context, ViewGroup viewGroup, AdIds adIds, String placement,
                             OnNativeAdCallBack callback) {
        showNativeAd(context, viewGroup, adIds, placement, getInitConfig().getUniteOptions(), getInitConfig().getAdNum(), callback);
    }

    /**
     * Same as the overload above, but the config gets a separate adView instead of the container
     * as its last argument.
     */
    public void showNativeAd(Context context, ViewGroup viewGroup, View adView, AdIds adIds, String placement, OnNativeAdCallBack callback) {
        showNativeAd(context, viewGroup, adView, adIds, placement, getInitConfig().getUniteOptions(), getInitConfig().getAdNum(), callback);
    }

    public void showNativeAd(Context context, ViewGroup viewGroup, AdIds adIds, String placement,
                             NativeAdOptions options, int adNum,
                             OnNativeAdCallBack callback) {
        // The container is passed both as the view group and as the last constructor argument,
        // where the adView overload passes adView.
        loadAd(context, new NativeAdConfig(adIds, placement, viewGroup, options, adNum, viewGroup), callback);
    }

    public void showNativeAd(Context context, ViewGroup viewGroup, View adView, AdIds adIds, String placement,
                             NativeAdOptions options, int adNum,
                             OnNativeAdCallBack callback) {
        loadAd(context, new NativeAdConfig(adIds, placement, viewGroup, options, adNum, adView), callback);
    }




    @Override
    public void loadAd(Context context, NativeAdConfig config, @Nullable OnNativeAdCallBack onAdsCallBack) {
        if (!AdAdmobBuilder.getInstance().isEnableAllAd()) {
            if (config != null && config.getViewGroup() != null) {
                config.getViewGroup().setVisibility(View.GONE);
            }
            if (onAdsCallBack != null) {
                onAdsCallBack.onAdFailedToLoad(null);
            }
            return;
        }
        if (config != null && config.getViewGroup() != null) {
            // The flag is read before ensureViewTag runs, because the tag may be assigned there. A
            // view without a tag of its own is marked active (status 1) right away, since no
            // resumeAd call would do it.
            boolean temporary = config.getViewGroup().getTag() == null || config.getViewGroup().getTag().toString().isEmpty();
            String viewTag = ensureViewTag(config);
            synchronized (lock) {
                if (isInactive(viewTag)) {
                    return;
                }
                if (temporary) {
                    setStatus(viewTag, 1);
                }
                if (getInitConfig().isEnableGlobal()) {
                    // The first callback registered for a tag is kept. A later loadAd on the same
                    // tag does not replace it.
                    if (getCallbackFor(viewTag) == null) {
                        putCallback(viewTag, onAdsCallBack);
                    }
                    setCallback(getCallbackFor(viewTag));
                }
                putConfig(viewTag, config);
                putViewTag(config.getAdIds(), viewTag);
                if (!config.isFromRefresh()) {
                    // Loads started by refresh or resume are not counted again as new loads.
                    recordLoad(context, config.getAdIds(), config.getPlacement());
                }
                observeAutoHide(config.getViewGroup());
            }
            // Only a weak reference is held, so the pending request's callbacks do not keep the
            // caller's Context alive.
            WeakReference<Context> cWR = new WeakReference<>(context);
            if (AdAdmobBuilder.getInstance().isEnableTestAdId()) {
                String adId = StringFog.decrypt(new byte[]{}, new byte[]{});
                config.getAdIds().setUnitId(adId);
            }
            if (cWR.get() != null && !TextUtils.isEmpty(config.getAdIds().getUnitId())) {
                NativeAd nativeAd = getAd(config.getAdIds(), viewTag);
                // A new request is sent when global mode is off, nothing is cached, the ad has
                // expired, a reload is forced, or the ids are not in the loaded state. Otherwise
                // the cached ad is reused in the else branch.
                if (!getInitConfig().isEnableGlobal() || nativeAd == null || isConfigExpired(config) || config.isForceReLoad() ||
                (
                        isNotLoaded(config.getAdIds(), viewTag))) {
                    // A false flag arms one-time "shown" recording for user-started loads.
                    // onAdImpression consumes it. Refresh loads clear it, so their impressions are
                    // not recorded as shown.
                    if (!config.isFromRefresh()) {
                        pendingFlags.put(config.getAdIds(), false);
                    } else {
                        pendingFlags.remove(config.getAdIds());
                    }
                    // forceReLoad is copied before the config flags are reset, because the
                    // in-flight check below still needs it. The reset keeps a later reuse of this
                    // config from inheriting the one-shot flags.
                    final boolean forceReLoad = config.isForceReLoad();
                    config.setForceReLoad(false);
                    config.setFromRefresh(false);
                    config.getAdIds().setErrorCode(-1);
                    AdListener adListener = new AdListener() {
                        // The ids are captured once, but each callback looks up by these ids the
                        // view tag that currently owns them. A result therefore goes to whichever
                        // view holds the ids at that moment, and falls back to the originating
                        // config if that view's config is gone.
                        public AdIds adIds;

                        {
                            adIds = config.getAdIds();
                        }

                        // Left empty because successful loads are handled by the native-ad
                        // listener below, which receives the ad object itself.
                        @Override
                        public void onAdLoaded() {
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                            String viewTag = getViewTag(adIds);
                            OnNativeAdCallBack adCallBack = getCallbackFor(viewTag);
                            NativeAdConfig nConfig = getConfig(viewTag);
                            nConfig = nConfig == null ? config : nConfig;
                            // Marks the ids failed (2) so that new loads are not blocked. A retry
                            // runs only if retry is enabled, the unit id is set and the Context is
                            // still alive.
                            putLoadCount(nConfig.getAdIds(), viewTag, 2);
                            if (!TextUtils.isEmpty(nConfig.getAdIds().getUnitId()) && cWR.get() != null && getInitConfig().isEnableRetryAfterFailed()) {
                                retryLoadAfterFailed(cWR.get().getApplicationContext(), nConfig, nConfig.getAdIds(), new WrappedAdError(loadAdError), onAdsCallBack);
                            }
                            pendingFlags.remove(nConfig.getAdIds());
                            if (getInitConfig().isEnableGlobal()) {
                                if (adCallBack != null) {
                                    adCallBack.onAdFailedToLoad(loadAdError == null ? null : new WrappedAdError(loadAdError));
                                }
                            } else if (onAdsCallBack != null) {
                                onAdsCallBack.onAdFailedToLoad(loadAdError == null ? null : new WrappedAdError(loadAdError));
                            }
                        }

                        @Override
                        public void onAdClicked() {
                            Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                            String viewTag = getViewTag(adIds);
                            OnNativeAdCallBack adCallBack = getCallbackFor(viewTag);
                            NativeAdConfig nConfig = getConfig(viewTag);
                            nConfig = nConfig == null ? config : nConfig;
                            recordAdClicked(context, nConfig.getAdIds(), nConfig.getPlacement());
                            if (getInitConfig().isEnableGlobal()) {
                                if (adCallBack != null) {
                                    adCallBack.onAdClicked();
                                }
                            } else if (onAdsCallBack != null) {
                                onAdsCallBack.onAdClicked();
                            }
                        }

                        @Override
                        public void onAdClosed() {
                            Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                            if (getInitConfig().isEnableGlobal()) {
                                String viewTag = getViewTag(adIds);
                                OnNativeAdCallBack adCallBack = getCallbackFor(viewTag);
                                if (adCallBack != null) {
                                    adCallBack.onAdClosed();
                                }
                            } else if (onAdsCallBack != null) {
                                onAdsCallBack.onAdClosed();
                            }
                        }

                        @Override
                        public void onAdImpression() {
                            Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                            String viewTag = getViewTag(adIds);
                            OnNativeAdCallBack adCallBack = getCallbackFor(viewTag);
                            NativeAdConfig nConfig = getConfig(viewTag);
                            nConfig = nConfig == null ? config : nConfig;
                            // Only the first impression after a user-started load records "shown":
                            // the false flag is removed here, so later impressions find no flag.
                            Boolean flag = pendingFlags.get(nConfig.getAdIds());
                            if (flag != null && Boolean.FALSE.equals(flag)) {
                                pendingFlags.remove(nConfig.getAdIds());
                                recordAdShown(context, nConfig.getAdIds(), nConfig.getPlacement());
                            }
                            if (getInitConfig().isEnableGlobal()) {
                                if (adCallBack != null) {
                                    adCallBack.onAdImpression();
                                }
                            } else if (onAdsCallBack != null) {
                                onAdsCallBack.onAdImpression();
                            }
                        }

                        @Override
                        public void onAdOpened() {
                            Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                            if (getInitConfig().isEnableGlobal()) {
                                String viewTag = getViewTag(adIds);
                                OnNativeAdCallBack adCallBack = getCallbackFor(viewTag);
                                if (adCallBack != null) {
                                    adCallBack.onAdOpened();

                                }
                            } else if (onAdsCallBack != null) {
                                onAdsCallBack.onAdOpened();
                            }
                        }
                    };
                    NativeAd.OnNativeAdLoadedListener listener = new NativeAd.OnNativeAdLoadedListener() {
                        public AdIds adIds;

                        {
                            adIds = config.getAdIds();
                        }

                        @Override
                        public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                            // The owning tag is resolved again at delivery time. An ad arriving
                            // when no tag owns the ids is dropped without being cached or counted.
                            String viewTag = getViewTag(adIds);
                            OnNativeAdCallBack adCallBack = getCallbackFor(viewTag);
                            NativeAdConfig nConfig = getConfig(viewTag);
                            nConfig = nConfig == null ? config : nConfig;
                            if (TextUtils.isEmpty(viewTag)) {
                                return;
                            }
                            nConfig.getAdIds().setLoadedTimeStamp(System.currentTimeMillis());
                            nConfig.setLastLoadTimestamp(nConfig.getAdIds().getLoadedTimeStamp());
                            // With adNum above one, each returned ad calls this method. Each call
                            // overwrites the cached ad and fires the callback again, so the cache
                            // ends up holding the last ad delivered.
                            putLoadCount(nConfig.getAdIds(), viewTag, 1);
                            putAd(nConfig.getAdIds(), viewTag, nativeAd);
                            Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                            if (getInitConfig().isEnableGlobal()) {
                                if (adCallBack != null) {
                                    adCallBack.onAdLoaded(new AdmobNativeAd(nativeAd).updateLoadedTimestamp());

                                }
                            } else if (onAdsCallBack != null) {
                                onAdsCallBack.onAdLoaded(new AdmobNativeAd(nativeAd).updateLoadedTimestamp());
                            }
                            // Each successful load arms the refresh timer for the owning config.
                            scheduleRefresh(context, nConfig, onAdsCallBack);
                            observeAutoHide(config.getViewGroup());
                        }
                    };

                    // Check and mark happen under one lock, so exactly one caller moves the count
                    // to in-flight (0) and sends the request. Forced reloads skip the wait and
                    // send their own request.
                    synchronized (lock) {
                        // A load for these ids is already running: register the listeners to receive its result
                        if (!forceReLoad && getLoadCount(config.getAdIds(), viewTag) == 0) {
                            Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                            putListener(config.getAdIds(), adListener);
                            nativeAdLoadedListeners.put(config.getAdIds(), listener);
                            return;
                        }
                        putLoadCount(config.getAdIds(), viewTag, 0);
                    }
                    long currentTimestamp = System.currentTimeMillis();
                    // The request time is stamped on both AdIds and config; resumeAd compares it
                    // with the refresh interval.
                    config.getAdIds().setLastLoadTimestamp(currentTimestamp);
                    config.setLastLoadTimestamp(currentTimestamp);

                    // Listeners parked by earlier callers are dropped before this request starts.
                    // They are only forwarded by preload's callbacks, so a stale one would receive
                    // this request's ad.
                    removeListener(config.getAdIds());
                    nativeAdLoadedListeners.remove(config.getAdIds());
                    Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                    cancelRefresh(config.getAdIds());

                    clearViewTag(viewTag);

                    AdLoader.Builder builder = new AdLoader.Builder(cWR.get(), config.getAdIds().getUnitId());
                    builder.forNativeAd(listener);
                    builder.withNativeAdOptions(config.getOptions());
                    // Requests config.getAdNum() ads with the init config's HTTP timeout. The
                    // request is built with the Context held weakly, which was checked non-null
                    // above.
                    builder.withAdListener(adListener).build().loadAds(new AdRequest.Builder().setHttpTimeoutMillis(getInitConfig().getAdRequestTimeoutMS()).build(), config.getAdNum());
                } else {
                    // Cache reuse only happens when a callback exists for the tag and the ids are
                    // loaded (count 1). Otherwise nothing is delivered, and the in-flight request
                    // is left to report through its own listeners.
                    if (getCallbackFor(viewTag) != null && getLoadCount(config.getAdIds(), viewTag) == 1) {
                        if (!config.isFromRefresh()) {
                            recordDisplay(context, config.getAdIds(), config.getPlacement());
                        }
                        if (!isRefreshing(config.getAdIds())) {
                            scheduleRefresh(context, config, onAdsCallBack);
                        }
                        getCallbackFor(viewTag).onAdLoaded(new AdmobNativeAd(nativeAd));
                        observeAutoHide(config.getViewGroup());
                    }
                }
            } else {
                // Reached when the Context has been collected or the unit id is empty. The ids are
                // marked failed (2) so that later loads are not blocked.
                putLoadCount(config.getAdIds(), viewTag, 2);
                if (onAdsCallBack != null) {
                    onAdsCallBack.onAdFailedToLoad(null);
                }
            }
        } else {
            Logger.error(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
        }
    }

}
