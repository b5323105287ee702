/*
 * Holds static hooks that the show callbacks' defaults forward to; each writes one debug line
 * naming the callback's class and the event.
 */
package com.sky.free.music;

import com.obdatra.app.lib.ads.base.BaseAd;
import com.obdatra.app.lib.ads.base.BaseError;
import com.obdatra.app.lib.ads.base.IShowCallback;
import com.obdatra.app.lib.util.Logger;

/**
 * Where show-callback events go that a callback does not handle itself: they are logged.
 */
public class AdShowCallbackDispatcher {

    private static final String TAG = "AdShowCallback";

    /**
     * getName gives the full class name; for an anonymous subclass it ends in $ and a number, such
     * as Outer$1.
     */
    private static void log(IShowCallback<?> callback, String event) {
        Logger.debug(TAG, callback.getClass().getName() + " " + event);
    }

    public static void beforeShowIfLoaded(IShowCallback<?> callback, BaseAd<?> ad) {
        log(callback, "before show");
    }

    /**
     * Neither the ad nor the error goes into the log line, so a null error causes no problem here.
     */
    public static void onAdFailedToShow(IShowCallback<?> callback, BaseError error) {
        log(callback, "failed to show");
    }

    public static void onAdClicked(IShowCallback<?> callback) {
        log(callback, "clicked");
    }

    public static void onAdClosed(IShowCallback<?> callback) {
        log(callback, "closed");
    }

    public static void onAdShowed(IShowCallback<?> callback) {
        log(callback, "showed");
    }

    public static void onAdImpression(IShowCallback<?> callback) {
        log(callback, "impression");
    }
}
