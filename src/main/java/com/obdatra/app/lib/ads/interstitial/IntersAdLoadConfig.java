/*
 * Passes the unit and the force-reload flag straight to BaseFullscreenLoadConfig and adds nothing
 * of its own.
 */
package com.obdatra.app.lib.ads.interstitial;

import com.obdatra.app.lib.ads.AdIds;
import com.obdatra.app.lib.ads.base.BaseFullscreenLoadConfig;

public class IntersAdLoadConfig extends BaseFullscreenLoadConfig {
    public IntersAdLoadConfig(AdIds adIds, boolean forceReLoad) {
        super(adIds, forceReLoad);
    }
}
