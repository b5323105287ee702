package com.obdatra.app.lib.ads.rewardAd;

/**
 * The reward listener of a show: an ad that is not there counts as a failed show.
 */
public abstract class RewardShowListener implements UserEarnedRewardListener {

    public abstract void onShowFailed();

    @Override
    public void onAdNotAvailable() {
        onShowFailed();
    }
}
