/*
 * Builder-style init config for reward interstitial ads: each setter writes a field of
 * BaseRewardAdInitConfig and returns this for chaining.
 */
package com.obdatra.app.lib.ads.rewardAd;

import com.obdatra.app.lib.ads.AdConstant;
import com.obdatra.app.lib.ads.AdIds;

public class RewardIntersAdInitConfig extends BaseRewardAdInitConfig {

    public RewardIntersAdInitConfig setLoadNextAfterClosed(boolean loadNextAfterClosed) {
        this.loadNextAfterClosed = loadNextAfterClosed;
        return this;
    }

    public RewardIntersAdInitConfig setPreloadAfterEnterAd(boolean preloadAfterEnterAd) {
        this.preloadAfterEnterAd = preloadAfterEnterAd;
        return this;
    }

    public RewardIntersAdInitConfig setRewardIntersAdIds(AdIds adIds) {
        this.adIds = adIds;
        return this;
    }

    /**
     * Expiry is fixed to AdConstant.EXPIRE_TIME_REWARD_INTERS, whatever the base class would
     * return.
     */
    @Override
    public long getExpireTimeMS() {
        return AdConstant.EXPIRE_TIME_REWARD_INTERS;
    }

    public RewardIntersAdInitConfig setAdRequestTimeoutMS(int ms) {
        this.adRequestTimeoutMS = ms;
        return this;
    }
}
