/*
 * Coordinates reward ad showing, keeping one pending RewardAdShowConfig in showConfig and a
 * per-AdIds map of show callbacks. Every show entry point builds a RewardAdShowConfig and passes
 * it to the subclass's loadAndShow. createLoadCallback stores that config as pending and opens its
 * loading dialog. The returned callback acts only while the pending show is still marked
 * show-after-loaded. A loaded ad is handed to showLoadedAd; a load failure or an empty ad reports
 * onAdFailedToShow(null) and then nextActionAfterClosedOrFailed(false).
 */
package com.obdatra.app.lib.ads.rewardAd;

import android.app.Activity;
import android.app.Dialog;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdatra.app.lib.ads.AdIds;
import com.obdatra.app.lib.ads.base.BaseAd;
import com.obdatra.app.lib.ads.base.BaseError;
import com.obdatra.app.lib.ads.base.BaseFullscreenAdManager;

/**
 * 激励广告管理基类
 */
public abstract class BaseRewardAdManager<A, LCB extends BaseRewardAdLoadCallBack<A>, SCB extends BaseRewardAdShowCallBack<A>> extends BaseFullscreenAdManager<A, RewardAdLoadConfig, LCB, SCB, RewardAdShowConfig, BaseRewardAdInitConfig> { public ArrayMap<AdIds, BaseRewardAdShowCallBack<A>> showCallbacks = new ArrayMap<>(); public RewardAdShowConfig showConfig = null;

    @Override
    public RewardAdLoadConfig createLoadConfig(AdIds adIds, boolean autoShowAfterLoaded) { return new RewardAdLoadConfig(adIds, autoShowAfterLoaded); }

    /**
     * Load results are ignored unless this is true. So a result that arrives after
     * cancelShowAfterLoaded, or after an earlier result cleared showConfig, does nothing.
     */
    public boolean hasShowAfterLoaded() { return showConfig != null && showConfig.isShowAfterLoaded(); }

    /**
     * Marks the pending show not to show, also for a missing or destroyed activity; only the dialog
     * of a live activity is dismissed, so a dead window is never touched.
     */
    public void cancelShowAfterLoaded(Activity activity) { if (showConfig != null) { if (activity != null && !activity.isDestroyed() && showConfig.getLoadingDialog() != null && showConfig.getLoadingDialog().isShowing()) showConfig.getLoadingDialog().dismiss(); showConfig.setShowAfterLoaded(false); } }

    @Nullable
    public BaseRewardAdShowCallBack<A> getShowCallback(AdIds adIds) { synchronized (showCallbacks) { return showCallbacks.get(adIds); } }

    /**
     * Returns the removed callback, or null when none was stored under these ids.
     */
    public BaseRewardAdShowCallBack<A> removeShowCallback(AdIds adIds) { synchronized (showCallbacks) { return showCallbacks.remove(adIds); } }


    /**
     * Checks only the ids from the init config; ads loaded under other ids passed to showRewardAd
     * are not considered here.
     */
    public boolean isLoaded() { return isLoaded(getInitConfig().getAdIds()); }

    public void showRewardAd(Activity activity, String sourceTag, SCB showCallBack) { showByIds(activity, getInitConfig().getAdIds(), sourceTag, false, showCallBack); }

    public void showRewardAdAfterLoaded(Activity activity, String sourceTag, Dialog loadingDialog, SCB showCallBack) { showRewardAdAfterLoaded(activity, sourceTag, loadingDialog, false, showCallBack); }

    public void putShowCallback(AdIds adIds, BaseRewardAdShowCallBack<A> showCallback) { synchronized (showCallbacks) { showCallbacks.put(adIds, showCallback); } }

    public void showRewardAd(Activity activity, AdIds adIds, String sourceTag, SCB showCallBack) { showByIds(activity, adIds, sourceTag, false, showCallBack); }

    public void showRewardAdAfterLoaded(Activity activity, String sourceTag, Dialog loadingDialog, boolean immersiveMode, SCB showCallBack) { loadAndShow(activity, new RewardAdShowConfig(getInitConfig().getAdIds(), sourceTag, loadingDialog, immersiveMode, true), showCallBack); }

    public void showRewardAd(Activity activity, String sourceTag, boolean immersiveMode, SCB showCallBack) { loadAndShow(activity, new RewardAdShowConfig(getInitConfig().getAdIds(), sourceTag, immersiveMode), showCallBack); }

    /**
     * Both showRewardAd overloads without an immersiveMode argument route here with false. Because
     * it is final, subclasses cannot change this routing.
     */
    public final void showByIds(Activity activity, AdIds adIds, String sourceTag, boolean immersiveMode, SCB showCallBack) { loadAndShow(activity, new RewardAdShowConfig(adIds, sourceTag, immersiveMode), showCallBack); }

    public abstract void showLoadedAd(Activity activity, A loadAd, @NonNull RewardAdShowConfig showConfig, @Nullable SCB showCallBack);

    public abstract void loadAndShow(Activity activity, RewardAdShowConfig showConfig, SCB showCallBack);

    /**
     * Replaces any earlier pending showConfig, so an older callback's hasShowAfterLoaded check
     * then reads the newer config. Each outcome clears showConfig before dismissing the dialog, so
     * only the first result acts. For example, onAdLoaded arriving after onAdFailedToLoad returns
     * early. The dialog and showLoadedAd use the captured config, not the field. A loaded wrapper
     * whose inner ad is null counts as a failure.
     */
    public BaseRewardAdLoadCallBack<A> createLoadCallback(final Activity activity, @NonNull final RewardAdShowConfig config, @Nullable final SCB showCallBack) { this.showConfig = config; if (config.getLoadingDialog() != null) config.getLoadingDialog().show(); return new BaseRewardAdLoadCallBack<A>() { @Override public void onAdFailedToLoad(BaseError loadAdError) { if (!hasShowAfterLoaded()) return; showConfig = null; if (config.getLoadingDialog() != null) config.getLoadingDialog().dismiss(); if (showCallBack != null) { showCallBack.onAdFailedToShow(null); showCallBack.nextActionAfterClosedOrFailed(false); } }  @Override public void onAdLoaded(BaseAd<A> loadedAd) { if (!hasShowAfterLoaded()) return; showConfig = null; if (config.getLoadingDialog() != null) config.getLoadingDialog().dismiss(); if (loadedAd == null || loadedAd.getAd() == null) { if (showCallBack != null) { showCallBack.onAdFailedToShow(null); showCallBack.nextActionAfterClosedOrFailed(false); } return; }  showLoadedAd(activity, loadedAd.getAd(), config, showCallBack); } }; }


}
