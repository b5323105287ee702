/*
 * Like OnAdLoadedCallback but without isAdLoaded; progress reports are optional here, with a no-op
 * default and a 100 ms interval.
 */
package com.obdatra.app.lib.ads.listener;

public abstract class OnPreloadAdsCallback {

    public abstract void loadAdFailUntilTimeExceed();

    public abstract void loadAdSuccessInAdvance();

    public abstract void next();

    public void onProgressUpdate(float progress) {
    }

    public long progressUpdateMillis() {
        return 100;
    }
}
