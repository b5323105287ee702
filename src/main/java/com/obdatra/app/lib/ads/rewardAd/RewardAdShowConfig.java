/*
 * Holds the per-show options for a reward ad on top of the AdIds and placement from
 * BaseFullscreenShowConfig. RewardAdManager.tryShowAd reads showAfterLoaded to choose between
 * waiting for a load and failing at once, and passes immersiveMode to the ad just before showing
 * it.
 */
package com.obdatra.app.lib.ads.rewardAd;

import android.app.Dialog;

import com.obdatra.app.lib.ads.AdIds;
import com.obdatra.app.lib.ads.base.BaseFullscreenShowConfig;

public class RewardAdShowConfig extends BaseFullscreenShowConfig {
    public boolean immersiveMode = false;
    public Dialog loadingDialog = null;
    public boolean showAfterLoaded = false;

    /**
     * Both shorter constructors end in the five-argument one with showAfterLoaded false, so a
     * missing ad fails at once unless setShowAfterLoaded(true) is called later.
     */
    public RewardAdShowConfig(AdIds adIds, String placement, Dialog loadingDialog, boolean immersiveMode) {
        this(adIds, placement, loadingDialog, immersiveMode, false);
    }

    public RewardAdShowConfig(AdIds adIds, String placement, boolean immersiveMode) {
        this(adIds, placement, null, immersiveMode);
    }

    public RewardAdShowConfig(AdIds adIds, String placement, Dialog loadingDialog, boolean immersiveMode, boolean showAfterLoaded) {
        this.adIds = adIds;
        this.loadingDialog = loadingDialog;
        this.placement = placement;
        this.immersiveMode = immersiveMode;
        this.showAfterLoaded = showAfterLoaded;
    }

    public Dialog getLoadingDialog() {
        return loadingDialog;
    }

    public boolean isImmersiveMode() {
        return immersiveMode;
    }

    public boolean isShowAfterLoaded() {
        return showAfterLoaded;
    }

    public RewardAdShowConfig setImmersiveMode(boolean immersiveMode) {
        this.immersiveMode = immersiveMode;
        return this;
    }

    public RewardAdShowConfig setLoadingDialog(Dialog loadingDialog) {
        this.loadingDialog = loadingDialog;
        return this;
    }

    public void setShowAfterLoaded(boolean showAfterLoaded) {
        this.showAfterLoaded = showAfterLoaded;
    }
}
