/*
 * Names one native unit to load ahead of display, together with its SDK options and a force-reload
 * flag.
 */
package com.obdatra.app.lib.ads.nativeAd;

import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.obdatra.app.lib.ads.AdIds;
import com.obdatra.app.lib.ads.base.BaseNativeBannerPreloadConfig;

public class NativePreloadConfig extends BaseNativeBannerPreloadConfig {

    public NativeAdOptions nativeAdOptions;

    /**
     * Without a flag, the preload does not force a reload.
     */
    public NativePreloadConfig(AdIds adIds, NativeAdOptions nativeAdOptions) {
        this(adIds, nativeAdOptions, false);
    }

    public NativePreloadConfig(AdIds adIds, NativeAdOptions nativeAdOptions, boolean forceReload) {
        this.adIds = adIds;
        this.nativeAdOptions = nativeAdOptions;
        this.forceReload = forceReload;
    }

    public NativeAdOptions getNativeAdOptions() {
        return nativeAdOptions;
    }
}
