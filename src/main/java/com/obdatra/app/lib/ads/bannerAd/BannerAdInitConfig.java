/*
 * Configures banner ads globally: an enable switch, the refresh interval, the auto-hide type,
 * whether to fill the view group, and a list of preload entries.
 */
package com.obdatra.app.lib.ads.bannerAd;

import com.obdatra.app.lib.ads.AdConstant;
import com.obdatra.app.lib.ads.base.BaseNativeBannerInitConfig;

import java.util.Arrays;

public class BannerAdInitConfig extends BaseNativeBannerInitConfig<BannerPreloadConfig>
{
	/**
	 * Defaults to false and is read through isForceReloadWhenVisible.
	 */
	public boolean forceReloadWhenVisible = false;
	public boolean autoFillViewGroup = true;

	public BannerAdInitConfig()
	{
		// Clears the inherited preload list, so a new instance always starts with no preload
		// entries.
		preloadEntities.clear();
	}

	public BannerAdInitConfig setEnableGlobal(boolean isEnable)
	{
		this.enableGlobal = isEnable;
		return this;
	}

	/**
	 * 设置广告刷新频率
	 */
	public BannerAdInitConfig setRefreshIntervalMS(long refreshIntervalMS)
	{
		this.refreshIntervalMS = refreshIntervalMS;
		return this;
	}

	public BannerAdInitConfig setAutoHideWhenBlockType(@AdConstant.AutoHideWhenBlockType int autoHideWhenBlockType)
	{
		this.autoHideWhenBlockType = autoHideWhenBlockType;
		return this;
	}

	public BannerAdInitConfig addPreloadConfigs(BannerPreloadConfig... preloadConfigs)
	{
		// Appends the entries in the order given. Duplicates are kept, and a call with no
		// arguments adds nothing.
		preloadEntities.addAll(Arrays.asList(preloadConfigs));
		return this;
	}

	public boolean isForceReloadWhenVisible() {
		return forceReloadWhenVisible;
	}

	public boolean isAutoFillViewGroup() {
		return autoFillViewGroup;
	}

	public BannerAdInitConfig setAutoFillViewGroup(boolean autoFillViewGroup)
	{
		this.autoFillViewGroup = autoFillViewGroup;
		return this;
	}

	@Override
	public long getExpireTimeMS()
	{
		// Fixed at AdConstant.EXPIRE_TIME_BANNER, which equals EXPIRE_TIME_INTERS at 3000000 ms,
		// or 50 minutes. Setters cannot change it.
		return AdConstant.EXPIRE_TIME_BANNER;
	}
}
