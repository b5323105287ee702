/*
 * Adds an ad-not-available event to the SDK's reward listener.
 */
package com.obdatra.app.lib.ads.rewardAd;

import com.google.android.gms.ads.OnUserEarnedRewardListener;

public interface UserEarnedRewardListener extends OnUserEarnedRewardListener {
    void onAdNotAvailable();
}
