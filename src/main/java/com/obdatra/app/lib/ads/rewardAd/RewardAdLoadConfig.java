/*
 * Reward-specific load config that passes its ids and preload flag straight to the fullscreen
 * base.
 */
package com.obdatra.app.lib.ads.rewardAd;

import com.obdatra.app.lib.ads.AdIds;
import com.obdatra.app.lib.ads.base.BaseFullscreenLoadConfig;

public class RewardAdLoadConfig extends BaseFullscreenLoadConfig {

    public RewardAdLoadConfig(AdIds adIds, boolean preload) { super(adIds, preload); }
}
