/*
 * Show settings for a full-screen ad that may put a loading Dialog on screen: the dialog itself,
 * how long it stays, the timing code that picks when it appears, and whether the shown ad goes
 * immersive. In EnterAdManager the dialog time drives a delayed dismiss, and the timing code is
 * compared against AdConstant.LOADING_AFTER_CLOSED.
 */
package com.obdatra.app.lib.ads.base;

import android.app.Dialog;

import com.obdatra.app.lib.ads.AdIds;

/**
 * 带加载动画的全屏广告展示配置
 */
public class BaseShowWithDialogConfig extends BaseFullscreenShowConfig{

    /**
     * 加载时的{@link Dialog}
     */
    public Dialog loadingDialog = null;

    /**
     * 加载时的{@link Dialog}时长
     */
    public long showLoadingDialogMS = 1000;
    /**
     * 加载动画的显示的时机
     */
    public int loadingDialogTiming = 0x0;

    /**
     * 显示后是否全屏
     */
    public boolean immersiveMode = false;

    /**
     * @param adIds               adIds
     * @param placement           广告场景描述
     * @param loadingDialog       加载时的{@link Dialog}
     * @param showLoadingDialogMS 加载动画时长
     * @param timing              加载动画的显示的时机
     * @param immersiveMode       显示后是否全屏
     * @param reloadAfterClose    关闭广告后自动预加载下一个广告
     */
    public BaseShowWithDialogConfig(
            AdIds adIds, String placement,
            Dialog loadingDialog, long showLoadingDialogMS, int timing,
            boolean immersiveMode, boolean reloadAfterClose
    ) {
        // This is the only constructor, so every field default above is overwritten here; adIds,
        // placement and reloadAfterClose are inherited fields set the same way.
        this.adIds = adIds;
        this.placement = placement;
        this.loadingDialog = loadingDialog;
        this.showLoadingDialogMS = showLoadingDialogMS;
        this.loadingDialogTiming = timing;
        this.immersiveMode = immersiveMode;
        this.reloadAfterClose = reloadAfterClose;
    }

    public int getLoadingDialogTiming() {
        return loadingDialogTiming;
    }

    public boolean isImmersiveMode() {
        return immersiveMode;
    }

    public Dialog getLoadingDialog() {
        return loadingDialog;
    }

    public long getShowLoadingDialogMS() {
        return showLoadingDialogMS;
    }
}
