/*
 * Default show callback for reward ads. Each lifecycle event, including the pre-show hook, is
 * forwarded with this instance to a static AdShowCallbackDispatcher method. A subclass that
 * overrides one of these must call super to keep that dispatch. Subclasses need only supply
 * onUserEarnedReward.
 */
package com.obdatra.app.lib.ads.rewardAd;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.sky.free.music.AdShowCallbackDispatcher;
import com.obdatra.app.lib.ads.base.BaseAd;
import com.obdatra.app.lib.ads.base.BaseError;
import com.obdatra.app.lib.ads.base.IFullScreenAdShowCallback;

public abstract class BaseRewardAdShowCallBack<AD> implements IFullScreenAdShowCallback<AD> {
    @Override public void beforeShowIfLoaded(BaseAd ad) { AdShowCallbackDispatcher.beforeShowIfLoaded(this, ad); }

    @Override public void onAdClicked() { AdShowCallbackDispatcher.onAdClicked(this); }

    @Override public void onAdClosed() { AdShowCallbackDispatcher.onAdClosed(this); }

    @Override public void onAdFailedToShow(BaseError adError) { AdShowCallbackDispatcher.onAdFailedToShow(this, adError); }

    @Override public void onAdImpression() { AdShowCallbackDispatcher.onAdImpression(this); }

    @Override public void onAdShowed() { AdShowCallbackDispatcher.onAdShowed(this); }

    /**
     * Receives the SDK's RewardItem; it is the only member this class leaves abstract.
     */
    public abstract void onUserEarnedReward(@NonNull RewardItem rewardItem);
}
