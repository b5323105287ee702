/*
 * Gives each app-open show event a default body that only logs through AdShowCallbackDispatcher,
 * so a subclass like the one in App can supply nextActionAfterClosedOrFailed alone; overriding an
 * event replaces its log line unless super is called.
 */
package com.obdatra.app.lib.ads.openAd;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.sky.free.music.AdShowCallbackDispatcher;
import com.obdatra.app.lib.ads.base.BaseAd;
import com.obdatra.app.lib.ads.base.BaseError;
import com.obdatra.app.lib.ads.base.IFullScreenAdShowCallback;

public abstract class OnAppOpenAdShowCallback implements IFullScreenAdShowCallback<AppOpenAd> {

    @Override
    public void beforeShowIfLoaded(BaseAd<AppOpenAd> adAdmobAd) {
        AdShowCallbackDispatcher.beforeShowIfLoaded(this, adAdmobAd);
    }

    @Override
    public void onAdFailedToShow(BaseError adError) {
        // adError is null when showOpenAdWithLoading finds no loaded ad.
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
