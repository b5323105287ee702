/*
 * Fixes the native/banner callback interface to AdView. Each of the four overrides only calls the
 * interface's default, so subclasses override just the events they need.
 */
package com.obdatra.app.lib.ads.bannerAd;

import com.google.android.gms.ads.AdView;
import com.obdatra.app.lib.ads.base.INativeBannerAdsCallBack;

public abstract class OnBannerAdsCallBack implements INativeBannerAdsCallBack<AdView>
{
	@Override
	public void onAdClicked()
	{
		INativeBannerAdsCallBack.super.onAdClicked();
	}

	@Override
	public void onAdImpression()
	{
		INativeBannerAdsCallBack.super.onAdImpression();
	}

	@Override
	public void onAdOpened()
	{
		INativeBannerAdsCallBack.super.onAdOpened();
	}

	@Override
	public void onAdClosed()
	{
		INativeBannerAdsCallBack.super.onAdClosed();
	}

}
