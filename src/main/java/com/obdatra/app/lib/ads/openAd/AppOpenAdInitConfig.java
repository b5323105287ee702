/*
 * Holds the app-open unit, which stays null until setAdIds is called, as App does in onCreate.
 */
package com.obdatra.app.lib.ads.openAd;

import com.obdatra.app.lib.ads.AdConstant;
import com.obdatra.app.lib.ads.AdIds;
import com.obdatra.app.lib.ads.base.BaseFullscreenAdInitConfig;

public class AppOpenAdInitConfig extends BaseFullscreenAdInitConfig {

    public AdIds adIds = null;

    public AppOpenAdInitConfig() {
    }

    public AdIds getAdIds() {
        return adIds;
    }

    public AppOpenAdInitConfig setAdIds(AdIds adIds) {
        this.adIds = adIds;
        return this;
    }

    /**
     * App-open ads use AdConstant.EXPIRE_TIME_OPEN, which loadAd copies onto the AdIds.
     */
    @Override
    public long getExpireTimeMS() {
        return AdConstant.EXPIRE_TIME_OPEN;
    }
}
