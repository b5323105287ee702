/*
 * Collects global ad settings and one init config per ad format through chained setters on the
 * nested Builder, then build() fills the gaps and wraps the builder in an AdConfigBuilder. build()
 * puts a default-constructed config in place of each null format config and replaces a negative
 * preload time with AdConstant.AD_PRELOAD_TIME. The built object keeps a reference to the same
 * Builder, so setter calls made after build() still change what getBuilder() returns. Constructing
 * AdConfigBuilder directly skips build(), and its format configs can then be null.
 */
package com.obdatra.app.lib.ads;

import com.obdatra.app.lib.ads.bannerAd.BannerAdInitConfig;
import com.obdatra.app.lib.ads.enterAd.EnterAdInitConfig;
import com.obdatra.app.lib.ads.interstitial.IntersAdInitConfig;
import com.obdatra.app.lib.ads.listener.OnAllAdEnableControlListener;
import com.obdatra.app.lib.ads.nativeAd.NativeAdInitConfig;
import com.obdatra.app.lib.ads.openAd.AppOpenAdInitConfig;
import com.obdatra.app.lib.ads.rewardAd.RewardAdInitConfig;
import com.obdatra.app.lib.ads.rewardAd.RewardIntersAdInitConfig;
import com.obdatra.app.lib.util.Logger;

public class AdConfigBuilder {

	/**
	 * All fields are public and mutable. Every setter and add method returns this so calls can be
	 * chained. Each add method stores a single config for its format, so calling it twice keeps
	 * only the last value.
	 */
	public static class Builder
	{
		public final String tag = Builder.class.getSimpleName();
		//是否是家庭政策
		public boolean forFamilyPolicy = false;
		//是否启用测试广告id
		public boolean testAdIdEnabled = false;
		//预加载时间，小于0时使用默认值
		public int preloadTime = -1;
		public String intervalFirebaseKey = StringFog.decrypt(new byte[]{}, new byte[]{});
		public String analysePercentageFirebaseKey = StringFog.decrypt(new byte[]{}, new byte[]{});
		/**
		 * Defaults to 1.0f. setAnalysePercentage stores the value as given, with no range check.
		 */
		public float analysePercentage = 1.0f;
		//广告展示间隔时间
		public long showIntervalMS = AdConstant.AD_SHOW_INTERVAL_TIME_MS;
		//一般广告加载失败后，下次重新加载的间隔时间
		public long baseReloadAfterFailedMS = AdConstant.AD_RELOAD_AFTER_FAILED_INTERVAL_TIME_MS;
		//重试间隔倍数
		public int retryTimeMultiple = 2;
		//开屏广告配置
		public EnterAdInitConfig enterAdConfig = null;
		//插页广告配置
		public IntersAdInitConfig intersAdConfig = null;
		//应用打开广告
		public AppOpenAdInitConfig appOpenAdConfig = null;
		//激励广告
		public RewardAdInitConfig rewardAdConfig = null;
		//激励插页广告
		public RewardIntersAdInitConfig rewardIntersAdConfig = null;
		//横幅广告
		public BannerAdInitConfig bannerAdConfig = null;
		//原生广告
		public NativeAdInitConfig nativeAdConfig = null;
		//全局广告开关监听
		public OnAllAdEnableControlListener onAllAdEnableControl = null;
		//是否开启UMP
		public boolean umpEnable = true;
		//是否测试位于欧盟区域
		@Deprecated
		public boolean testEEA = false;
		//测试deviceId
		@Deprecated
		public String testDeviceId = "";

		/**
		 * Every default comes from the field initializers. Nothing is validated until build().
		 */
		public Builder()
		{
		}

		/**
		 * Defaults to true. The flag is only stored here and read back through isUMPEnable.
		 */
		public Builder setUMPEnable(boolean umpEnable)
		{
			this.umpEnable = umpEnable;
			return this;
		}

