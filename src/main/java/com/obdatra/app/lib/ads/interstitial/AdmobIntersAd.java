/*
 * Wraps a loaded interstitial in BaseAd so that shared code handles it like the other formats.
 */
package com.obdatra.app.lib.ads.interstitial;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.obdatra.app.lib.ads.base.BaseAd;

public class AdmobIntersAd extends BaseAd<InterstitialAd> {
    public AdmobIntersAd(InterstitialAd admobAd) {
        super(admobAd);
    }
}
