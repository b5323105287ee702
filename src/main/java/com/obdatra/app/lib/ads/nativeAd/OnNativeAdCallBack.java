/*
 * Fixes the native and banner callback's ad type to the SDK's NativeAd.
 */
package com.obdatra.app.lib.ads.nativeAd;

import com.google.android.gms.ads.nativead.NativeAd;
import com.obdatra.app.lib.ads.base.INativeBannerAdsCallBack;

public abstract class OnNativeAdCallBack implements INativeBannerAdsCallBack<NativeAd> {
}