		/**
		 * 测试用：模拟位于欧盟区域
		 */
		@Deprecated
		public Builder setTestLocationInEEA(boolean testEEA, String testDeviceId)
		{
			// Both values are set together. testDeviceId is kept exactly as passed, including
			// null.
			this.testEEA = testEEA;
			this.testDeviceId = testDeviceId;
			return this;
		}

		public boolean isForFamilyPolicy()
		{
			return forFamilyPolicy;
		}

		public boolean isUMPEnable() {
			return umpEnable;
		}

		@Deprecated
		public boolean isTestEEA() {
			return testEEA;
		}

		public Builder setAllAdEnableControl(OnAllAdEnableControlListener onAllAdEnableControl)
		{
			this.onAllAdEnableControl = onAllAdEnableControl;
			return this;
		}

		public OnAllAdEnableControlListener getOnAllAdEnableControl()
		{
			return onAllAdEnableControl;
		}

		public Builder setAnalysePercentage(float percentage)
		{
			this.analysePercentage = percentage;
			return this;
		}

		public float getAnalysePercentage()
		{
			return analysePercentage;
		}

		public Builder setAnalysePercentageFirebaseKey(String analysePercentageFirebaseKey)
		{
			this.analysePercentageFirebaseKey = analysePercentageFirebaseKey;
			return this;
		}

		public String getAnalysePercentageFirebaseKey()
		{
			return analysePercentageFirebaseKey;
		}

		public Builder setIntervalFirebaseKey(String intervalFirebaseKey)
		{
			this.intervalFirebaseKey = intervalFirebaseKey;
			return this;
		}

		public String getIntervalFirebaseKey()
		{
			return intervalFirebaseKey;
		}

		public Builder setForFamilyPolicy(boolean forFamilyPolicy)
		{
			this.forFamilyPolicy = forFamilyPolicy;
			return this;
		}

		/**
		 * The default is AdConstant.AD_SHOW_INTERVAL_TIME_MS, which is 6 * 1000 = 6000 ms.
		 */
		public Builder setShowIntervalMS(long showIntervalMS)
		{
			this.showIntervalMS = showIntervalMS;
			return this;
		}

		public long getShowIntervalMS()
		{
			return showIntervalMS;
		}

		/**
		 * The default is AdConstant.AD_RELOAD_AFTER_FAILED_INTERVAL_TIME_MS, which is 60 * 1000 =
		 * 60000 ms.
		 */
		public Builder setBaseReloadAfterFailedMS(long baseReloadAfterFailedMS)
		{
			this.baseReloadAfterFailedMS = baseReloadAfterFailedMS;
			return this;
		}

		public long getBaseReloadAfterFailedMS()
		{
			return baseReloadAfterFailedMS;
		}

		/**
		 * Stored as is, with a default of 2.
		 */
		public Builder setRetryTimeMultiple(int retryTimeMultiple)
		{
			this.retryTimeMultiple = retryTimeMultiple;
			return this;
		}

		public int getRetryTimeMultiple()
		{
			return retryTimeMultiple;
		}

		public int getPreloadTime() {
			return preloadTime;
		}

		/**
		 * A negative value is kept until build(), which then swaps in the default.
		 */
		public Builder setPreloadTime(int preloadTime)
		{
			this.preloadTime = preloadTime;
			return this;
		}

		/**
		 * Returns the flag set by the deprecated enableTestAdId. It defaults to false.
		 */
		public boolean isEnableTestAdId()
		{
			return testAdIdEnabled;
		}

		/**
		 * 是否启用测试广告id
		 */
		@Deprecated
		public Builder enableTestAdId(boolean testAdIdEnabled)
		{
			this.testAdIdEnabled = testAdIdEnabled;
			return this;
		}

		@Deprecated
		public String getTestDeviceId()
		{
			return testDeviceId;
		}

