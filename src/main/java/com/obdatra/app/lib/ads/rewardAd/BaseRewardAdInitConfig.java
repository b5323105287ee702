/*
 * Adds reward ad ids and a preload-after-enter flag to the shared fullscreen settings; these
 * default to null and false.
 */
package com.obdatra.app.lib.ads.rewardAd;

import com.obdatra.app.lib.ads.AdIds;
import com.obdatra.app.lib.ads.base.BaseFullscreenAdInitConfig;

public abstract class BaseRewardAdInitConfig extends BaseFullscreenAdInitConfig { public AdIds adIds = null; public boolean preloadAfterEnterAd = false;

    public AdIds getAdIds() { return adIds; }

    public boolean isPreloadAfterEnterAd() { return preloadAfterEnterAd; }
}
