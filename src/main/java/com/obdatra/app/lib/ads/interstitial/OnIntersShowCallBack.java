/*
 * Gives every interstitial show event a default body that hands it to AdShowCallbackDispatcher,
 * which only logs the callback class and the event name. A subclass overrides just the events it
 * must act on, and loses that log line unless it calls super.
 */
package com.obdatra.app.lib.ads.interstitial;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.sky.free.music.AdShowCallbackDispatcher;
import com.obdatra.app.lib.ads.base.BaseAd;
import com.obdatra.app.lib.ads.base.BaseError;
import com.obdatra.app.lib.ads.base.IFullScreenAdShowCallback;

public abstract class OnIntersShowCallBack implements IFullScreenAdShowCallback<InterstitialAd> {

    @Override
    public void beforeShowIfLoaded(BaseAd<InterstitialAd> adAdmobAd) {
        AdShowCallbackDispatcher.beforeShowIfLoaded(this, adAdmobAd);
    }

    @Override
    public void onAdFailedToShow(BaseError adError) {
        AdShowCallbackDispatcher.onAdFailedToShow(this, adError);
    }

    @Override
    public void onAdClicked() {
        AdShowCallbackDispatcher.onAdClicked(this);
    }

    @Override
    public void onAdClosed() {
        AdShowCallbackDispatcher.onAdClosed(this);
    }

    @Override
    public void onAdShowed() {
        AdShowCallbackDispatcher.onAdShowed(this);
    }

    @Override
    public void onAdImpression() {
        AdShowCallbackDispatcher.onAdImpression(this);
    }
}
