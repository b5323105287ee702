/*
 * Fixes the load callback's ad type to InterstitialAd, so subclasses receive the SDK's
 * interstitial directly.
 */
package com.obdatra.app.lib.ads.interstitial;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.obdatra.app.lib.ads.base.IFullScreenAdLoadCallback;

public abstract class OnIntersAdLoadCallBack
        implements IFullScreenAdLoadCallback<InterstitialAd> {
}
