/*
 * Load configuration for enter ads; passes the ad IDs and force-reload flag unchanged to
 * BaseFullscreenLoadConfig.
 */
package com.obdatra.app.lib.ads.enterAd;

import com.obdatra.app.lib.ads.AdIds;
import com.obdatra.app.lib.ads.base.BaseFullscreenLoadConfig;

public class EnterAdLoadConfig extends BaseFullscreenLoadConfig {

    public EnterAdLoadConfig(AdIds adIds, boolean forceReload) {
        super(adIds, forceReload);
    }

}
