/*
 * Fixes the reward load callback to the Google RewardedAd type.
 */
package com.obdatra.app.lib.ads.rewardAd;

import com.google.android.gms.ads.rewarded.RewardedAd;

public abstract class OnRewardedAdLoadCallBack extends BaseRewardAdLoadCallBack<RewardedAd> {}