		/**
		 * Replaces any earlier inters config. Passing null leaves build() to create a default
		 * IntersAdInitConfig.
		 */
		public Builder addIntersAdConfig(IntersAdInitConfig intersAdConfig)
		{
			this.intersAdConfig = intersAdConfig;
			return this;
		}

		public IntersAdInitConfig getIntersAdConfig()
		{
			return intersAdConfig;
		}

		public Builder addEnterAdConfig(EnterAdInitConfig enterAdConfig)
		{
			this.enterAdConfig = enterAdConfig;
			return this;
		}

		public EnterAdInitConfig getEnterAdConfig()
		{
			return enterAdConfig;
		}

		public AppOpenAdInitConfig getAppOpenAdConfig()
		{
			return appOpenAdConfig;
		}

		public Builder addAppOpenAdConfig(AppOpenAdInitConfig appOpenAdConfig)
		{
			this.appOpenAdConfig = appOpenAdConfig;
			return this;
		}

		public RewardAdInitConfig getRewardAdConfig()
		{
			return rewardAdConfig;
		}

		public Builder addRewardAdConfig(RewardAdInitConfig rewardAdConfig)
		{
			this.rewardAdConfig = rewardAdConfig;
			return this;
		}

		public RewardIntersAdInitConfig getRewardIntersAdConfig()
		{
			return rewardIntersAdConfig;
		}

		public Builder addRewardIntersAdConfig(RewardIntersAdInitConfig rewardIntersAdConfig)
		{
			this.rewardIntersAdConfig = rewardIntersAdConfig;
			return this;
		}

		public BannerAdInitConfig getBannerAdConfig()
		{
			return bannerAdConfig;
		}

		public Builder addBannerAdConfig(BannerAdInitConfig bannerAdConfig)
		{
			this.bannerAdConfig = bannerAdConfig;
			return this;
		}

		public NativeAdInitConfig getNativeAdConfig()
		{
			return nativeAdConfig;
		}

		public Builder addNativeAdConfig(NativeAdInitConfig nativeAdConfig)
		{
			this.nativeAdConfig = nativeAdConfig;
			return this;
		}

		/**
		 * Mutates this builder in place, not a copy. Afterwards no format config is null, and
		 * preloadTime is zero or more. Calling build() again leaves already-filled values
		 * unchanged.
		 */
		public AdConfigBuilder build()
		{
			if (null == intersAdConfig)
			{
				intersAdConfig = new IntersAdInitConfig();
			}
			if (null == enterAdConfig)
			{
				enterAdConfig = new EnterAdInitConfig();
			}
			if (null == appOpenAdConfig)
			{
				appOpenAdConfig = new AppOpenAdInitConfig();
			}
			if (null == rewardAdConfig)
			{
				rewardAdConfig = new RewardAdInitConfig();
			}
			if (null == rewardIntersAdConfig)
			{
				rewardIntersAdConfig = new RewardIntersAdInitConfig();
			}
			if(null == bannerAdConfig)
			{
				bannerAdConfig = new BannerAdInitConfig();
			}
			if (null == nativeAdConfig)
			{
				nativeAdConfig = new NativeAdInitConfig();
			}
			// Only negative values are replaced, so 0 is kept as an explicit preload time. For
			// example, the initial -1 becomes AD_PRELOAD_TIME, which is 3 * 1000 = 3000.
			if (getPreloadTime() < 0)
			{
				Logger.log(tag, StringFog.decrypt(new byte[]{}, new byte[]{}));
				setPreloadTime(AdConstant.AD_PRELOAD_TIME);
			}
			// Passes this builder itself, so the result shares its state.
			return new AdConfigBuilder(this);
		}
	}

	/**
	 * Public, and stays null only if null is passed to the constructor.
	 */
	public Builder builder = null;

	/**
	 * Does not call build(). A builder passed here without build() keeps any null configs and a
	 * negative preload time.
	 */
	public AdConfigBuilder(Builder builder)
	{
		this.builder = builder;
	}

	public Builder getBuilder()
	{
		return builder;
	}
}
