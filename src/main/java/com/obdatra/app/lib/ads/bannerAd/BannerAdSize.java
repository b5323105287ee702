/*
 * Builds AdMob AdSize values from pixel sizes by converting them to dp with the system display
 * metrics, using -1 to mean the full screen width or height. Anchored and inline adaptive sizes
 * both take the current orientation from ConfigApplication's context.
 */
package com.obdatra.app.lib.ads.bannerAd;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdSize;

import promote.core.ConfigApplication;

public class BannerAdSize {

    /**
     * Computed once, when the class is initialised. ConfigApplication.getContext() must already be
     * usable by then, and the size reflects the screen width at that moment, not later rotations.
     */
    public static final AdSize ADAPTIVE_FULL_WIDTH = createAdaptiveFullWidthAdSize();

    /**
     * 内嵌自适应，充满屏幕宽度
     */
    public static final AdSize INLINE_FULL_WIDTH = getInlineAdaptiveBannerAdSizeFW();

    //矩形
    public static final AdSize RECTANGLE = AdSize.MEDIUM_RECTANGLE;

    /**
     * 将px值转换为dp值，-1代表屏幕高度
     */
    public static int heightPixelsToDp(int valueInPx)
    {
        // Uses the system display metrics rather than a context's resources.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Only exactly -1 means the full screen height. Other negative values are divided as they
        // are.
        if (-1 == valueInPx)
        {
            valueInPx = metrics.heightPixels;
        }
        // The cast truncates toward zero. For example, 1080 px at density 2.75 gives 392.7, which
        // becomes 392 dp.
        return (int) ((float) valueInPx / metrics.density);
    }

    // 将px值转换为dp值，-1代表屏幕宽度
    public static int widthPixelsToDp(int valueInPx)
    {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        if (-1 == valueInPx)
        {
            valueInPx = metrics.widthPixels;
        }
        return (int) ((float) valueInPx / metrics.density);
    }

    /**
     * 锚定自适应广告
     * 单位是px，-1代表屏幕宽度
     */
    public static AdSize getAdaptiveAdSize(int widthPx)
    {
        int widthDp = widthPixelsToDp(widthPx);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ConfigApplication.getContext(), widthDp);
    }

    /**
     * 根据高度，自适应
     * @param heightPx 单位是px
     */
    public static AdSize getInlineAdaptiveAdSizeByHeight(int heightPx)
    {
        int heightDp = heightPixelsToDp(heightPx);
        // The width is always the full screen width in dp. Only the height comes from the
        // argument.
        return AdSize.getInlineAdaptiveBannerAdSize(widthPixelsToDp(-1), heightDp);
    }

    /**
     * 根据宽度，自适应
     * @param widthPx 单位是px
     */
    public static AdSize getInlineAdaptiveAdSizeByWidth(int widthPx)
    {
        int widthDp = widthPixelsToDp(widthPx);
        return AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(ConfigApplication.getContext(), widthDp);
    }

    /**
     * 静态自适应
     * 单位 px
     */
    public static AdSize getInlineAdaptiveBannerAdSize(int widthPx, int heightPx)
    {
        int widthDp = widthPixelsToDp(widthPx);
        int heightDp = heightPixelsToDp(heightPx);
        // Converts both sides to dp separately, and each side treats -1 as its full screen
        // dimension.
        return AdSize.getInlineAdaptiveBannerAdSize(widthDp, heightDp);
    }

    public static AdSize getInlineAdaptiveBannerAdSizeFW()
    {
        int widthDp = widthPixelsToDp(-1);
        return AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(ConfigApplication.getContext(), widthDp);
    }

    /**
     * 锚定自适应，充满屏幕宽度
     */
    public static AdSize createAdaptiveFullWidthAdSize()
    {
        int widthDp = widthPixelsToDp(-1);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ConfigApplication.getContext(), widthDp);
    }
}
