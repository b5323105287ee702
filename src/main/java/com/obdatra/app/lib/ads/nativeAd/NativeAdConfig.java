/*
 * Describes a native-ad request: the unit, the placement, the container to fill, the SDK options,
 * how many ads to load, and an auto-hide view.
 */
package com.obdatra.app.lib.ads.nativeAd;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.obdatra.app.lib.ads.AdIds;
import com.obdatra.app.lib.ads.base.BaseNativeBannerLoadConfig;

import java.lang.ref.WeakReference;

public class NativeAdConfig extends BaseNativeBannerLoadConfig {

    public NativeAdOptions options;
    public int adNum;

    public NativeAdConfig(AdIds adIds, String placement, ViewGroup viewGroup, NativeAdOptions options, int adNum,
                          View autoHideView) {
        this.adIds = adIds;
        this.placement = placement;
        // Weak references let the container and the auto-hide view be collected along with their
        // screen, so readers must handle get() returning null.
        viewGroupRef = new WeakReference<>(viewGroup);
        autoHideViewRef = new WeakReference<>(autoHideView);
        this.options = options;
        this.adNum = adNum;
    }

    public NativeAdOptions getOptions() {
        return options;
    }

    public int getAdNum() {
        return adNum;
    }
}
