/*
 * Describes one banner to preload: its ad ids, the AdSize and whether a reload is forced.
 */
package com.obdatra.app.lib.ads.bannerAd;

import com.google.android.gms.ads.AdSize;
import com.obdatra.app.lib.ads.AdIds;
import com.obdatra.app.lib.ads.base.BaseNativeBannerPreloadConfig;

public class BannerPreloadConfig extends BaseNativeBannerPreloadConfig
{
	public AdSize adSize;

	public AdSize getAdSize() {
		return adSize;
	}

	/**
	 * 预加载广告
	 */
	public BannerPreloadConfig(AdIds adIds, AdSize adSize)
	{
		// Delegates to the three-argument constructor with forceReload set to false.
		this(adIds, adSize, false);
	}

	public BannerPreloadConfig(AdIds adIds, AdSize adSize, boolean forceReload)
	{
		this.adIds = adIds;
		this.adSize = adSize;
		this.forceReload = forceReload;
	}
}
