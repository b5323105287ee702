/*
 * Adds an overrideInterval flag to a show config that has a dialog; the shorter constructors fill
 * in the rest with defaults.
 */
package com.obdatra.app.lib.ads.interstitial;

import android.app.Dialog;

import com.obdatra.app.lib.ads.AdIds;
import com.obdatra.app.lib.ads.base.BaseShowWithDialogConfig;

public class IntersAdShowConfig extends BaseShowWithDialogConfig {

    public boolean overrideInterval;

    public IntersAdShowConfig(AdIds adIds, String placement, Dialog loadingDialog, long showLoadingDialogMS,
                              int timing, boolean overrideInterval, boolean isLoadNext) {
        super(adIds, placement, loadingDialog, showLoadingDialogMS, timing, false, isLoadNext);
        this.overrideInterval = overrideInterval;
    }

    /**
     * Uses no loading dialog, 0 ms and timing 0.
     */
    public IntersAdShowConfig(AdIds adIds, String placement, boolean overrideInterval, boolean isLoadNext) {
        this(adIds, placement, null, 0, 0, overrideInterval, isLoadNext);
    }

    /**
     * Same as the constructor above, with overrideInterval false.
     */
    public IntersAdShowConfig(AdIds adIds, String placement, boolean isLoadNext) {
        this(adIds, placement, false, isLoadNext);
    }

    public boolean isOverrideInterval() {
        return overrideInterval;
    }
}
