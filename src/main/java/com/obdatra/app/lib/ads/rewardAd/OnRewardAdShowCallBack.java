/*
 * Fixes the reward show callback to the Google RewardedAd type.
 */
package com.obdatra.app.lib.ads.rewardAd;

import com.google.android.gms.ads.rewarded.RewardedAd;

public abstract class OnRewardAdShowCallBack extends BaseRewardAdShowCallBack<RewardedAd> {}
