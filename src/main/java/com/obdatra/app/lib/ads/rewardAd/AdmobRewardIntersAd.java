/*
 * Wraps a Google RewardedInterstitialAd in the same BaseRewardAd contract used for plain rewarded
 * ads. SDK content events are mapped one to one onto the app's show callback. The close and
 * failure events also report nextActionAfterClosedOrFailed, with true or false. A null inner ad
 * never reaches the SDK: callers see a failed show or onAdNotAvailable.
 */
package com.obdatra.app.lib.ads.rewardAd;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.obdatra.app.lib.ads.base.WrappedAdError;

public class AdmobRewardIntersAd extends BaseRewardAd<RewardedInterstitialAd> { public AdmobRewardIntersAd(RewardedInterstitialAd rewardedInterstitialAd) { super(rewardedInterstitialAd); }

    @Override
    public void setFullScreenContentCallback(final FullScreenContentCallback fullScreenContentCallback) { if (getAd() != null) getAd().setFullScreenContentCallback(fullScreenContentCallback); else if (fullScreenContentCallback != null) fullScreenContentCallback.onAdFailedToShowFullScreenContent(null); }

    @Override
    public void setFullScreenShowCallback(final BaseRewardAdShowCallBack<RewardedInterstitialAd> showCallback) { setFullScreenContentCallback(new FullScreenContentCallback() { @Override public void onAdClicked() { if (showCallback != null) { showCallback.onAdClicked(); } } @Override public void onAdDismissedFullScreenContent() { if (showCallback != null) { showCallback.onAdClosed(); showCallback.nextActionAfterClosedOrFailed(true); } } @Override public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) { if (showCallback != null) { showCallback.onAdFailedToShow(adError == null ? null : new WrappedAdError(adError)); showCallback.nextActionAfterClosedOrFailed(false); } } @Override public void onAdImpression() { if (showCallback != null) { showCallback.onAdImpression(); } } @Override public void onAdShowedFullScreenContent() { if (showCallback != null) { showCallback.onAdShowed(); } } }); }

    @Override
    public void show(Activity activity, UserEarnedRewardListener onUserEarnedRewardListener) { if (getAd() != null) getAd().show(activity, onUserEarnedRewardListener); else if (onUserEarnedRewardListener != null) onUserEarnedRewardListener.onAdNotAvailable(); }
}
