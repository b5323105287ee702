/*
 * Show configuration for enter ads: the shorter constructors chain down to
 * BaseShowWithDialogConfig, filling missing values with a null dialog, timing 0 and a 1000 ms
 * dialog time, and chainable setters then adjust the dialog and immersive settings.
 */
package com.obdatra.app.lib.ads.enterAd;

import android.app.Dialog;

import com.obdatra.app.lib.ads.AdIds;
import com.obdatra.app.lib.ads.base.BaseShowWithDialogConfig;

/**
 * 入屏广告的展示配置
 */
public class EnterAdShowConfig extends BaseShowWithDialogConfig {

    public EnterAdShowConfig(
            AdIds adIds, String placement,
            Dialog loadingDialog, long showLoadingDialogMS, int timing,
            boolean immersiveMode, boolean reloadAfterClose
    ) {
        super(adIds, placement, loadingDialog, showLoadingDialogMS, timing, immersiveMode, reloadAfterClose);
    }

    public EnterAdShowConfig(
            AdIds adIds, String placement, boolean immersiveMode
    ) {
        // Delegates to the six-argument form with reload after close on; e.g. (ids, "home", false)
        // yields a non-immersive config with no dialog, timing 0 and 1000 ms.
        this(adIds, placement, null,
                0, immersiveMode, true
        );
    }

    public EnterAdShowConfig(
            AdIds adIds, String placement, Dialog loadingDialog, int timing, boolean immersiveMode, boolean reloadAfterClose
    ) {
        // Fills in a fixed 1000 ms dialog time.
        this(adIds, placement,
                loadingDialog, 1000, timing, immersiveMode, reloadAfterClose
        );
    }

    public EnterAdShowConfig(
            AdIds adIds, String placement,
            boolean immersiveMode, boolean reloadAfterClose
    ) {
        // Same as the three-argument form but lets the caller choose reloadAfterClose.
        this(adIds, placement,
                null, 0, immersiveMode, reloadAfterClose
        );
    }

    /**
     * 设置加载时的动画对象
     * @param loadingDialog 加载的动画对象
     * @return this
     */
    public EnterAdShowConfig setLoadingDialog(Dialog loadingDialog) {
        // Setters return this so they chain, e.g.
        // config.setLoadingDialog(d).setLoadingDialogTiming(t).
        this.loadingDialog = loadingDialog;
        return this;
    }

    public EnterAdShowConfig setLoadingDialogTiming(int loadingDialogTiming) {
        this.loadingDialogTiming = loadingDialogTiming;
        return this;
    }

    public EnterAdShowConfig setShowLoadingDialogMS(long showLoadingDialogMS) {
        this.showLoadingDialogMS = showLoadingDialogMS;
        return this;
    }

    public EnterAdShowConfig setImmersiveMode(boolean immersiveMode) {
        this.immersiveMode = immersiveMode;
        return this;
    }
}
