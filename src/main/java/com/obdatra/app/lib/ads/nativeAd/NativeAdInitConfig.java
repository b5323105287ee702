/*
 * Holds native-ad settings with chained setters. Unless changed, global sharing is off, there is
 * no forced reload on visibility, each request asks for one ad and the SDK's default options
 * apply.
 */
package com.obdatra.app.lib.ads.nativeAd;

import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.obdatra.app.lib.ads.AdConstant;
import com.obdatra.app.lib.ads.base.BaseNativeBannerInitConfig;

import java.util.Arrays;

public class NativeAdInitConfig extends BaseNativeBannerInitConfig<NativePreloadConfig> {

    public boolean forceReloadWhenVisible = false;
    /**
     * Built once with the SDK's default options and shared by every request that uses it.
     */
    public NativeAdOptions uniteOptions = new NativeAdOptions.Builder().build();
    public int adNum = 1;

    public NativeAdInitConfig() {
    }

    public NativeAdInitConfig setEnableGlobal(boolean isEnable) {
        this.enableGlobal = isEnable;
        return this;
    }

    public NativeAdInitConfig setRefreshIntervalMS(long refreshIntervalMS) {
        this.refreshIntervalMS = refreshIntervalMS;
        return this;
    }

    /**
     * Appends in argument order; a call with no arguments adds nothing, and duplicates are kept.
     */
    public NativeAdInitConfig addPreloadConfigs(NativePreloadConfig... preloadConfigs) {
        preloadEntities.addAll(Arrays.asList(preloadConfigs));
        return this;
    }

    public boolean isForceReloadWhenVisible() {
        return forceReloadWhenVisible;
    }

    public NativeAdOptions getUniteOptions() {
        return uniteOptions;
    }

    public int getAdNum() {
        return adNum;
    }

    /**
     * Native ads expire after AdConstant.EXPIRE_TIME_NATIVE instead of the interstitial default.
     */
    @Override
    public long getExpireTimeMS() {
        return AdConstant.EXPIRE_TIME_NATIVE;
    }
}
