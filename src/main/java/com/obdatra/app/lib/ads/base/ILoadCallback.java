/*
 * Reports either a loaded ad wrapper or a load error, which EnterAdManager may pass as null.
 */
package com.obdatra.app.lib.ads.base;

public interface ILoadCallback<A> {

    void onAdLoaded(BaseAd<A> adAdmobAd);

    void onAdFailedToLoad(BaseError loadError);
}
