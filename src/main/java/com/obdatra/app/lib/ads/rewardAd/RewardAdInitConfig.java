/*
 * Concrete reward init config. Its setters each return this, so the settings can be chained in one
 * expression. setRewardAdIds fills the adIds that BaseRewardAdManager reads for its default-id
 * entry points.
 */
package com.obdatra.app.lib.ads.rewardAd;

import com.obdatra.app.lib.ads.AdConstant;
import com.obdatra.app.lib.ads.AdIds;

public class RewardAdInitConfig extends BaseRewardAdInitConfig {
    /**
     * Expiry always comes from a fixed constant and has no setter.
     */
    @Override public long getExpireTimeMS() { return AdConstant.EXPIRE_TIME_REWARD; }

    public RewardAdInitConfig setAdRequestTimeoutMS(int adRequestTimeoutMS) { this.adRequestTimeoutMS = adRequestTimeoutMS; return this; }

    public RewardAdInitConfig setLoadNextAfterClosed(boolean loadNextAfterClosed) { this.loadNextAfterClosed = loadNextAfterClosed; return this; }

    public RewardAdInitConfig setPreloadAfterEnterAd(boolean preloadAfterEnterAd) { this.preloadAfterEnterAd = preloadAfterEnterAd; return this; }

    public RewardAdInitConfig setRewardAdIds(AdIds rewardAdIds) { this.adIds = rewardAdIds; return this; }
}
