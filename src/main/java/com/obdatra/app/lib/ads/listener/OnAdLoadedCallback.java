/*
 * Abstract hooks for waiting on an ad load with progress reports; the progress interval defaults
 * to 100 ms unless overridden.
 */
package com.obdatra.app.lib.ads.listener;

public abstract class OnAdLoadedCallback {

    public abstract boolean isAdLoaded();

    public abstract void loadAdFailUntilTimeExceed();

    public abstract void loadAdSuccessInAdvance();

    public abstract void next();

    public abstract void onProgressUpdate(float progress);

    public long progressUpdateMillis() {
        return 100;
    }
}
