package com.obdatra.app.lib.ads.base;

import com.google.android.gms.ads.AdError;

/**
 * An SDK error as the library reports it; a null error becomes code -1.
 */
public class WrappedAdError extends BaseError {

    /**
     * Each argument checks for null on its own because super() must come first.
     */
    public WrappedAdError(AdError error) {
        super(error == null ? -1 : error.getCode(), error == null ? "" : error.getDomain(),
                error == null ? "" : error.getMessage());
    }
}
