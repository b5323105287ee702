/*
 * Holds what each ad-format manager shares: a per-AdIds cache of loaded ads guarded by locking the
 * map itself, a record of requested loads, and a retry that schedules loadAd again on the main
 * thread with a delay that grows with each failure. Subclasses supply the init config, the ad type
 * and the loadAd that starts an SDK request. The record and request hooks here only log and can be
 * overridden to count events.
 */
package com.obdatra.app.lib.ads.base;

import android.content.Context;
import android.util.ArrayMap;

import com.obdatra.app.lib.ads.AdAdmobBuilder;
import com.obdatra.app.lib.ads.AdConfigBuilder;
import com.obdatra.app.lib.ads.AdIds;
import com.obdatra.app.lib.executor.ThreadExecutor;
import com.obdatra.app.lib.util.Logger;

import java.util.Map;
import java.util.UUID;

/**
 * The base of every format manager: the cache of loaded ads per AdIds, the locks, the retry after a
 * failed load, and the analytics hooks of the formats.
 */
public abstract class BaseAdManager<A, LC extends BaseLoadConfig, LCB extends ILoadCallback<A>, IC extends BaseInitConfig> {

    /**
     * The runtime subclass name, so every log line and generated tag names the concrete manager,
     * such as AppOpenAdManager.
     */
    public String logTag = getClass().getSimpleName();
    public final Object lock = new Object();
    public final Object adLoadListenerLock = new Object();
    /**
     * Keyed by AdIds identity, holding at most one ad per unit instance; the get, put and remove
     * methods below synchronize on this map.
     */
    public final Map<AdIds, A> cachedAds = new ArrayMap<>();
    public final Map<AdIds, Boolean> loadStates = new ArrayMap<>();

    public abstract IC getInitConfig();

    public abstract int getAdType();

    public abstract void loadAd(Context context, LC config, LCB callback);

    /**
     * Null ids return null without a lookup.
     */
    public A getAd(AdIds adIds) {
        synchronized (cachedAds) {
            return adIds == null ? null : cachedAds.get(adIds);
        }
    }

    public void putAd(AdIds adIds, A ad) {
        synchronized (cachedAds) {
            cachedAds.put(adIds, ad);
        }
    }

    public A removeAd(AdIds adIds) {
        synchronized (cachedAds) {
            return adIds == null ? null : cachedAds.remove(adIds);
        }
    }

    /**
     * The global variants use the same cache as the plain ones, so one ad per AdIds serves both
     * modes unless a subclass separates them.
     */
    public A getGlobalAd(AdIds adIds) {
        return getAd(adIds);
    }

    public void putGlobalAd(AdIds adIds, A ad) {
        putAd(adIds, ad);
    }

    public A removeGlobalAd(AdIds adIds) {
        return removeAd(adIds);
    }

    public String getAdTag() {
        return logTag;
    }

    /**
     * Unique per call, since each result carries a fresh random UUID after the log tag.
     */
    public String generateTag() {
        return logTag + "_" + UUID.randomUUID();
    }

    /**
     * Read on each call, so retry settings follow the builder that AdAdmobBuilder holds at that
     * moment.
     */
    public AdConfigBuilder.Builder getConfigBuilder() {
        return AdAdmobBuilder.getInstance().getBuilder();
    }

    /**
     * Loads again after base × multiple^n ms, n being the failures of these ids so far.
     */
    public void retryLoadAfterFailed(Context context, LC config, AdIds adIds, BaseError error, LCB callback) {
        // The exponent is the count before this failure. With a 1000 ms base and a multiple of 2,
        // the first three retries wait 1000, 2000 and 4000 ms, and the cast drops any fraction of
        // a millisecond.
        long delay = (long) (getConfigBuilder().getBaseReloadAfterFailedMS()
                * Math.pow(getConfigBuilder().getRetryTimeMultiple(), adIds.getFailedRetryCount()));
        adIds.increaseFailedRetryCount();
        Logger.debug(logTag, "retry " + adIds.getUnitId() + " in " + delay + " ms");
        // Runs on the main thread. forceReLoad is set on the caller's config object itself, so it
        // stays set for any later use of that config.
        ThreadExecutor.getInstance().postDelayed(() -> {
            config.setForceReLoad(true);
            loadAd(context, config, callback);
        }, delay);
    }

    public void onLoadRequested(AdIds adIds) {
        loadStates.put(adIds, true);
        Logger.debug(logTag, "load requested " + adIds.getUnitId());
    }

    public void recordLoad(Context context, AdIds adIds, String placement) {
        Logger.debug(logTag, "load " + placement);
    }

    public void onShowRequested(Context context, AdIds adIds, String placement) {
        Logger.debug(logTag, "show requested " + placement);
    }

    public void recordAdShown(Context context, AdIds adIds, String placement) {
        Logger.debug(logTag, "shown " + placement);
    }

    public void recordDisplay(Context context, AdIds adIds, String placement) {
        Logger.debug(logTag, "cached ad shown " + placement);
    }

    public void recordAdClicked(Context context, AdIds adIds, String placement) {
        Logger.debug(logTag, "clicked " + placement);
    }

    public void recordRewardEarned(Context context, AdIds adIds, String placement) {
        Logger.debug(logTag, "reward earned " + placement);
    }
}
