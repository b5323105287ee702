/*
 * Adapts a Google Mobile Ads RewardedAd to the BaseRewardAd contract. SDK
 * FullScreenContentCallback events are translated into BaseRewardAdShowCallBack calls. Each path
 * copes with a missing wrapped ad by reporting failure or unavailability instead of calling the
 * SDK. setFullScreenShowCallback goes through setFullScreenContentCallback, so one null-ad
 * fallback serves both.
 */
package com.obdatra.app.lib.ads.rewardAd;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.obdatra.app.lib.ads.base.WrappedAdError;

public class AdmobRewardAd extends BaseRewardAd<RewardedAd> { public AdmobRewardAd(RewardedAd rewardedAd) { super(rewardedAd); }

    /**
     * With no ad, the given callback's failure method is called at once with a null error. Through
     * the adapter below, that becomes onAdFailedToShow(null) and then
     * nextActionAfterClosedOrFailed(false).
     */
    @Override
    public void setFullScreenContentCallback(final FullScreenContentCallback fullScreenContentCallback) { if (getAd() != null) getAd().setFullScreenContentCallback(fullScreenContentCallback); else if (fullScreenContentCallback != null) fullScreenContentCallback.onAdFailedToShowFullScreenContent(null); }

    /**
     * After onAdClosed, a dismissal reports nextActionAfterClosedOrFailed(true); a show failure
     * reports false. A non-null SDK error is wrapped in WrappedAdError, and a null one is passed
     * on as null.
     */
    @Override
    public void setFullScreenShowCallback(final BaseRewardAdShowCallBack<RewardedAd> showCallback) { setFullScreenContentCallback(new FullScreenContentCallback() { @Override public void onAdClicked() { if (showCallback != null) { showCallback.onAdClicked(); } } @Override public void onAdDismissedFullScreenContent() { if (showCallback != null) { showCallback.onAdClosed(); showCallback.nextActionAfterClosedOrFailed(true); } } @Override public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) { if (showCallback != null) { showCallback.onAdFailedToShow(adError == null ? null : new WrappedAdError(adError)); showCallback.nextActionAfterClosedOrFailed(false); } } @Override public void onAdImpression() { if (showCallback != null) { showCallback.onAdImpression(); } } @Override public void onAdShowedFullScreenContent() { if (showCallback != null) { showCallback.onAdShowed(); } } }); }

    /**
     * When no ad is held, the listener gets onAdNotAvailable instead, so the caller still receives
     * an outcome.
     */
    @Override
    public void show(Activity activity, UserEarnedRewardListener onUserEarnedRewardListener) { if (getAd() != null) getAd().show(activity, onUserEarnedRewardListener); else if (onUserEarnedRewardListener != null) onUserEarnedRewardListener.onAdNotAvailable(); }
}
