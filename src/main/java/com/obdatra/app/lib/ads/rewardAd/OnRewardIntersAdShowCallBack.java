/*
 * Fixes the reward show callback to Google's RewardedInterstitialAd type.
 */
package com.obdatra.app.lib.ads.rewardAd;

import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

public abstract class OnRewardIntersAdShowCallBack extends BaseRewardAdShowCallBack<RewardedInterstitialAd> {}
