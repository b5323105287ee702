/*
 * A load config that records the AdIds to load and whether the load is forced.
 */
package com.obdatra.app.lib.ads.base;

import com.obdatra.app.lib.ads.AdIds;

public class BaseFullscreenLoadConfig extends BaseLoadConfig {

    public BaseFullscreenLoadConfig(AdIds adIds, boolean isForceToReLoadingProcess) {
        this.adIds = adIds;
        super.forceReLoad = isForceToReLoadingProcess;
    }
}
