/*
 * Sets up the Google Mobile Ads SDK for the app and schedules its ads. configure stores the
 * application and ad config on the shared singleton and registers an activity lifecycle listener
 * once. It also starts background jobs that read the statistics-sampling flag and the full-screen
 * show interval from preferences, then refresh them from Firebase Remote Config. Initialization
 * then either runs at once or waits for the UMP consent flow in requestConsent, which ends in
 * initMobileAds; the completion path sets up app-open ads before notifying the caller. preloadAds
 * loads enter and interstitial ads, waits on them through PromoteCoreUtil, then starts reward,
 * banner and native loading.
 */
package com.obdatra.app.lib.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obdatra.app.lib.ads.bannerAd.BannerAdInitConfig;
import com.obdatra.app.lib.ads.bannerAd.BannerAdManager;
import com.obdatra.app.lib.ads.bannerAd.BannerPreloadConfig;
import com.obdatra.app.lib.ads.base.BaseAd;
import com.obdatra.app.lib.ads.base.BaseError;
import com.obdatra.app.lib.ads.base.BaseFullscreenAdManager;
import com.obdatra.app.lib.ads.enterAd.EnterAdInitConfig;
import com.obdatra.app.lib.ads.enterAd.EnterAdManager;
import com.obdatra.app.lib.ads.interstitial.IntersAdInitConfig;
import com.obdatra.app.lib.ads.interstitial.IntersAdManager;
import com.obdatra.app.lib.ads.interstitial.OnIntersAdLoadCallBack;
import com.obdatra.app.lib.ads.listener.OnAdLoadedCallback;
import com.obdatra.app.lib.ads.listener.OnInitCompleteListener;
import com.obdatra.app.lib.ads.listener.OnPreloadAdsCallback;
import com.obdatra.app.lib.ads.nativeAd.NativeAdInitConfig;
import com.obdatra.app.lib.ads.nativeAd.NativeAdManager;
import com.obdatra.app.lib.ads.nativeAd.NativePreloadConfig;
import com.obdatra.app.lib.ads.openAd.AppOpenAdInitConfig;
import com.obdatra.app.lib.ads.openAd.AppOpenAdManager;
import com.obdatra.app.lib.ads.rewardAd.RewardAdInitConfig;
import com.obdatra.app.lib.ads.rewardAd.RewardAdManager;
import com.obdatra.app.lib.ads.rewardAd.RewardIntersAdInitConfig;
import com.obdatra.app.lib.ads.rewardAd.RewardIntersAdManager;
import com.obdatra.app.lib.executor.ThreadExecutor;
import com.obdatra.app.lib.util.LocationCheckHelper;
import com.obdatra.app.lib.util.Logger;
import com.obdatra.app.lib.util.PrefHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import promote.core.ConfigApplication;
import promote.core.PromoteCoreUtil;

/**
 * 广告 SDK 的核心构建与调度器：封装初始化流程、UMP 同意管理、预加载与广告状态监听。
 * <p>
 * 使用步骤：<br>
 * 1. 调用 {@link #build(ConfigApplication, AdConfigBuilder)} 或 {@link #buildAsync(ConfigApplication, AdConfigBuilder, OnInitCompleteListener)} 完成初始化；<br>
 * 2. 通过 {@link #isMobileAdsInitializeCalled()} 判断是否已调用广告 SDK 初始化；<br>
 * 3. 在合适位置使用 {@link #preloadAds(OnPreloadAdsCallback)} 预加载广告；<br>
 * 4. 处理隐私要求，使用 {@link #reRequestConsentInfoAndInit(Activity, ConsentForm.OnConsentFormDismissedListener)} 展示隐私选项表单，或使用 {@link #retryInitAdmobSDK(Activity)} 重试初始化。
 */
public class AdAdmobBuilder {

    /**
     * 获取单例实例。
     */
    public static AdAdmobBuilder getInstance() {
        // Returns the instance created eagerly in the static field, so every caller shares its
        // stored application, config, listener and flags.
        return instance;
    }

    /**
     * 初始化广告 SDK（同步，含 UMP 必要步骤）。
     *
     * @param configApplication 注册广告生命周期的 Application。
     * @param builder 广告配置。
     * @return 当前实例，便于链式调用。
     */
    public AdAdmobBuilder build(
            @NonNull ConfigApplication configApplication,
            @NonNull AdConfigBuilder builder
    ) {
        // Passes a null listener, so the only way to see completion is isMobileAdsInitializeCalled
        // or the ad managers' own state.
        return build(configApplication, builder, null);
    }

    /**
     * 初始化广告 SDK（同步，带回调，含 UMP 必要步骤）。
     *
     * @param configApplication 注册广告生命周期的 Application。
     * @param builder 广告配置。
     * @param completeListener 初始化完成回调，可为空。
     * @return 当前实例，便于链式调用。
     */
    public AdAdmobBuilder build(
            @NonNull ConfigApplication configApplication,
            @NonNull AdConfigBuilder builder,
            @Nullable OnInitCompleteListener completeListener
    ) {
        // configure returns false when ads are disabled or the SDK was already initialized, and it
        // has already notified the listener in both cases. Returning here prevents a second
        // initialization and a duplicate callback.
        if (!configure(configApplication, builder, completeListener)) {
            return this;
        }

        // Runs the consent check on the calling thread. When test EEA mode is on, or UMP is
        // enabled and the device is in the EEA, nothing initializes here and the listener fires
        // only after a later requestConsent completes.
        initWithConsentCheck(configApplication, status -> {
            notifyInitAndOpenAd(completeListener, configApplication, status);
        });

        return this;
    }

    /**
     * 异步初始化广告 SDK（在实现中把初始化任务丢到后台线程来执行）。
     *
     * @param configApplication 注册广告生命周期的 Application。
     * @param builder 广告配置。
     * @param completeListener 初始化完成回调，可为空。
     * @return 当前实例，便于链式调用。
     */
    public AdAdmobBuilder buildAsync(
            @NonNull ConfigApplication configApplication,
            @NonNull AdConfigBuilder builder,
            @Nullable OnInitCompleteListener completeListener
    ) {
        // Same gate as the synchronous build: a false result means the listener has already been
        // told the outcome.
        if (!configure(configApplication, builder, completeListener)) {
            return this;
        }

        // initAsync runs the consent check on a background thread and posts the status to the main
        // thread, so notifyInitAndOpenAd and the caller's listener run on the main thread.
        initAsync(configApplication, status -> {
            notifyInitAndOpenAd(completeListener, configApplication, status);
        });

        return this;
    }

    /**
     * 是否已调用广告 SDK 初始化。
     */
    public boolean isMobileAdsInitializeCalled() {
        // Becomes true as soon as initMobileAds claims the flag, before the SDK's own completion
        // callback. It is also true after a claim made in a non-main process, where
        // MobileAds.initialize was never called.
        return mobileAdsInitialized.get();
    }

    /**
     * 预加载各类广告并监听加载状态。
     * <p>
     * 配置了入场广告时加载入场广告（及已配置的插屏），否则加载插屏。
     *
     * @param callback 加载回调，可接收超时失败、进度与提前成功等事件。
     * @return 当前实例，便于链式调用。
     */
    public AdAdmobBuilder preloadAds(OnPreloadAdsCallback callback) {
        // With all ads disabled, the callback gets a timeout failure followed by next, so callers
        // move on as if the preload had finished.
        if (!isEnableAllAd()) {
            if (callback != null) {
                callback.loadAdFailUntilTimeExceed();
                callback.next();
            }
            return this;
        }
        // Calls made before any configure log an error and return without touching the callback.
        if (configApplication == null || adConfigBuilder == null) {
            Logger.error(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
            return this;
        }

        Logger.info(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
        // Restores every configured ad unit's failure retry budget, so this preload round retries
        // from the start.
        resetRetryCounts();

        // When enter ad IDs exist, the enter ad loads first, plus the primary interstitial IDs if
        // they are set. Otherwise the interstitial manager loads its configured ads.
        if (EnterAdManager.getInstance()
                .hasConfigEnterAdIds()) {
            EnterAdManager.getInstance()
                    .loadEnterAd(configApplication, null);

            if (getIntersAdConfig().getIntersAdIds() != null) {
                IntersAdManager.getInstance()
                        .loadAdIfNotLoadedById(
                                configApplication,
                                getIntersAdConfig()
                                        .getIntersAdIds()
                        );
            }
        } else {
            IntersAdManager.getInstance()
                    .loadAdIfNotLoaded(configApplication);
        }

        // Hands the wait to PromoteCoreUtil with the configured preload time. The anonymous
        // callback below decides readiness and forwards each event to the caller's callback.
        PromoteCoreUtil.listenAdLoadStatus(getPreloadTime(), new OnAdLoadedCallback() {

            @Override
            public boolean isAdLoaded() {
                // Readiness with enter ads requires the enter ad to be loaded and, if primary
                // interstitial IDs are set, an interstitial to be available. For example, enter
                // loaded but no interstitial ready gives false. Without enter ads, every
                // interstitial must be loaded.
                if (EnterAdManager.getInstance()
                        .hasConfigEnterAdIds()) {
                    final boolean adLoaded = EnterAdManager.getInstance()
                            .isLoaded();
                    return adLoaded && (
                            getIntersAdConfig().getIntersAdIds() == null ||
                                    IntersAdManager.getInstance()
                                            .isIntersAvailable()
                    );
                } else {
                    return IntersAdManager.getInstance()
                            .isIntersAllLoaded();
                }
            }

            @Override
            public void loadAdFailUntilTimeExceed() {
                if (callback != null) {
                    callback.loadAdFailUntilTimeExceed();
                }
            }

            @Override
            public void loadAdSuccessInAdvance() {
                if (callback != null) {
                    callback.loadAdSuccessInAdvance();
                }
            }

            // Reward, banner and native loading starts only here, after the enter/interstitial
            // wait has ended, and before the caller's next runs.
            @Override
            public void next() {
                // load interstitial, reward, banner and native ads
                runPreloadAds(AdAdmobBuilder.this);

                if (callback != null) {
                    callback.next();
                }
            }

            @Override
            public void onProgressUpdate(float progress) {
                if (callback != null) {
                    callback.onProgressUpdate(progress);
                }
            }

            @Override
            public long progressUpdateMillis() {
                if (callback != null) {
                    return callback.progressUpdateMillis();
                }
                // Without a caller callback, the interval falls back to the default defined by
                // OnAdLoadedCallback.
                return super.progressUpdateMillis();
            }

        });
        return this;
    }

    /**
     * 当前应用需要提供隐私选项时，展示 UMP 隐私选项表单。
     *
     * @param activity 用于展示 UMP 表单的 Activity。
     * @param onConsentFormDismissedListener 表单关闭回调，为空时不展示表单。
     */
    public void reRequestConsentInfoAndInit(Activity activity, ConsentForm.OnConsentFormDismissedListener onConsentFormDismissedListener) {
        // All three conditions must hold: a null listener means the form is never shown. This
        // method does not initialize the SDK itself.
        if (activity != null &&
                onConsentFormDismissedListener != null &&
                isPrivacyOptionsRequired()
        ) {
            UserMessagingPlatform.showPrivacyOptionsForm(activity, onConsentFormDismissedListener);
        }
    }

    /**
     * 重新触发 SDK 初始化流程。
     */
    public void retryInitAdmobSDK(Activity activity) {
        // Uses the application saved by configure and the listener saved by initWithConsentCheck.
        // The activity must implement ICMPInterface for a consent request to be sent; otherwise
        // only the cached canRequestAds state is checked.
        requestConsent(activity, getConfigApplication(), getCompleteListener());
    }


    /**
     * 是否开启广告统计采样。
     */
    public boolean shouldStatistics() {
        // Starts as true and stays so until background sampling, and later a Remote Config fetch,
        // decides otherwise.
        return statisticsEnabled.get();
    }

    /**
     * 当前应用是否需要提供隐私选项表单。
     */
    public final boolean isPrivacyOptionsRequired() {
        // Reads the UMP consent state cached for the app context; the requirement is reported as
        // REQUIRED only after a consent info update has stored it.
        ConsentInformation consentInformation = UserMessagingPlatform
                .getConsentInformation(this.getAppContext());
        return consentInformation != null && consentInformation.getPrivacyOptionsRequirementStatus() ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public Context getAppContext() {
        // Dereferences the stored application directly, so calling it before configure throws
        // NullPointerException.
        return configApplication.getApplicationContext();
    }

    public AppOpenAdInitConfig getAppOpenAdConfig() {
        return getBuilder().getAppOpenAdConfig();
    }

    public BannerAdInitConfig getBannerAdConfig() {
        return getBuilder().getBannerAdConfig();
    }

    /**
     * ensureBuilder throws when no config has been stored, so every config getter that goes
     * through here fails immediately rather than returning null.
     */
    public AdConfigBuilder.Builder getBuilder() {
        ensureBuilder();
        return adConfigBuilder.getBuilder();
    }

    public OnInitCompleteListener getCompleteListener() {
        return completeListener;
    }

    public ConfigApplication getConfigApplication() {
        return configApplication;
    }

    public EnterAdInitConfig getEnterAdConfig() {
        return getBuilder().getEnterAdConfig();
    }

    public IntersAdInitConfig getIntersAdConfig() {
        return getBuilder().getIntersAdConfig();
    }

    public long getLastShowFullScreenAdTime() {
        // Delegates to static state kept by the full-screen ad manager base, shared across
        // interstitial, enter, open and reward managers.
        return BaseFullscreenAdManager.getLastShowFullScreenAdTime();
    }

    public NativeAdInitConfig getNativeAdConfig() {
        return getBuilder().getNativeAdConfig();
    }


    public int getPreloadTime() {
        return getBuilder().getPreloadTime();
    }

    public RewardAdInitConfig getRewardAdConfig() {
        return getBuilder().getRewardAdConfig();
    }

    public RewardIntersAdInitConfig getRewardIntersAdConfig() {
        return getBuilder().getRewardIntersAdConfig();
    }

    public boolean isEnableAllAd() {

        // A missing enable control means ads are on. Otherwise the control is asked on every call,
        // so the answer can change while the app runs, and each check in this class sees the
        // current value.
        return getBuilder().getOnAllAdEnableControl() == null ||
                getBuilder().getOnAllAdEnableControl().isAllAdEnable();
    }

    public boolean isEnableTestAdId() {
        return getBuilder().isEnableTestAdId();
    }

    public boolean isForFamilyPolicy() {
        return getBuilder().isForFamilyPolicy();
    }

    public boolean isShowingFullScreenAd() {
        return BaseFullscreenAdManager.isShowingFullScreenAd();
    }

    public boolean isTestEEA() {
        return getBuilder().isTestEEA();
    }

    /**
     * Static bridges let anonymous callbacks reach this instance's loading method, log tag and
     * statistics flag.
     */
    public static void runPreloadAds(AdAdmobBuilder admobBuilder) {
        admobBuilder.loadInterstitialAndRewardAds();
    }

    public static String getLogTag(AdAdmobBuilder admobBuilder) {
        return admobBuilder.logTag;
    }

    public static AtomicBoolean getStatisticsFlag(AdAdmobBuilder admobBuilder) {
        return admobBuilder.statisticsEnabled;
    }

    /**
     * Set when configure first registers AdActivityLifecycleCallbacks, so repeated build calls do
     * not add duplicate listeners.
     */
    public AtomicBoolean lifecycleListenerAdded;
    public static final AdAdmobBuilder instance = new AdAdmobBuilder();
    public final String logTag = "";

    public ConfigApplication configApplication = null;

    public AdConfigBuilder adConfigBuilder = null;

    /**
     * Claimed with getAndSet in initMobileAds so MobileAds.initialize runs at most once for this
     * instance.
     */
    public final AtomicBoolean mobileAdsInitialized = new AtomicBoolean(false);

    public OnInitCompleteListener completeListener = null;

    /**
     * Keeps ICMPInterface.toPreload to one call, even though several consent paths can each reach
     * initMobileAds.
     */
    public AtomicBoolean toPreloadCalled = new AtomicBoolean(false);
    /**
     * true means ad statistics are sampled for this device; rewritten by the sampling jobs.
     */
    public AtomicBoolean statisticsEnabled = new AtomicBoolean(true);

    public AdAdmobBuilder() {
        lifecycleListenerAdded = new AtomicBoolean(false);
    }

    /**
     * Returns true only when SDK initialization still has to run. False means ads are disabled or
     * already initialized, and the listener has been notified.
     */
    public final boolean configure(
            @NonNull ConfigApplication configApplication,
            @NonNull AdConfigBuilder builder,
            @Nullable OnInitCompleteListener completeListener
    ) {
        // Stored before any check, so getters work on the early-return paths and for later
        // retryInitAdmobSDK calls.
        this.configApplication = configApplication;
        this.adConfigBuilder = builder;

        // Registration happens before the enable check, so lifecycle tracking exists even when ads
        // are disabled.
        if (!lifecycleListenerAdded.getAndSet(true)) {
            configApplication.addActivityLifecycleListener(new AdActivityLifecycleCallbacks());
        }

        if (!isEnableAllAd()) {
            if (completeListener != null) {
                // A null status tells the listener ads are disabled, unlike the InitStatus objects
                // passed on every other path.
                completeListener.onInitComplete(null);
            }
            return false;
        }

        // The flag was already set above, so this block does not register a second listener.
        if (!lifecycleListenerAdded.getAndSet(true)) {
            configApplication.addActivityLifecycleListener(new AdActivityLifecycleCallbacks());
        }


        // Both jobs run in the background and register Remote Config callbacks; neither blocks
        // initialization.
        scheduleStatisticsInit(configApplication);
        scheduleIntervalInit(configApplication);

        // A repeat build after the SDK is up sets up open ads again and reports success with the
        // current process flag, skipping the consent path.
        if (mobileAdsInitialized.get()) {
            AppOpenAdManager
                    .getInstance()
                    .initOpenAd(
                            configApplication,
                            getAppOpenAdConfig()
                                    .getAdIds()
                    );
            if (completeListener != null) {
                completeListener.onInitComplete(
                        new InitStatus(
                                true,
                                configApplication
                                        .isOnMainProcess(),
                                null
                        )
                );
            }

            return false;
        }

        return true;
    }

    public final void scheduleStatisticsInit(ConfigApplication configApplication) {
        ThreadExecutor.getInstance().runBackground(() -> initStatisticsSampling(configApplication));
    }

    private void initStatisticsSampling(ConfigApplication configApplication) {
        // The preference key joins the Firebase key with the app version name, so each app version
        // keeps its own stored percentage.
        String analyseValue = getBuilder().getAnalysePercentageFirebaseKey() + StringFog.decrypt(new byte[]{}, new byte[]{}) +
                getAppVersionName(configApplication);
        // A second key derived from the first stores this device's random draw.
        String valueRandom = analyseValue + StringFog.decrypt(new byte[]{}, new byte[]{});
        // A percentage of 1 or more means every device is sampled, so no random draw is made.
        if (getBuilder().getAnalysePercentage() < 1) {
            float analysePercentage = PrefHelper.getFloat(configApplication, analyseValue, getBuilder().getAnalysePercentage());
            // -1 marks that no percentage is stored. A new one is drawn: nextInt(100) gives 0 to
            // 99, divided by 100 gives 0.00 to 0.99, and it is persisted.
            if (analysePercentage == -1) {
                analysePercentage = new Random().nextInt(100) * 1F / 100;
                PrefHelper.setFloat(configApplication, analyseValue, analysePercentage);
            }

            float analyseRandom = PrefHelper.getFloat(configApplication, valueRandom, -1);
            // The random draw is persisted so the device keeps the same result across launches.
            // For example, percentage 0.30 with random 0.25 enables statistics; random 0.42
            // disables them.
            if (analyseRandom < 0 || analyseRandom > 1) {
                analyseRandom = new Random().nextInt(100) * 1F / 100;
                PrefHelper.setFloat(configApplication, valueRandom, analyseRandom);
            }

            statisticsEnabled.set(analysePercentage >= analyseRandom);
        } else {
            statisticsEnabled.set(true);
        }

        // 主线程执行
        ThreadExecutor.getInstance().runMain(() -> setupAnalyseCallback(configApplication, analyseValue, valueRandom));

    }

    /**
     * Registers the Remote Config callback on the main thread; the value handling itself runs in
     * the background.
     */
    private void setupAnalyseCallback(ConfigApplication configApplication, String analyseValue, String valueRandom) {
        configApplication.addABTestCallBack(new ConfigApplication.ABTestCallBack() {
            @Override
            public void fetchFail() {
                Logger.info(getLogTag(AdAdmobBuilder.this), StringFog.decrypt(new byte[]{}, new byte[]{}));
            }

            @Override
            public void fetchSuccess() {
                ThreadExecutor.getInstance().runBackground(() -> {
                    applyAnalysePercentage(configApplication, analyseValue, valueRandom);
                });
            }

            private void applyAnalysePercentage(ConfigApplication configApplication, String analyseValue, String valueRandom) {
                // The remote value is read as a double and narrowed to float. Values outside 0 to
                // 1 leave the local percentage and flag unchanged.
                float serverPercentage = (float) FirebaseRemoteConfig
                        .getInstance()
                        .getDouble(getBuilder().getAnalysePercentageFirebaseKey());
                if (serverPercentage < 0 || serverPercentage > 1) {
                    return;
                }

                // Overwrites both the in-memory and the stored percentage, so the next launch
                // starts from the server value before any fetch.
                getBuilder().setAnalysePercentage(serverPercentage);
                PrefHelper.setFloat(configApplication, analyseValue, serverPercentage);

                // Reuses the device's stored draw, or draws and stores one if it is missing or out
                // of range.
                float httpRandom = PrefHelper.getFloat(configApplication, valueRandom, -1);
                if (httpRandom < 0 || httpRandom > 1) {
                    httpRandom = new Random().nextInt(100) * 1F / 100;
                    PrefHelper.setFloat(configApplication, valueRandom, httpRandom);
                }

                // Same comparison as at launch. Example: server 0 with stored random 0.00 still
                // enables statistics, since 0 >= 0.
                getStatisticsFlag(
                        AdAdmobBuilder.this
                ).set(
                        serverPercentage >= httpRandom
                );
            }


        });
    }

    /**
     * Saves the listener so retryInitAdmobSDK can reuse it. It returns early without notifying the
     * listener on the deferred paths below.
     */
    public final void initWithConsentCheck(
            ConfigApplication configApplication,
            @Nullable OnInitCompleteListener onInitCompleteListener) {
        this.completeListener = onInitCompleteListener;
        // Without builder settings, nothing initializes and the listener is not called.
        if (adConfigBuilder.getBuilder() == null) {
            return;
        }
        // In test EEA mode, initialization is left to requestConsent, which applies the EEA debug
        // geography and test device ID.
        if (isTestEEA()) {
            return;
        }
        // UMP enabled and the device currently in the EEA: initialization waits for
        // requestConsent, and the listener fires only after that flow ends.
        if (adConfigBuilder
                .getBuilder()
                .isUMPEnable() &&
                LocationCheckHelper.isEEACurrent(
                        configApplication
                )
        ) {
            return;
        }

        // UMP disabled or not in EEA: init immediately
        initMobileAds(null, configApplication, onInitCompleteListener);
    }

    public final void scheduleIntervalInit(ConfigApplication configApplication) {
        if (!isEnableAllAd()) {
            return;
        }

        // The stored interval is read off the main thread; the Remote Config callback is then
        // registered back on the main thread.
        ThreadExecutor.getInstance().runBackground(() -> initShowInterval(configApplication));
    }

    private void initShowInterval(ConfigApplication configApplication) {
        // Loads the last server interval, cached under the Firebase key, and falls back to the
        // configured default when none is stored.
        long showIntervalMS = PrefHelper.getLong(
                configApplication,
                getBuilder()
                        .getIntervalFirebaseKey(), getBuilder().getShowIntervalMS()
        );
        getBuilder().setShowIntervalMS(showIntervalMS);
        ThreadExecutor.getInstance().runMain(() -> setupIntervalConfig(configApplication));
    }

    private void setupIntervalConfig(ConfigApplication configApplication) {
        configApplication.addABTestCallBack(
                new ConfigApplication.ABTestCallBack() {
                    @Override
                    public void fetchFail() {
                        Logger.info(getLogTag(AdAdmobBuilder.this), StringFog.decrypt(new byte[]{}, new byte[]{}));
                    }

                    @Override
                    public void fetchSuccess() {
                        ThreadExecutor.getInstance().runBackground(() -> fetchAndStoreInterval(configApplication));
                    }

                    private void fetchAndStoreInterval(ConfigApplication configApplication) {
                        long serverIntervalMS = FirebaseRemoteConfig.getInstance()
                                .getLong(
                                        getBuilder()
                                                .getIntervalFirebaseKey()
                                );
                        // Zero, which Remote Config returns for an unset key, keeps the current
                        // interval and the stored value unchanged.
                        if (serverIntervalMS == 0) {
                            return;
                        }

                        // Updates both the live config and the cached value, so the next launch
                        // starts with the server interval.
                        getBuilder().setShowIntervalMS(serverIntervalMS);
                        PrefHelper.setLong(configApplication, getBuilder().getIntervalFirebaseKey(), serverIntervalMS);
                    }

                });
    }


    /**
     * Reached from the failure listener of requestConsentInfoUpdate; formError is not inspected.
     */
    private void onConsentFormError(Activity activity, OnInitCompleteListener onInitCompleteListener, FormError formError) {
        // Consent info update failed: init AdMob anyway
        initMobileAds(activity, configApplication, onInitCompleteListener);
    }

    /**
     * Runs whether the form was dismissed, never needed or failed to show, so initialization
     * proceeds regardless of formError.
     */
    private void onConsentFormDismissed(Activity activity, OnInitCompleteListener onInitCompleteListener, FormError formError) {
        initMobileAds(activity, configApplication, onInitCompleteListener);
    }

    public final void initAsync(ConfigApplication configApplication, @Nullable OnInitCompleteListener notify) {
        // Only the consent check moves off the calling thread; the listener is posted back to the
        // main thread.
        ThreadExecutor.getInstance().runBackground(() -> notifyAfterInit(configApplication, notify));
    }

    private void notifyAfterInit(ConfigApplication configApplication, OnInitCompleteListener notify) {
        // Wraps the listener so the status is delivered through runMain, whatever thread the SDK
        // callback used.
        initWithConsentCheck(configApplication, status -> {
            ThreadExecutor.getInstance().runMain(() -> {
                if (notify != null) {
                    notify.onInitComplete(status);
                }
            });
        });
    }

    /**
     * activity may be null, as on the non-consent path; then no toPreload call is made.
     */
    public final void initMobileAds(Activity activity, ConfigApplication configApplication, @Nullable OnInitCompleteListener onInitCompleteListener) {
        if (!isEnableAllAd()) {
            if (onInitCompleteListener != null) {
                // With ads disabled, a not-initialized status is reported and the flag is not
                // claimed, so a later call can still initialize.
                onInitCompleteListener.onInitComplete(new InitStatus(false, configApplication.isOnMainProcess(), null));
            }
            return;
        }

        Logger.info(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
        // getAndSet makes repeated or concurrent calls initialize at most once. Later callers get
        // no listener callback from this block.
        if (!mobileAdsInitialized.getAndSet(true)) {
            // Only the main process initializes the SDK. Other processes get status (false, false)
            // while the flag stays claimed.
            if (configApplication.isOnMainProcess()) {

                // The child-directed request configuration is applied before MobileAds.initialize
                // is called.
                if (isForFamilyPolicy()) {
                    setChildDirectedRequestConfig();
                }

                MobileAds
                        .initialize(
                                configApplication.getApplicationContext(),
                                status -> onMobileAdsInitialized(onInitCompleteListener, status)
                        );
            } else {
                if (onInitCompleteListener != null) {
                    onInitCompleteListener.onInitComplete(new InitStatus(false, false, null));
                }
            }
        }

        // Checked on every call, even when the SDK was already initialized; toPreload still fires
        // at most once per instance.
        if (activity != null &&
                activity instanceof ICMPInterface &&
                !toPreloadCalled.getAndSet(true)
        ) {
            ((ICMPInterface) activity).toPreload();
        }
    }


    public final void ensureBuilder() {
        // Logs, then throw null raises a NullPointerException, so config getters cannot run
        // without a stored builder.
        if (adConfigBuilder == null) {
            Logger.error(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
            throw null;
        }
    }


    public final void loadInterstitialAndRewardAds() {
        // Banner and native preloading start from the interstitial result, on failure as well as
        // success, so they begin only after the interstitial attempt ends.
        IntersAdManager.getInstance().loadAdIfNotLoaded(
                configApplication,
                new OnIntersAdLoadCallBack() {
                    @Override
                    public void onAdFailedToLoad(BaseError baseError) {
                        // 加载 Banner 和原生
                        BannerAdManager.getInstance().preloadAllAds(() -> {

                        });
                        NativeAdManager.getInstance().preloadAllAds(() -> {
                        });
                    }

                    @Override
                    public void onAdLoaded(BaseAd<InterstitialAd> ad) {
                        // 加载 Banner 和原生
                        BannerAdManager.getInstance().preloadAllAds(() -> {
                        });
                        NativeAdManager.getInstance().preloadAllAds(() -> {
                        });
                    }
                }
        );

        // Reward and reward-interstitial ads preload here only when their config asks to load
        // after the enter ad.
        if (getRewardAdConfig().isPreloadAfterEnterAd()) {
            RewardAdManager.getInstance().loadAdIfNotLoadedById(configApplication, getRewardAdConfig().getAdIds());
        }

        if (getRewardIntersAdConfig().isPreloadAfterEnterAd()) {
            RewardIntersAdManager.getInstance().loadAdIfNotLoadedById(configApplication, getRewardIntersAdConfig().getAdIds());
        }
    }

    /**
     * 重置失败重试计数
     * 在发起新的预加载前调用，确保每次预加载都从头重试
     */
    public final void resetRetryCounts() {
        // 重置插屏/入场/开屏/激励等广告的重试计数
        if (EnterAdManager.getInstance().hasConfigEnterAdIds()) {
            // Enter IDs come from EnterAdManager's own init config, not from getEnterAdConfig.
            EnterAdManager.getInstance().getInitConfig().getEnterAdIds().resetFailedRetryCount();
        }
        // Each ID group is reset only if configured; primary and backup interstitial IDs keep
        // separate counters.
        if (getIntersAdConfig().getIntersAdIds() != null) {
            getIntersAdConfig().getIntersAdIds().resetFailedRetryCount();
        }
        if (getIntersAdConfig().getIntersBackupAdIds() != null) {
            getIntersAdConfig().getIntersBackupAdIds().resetFailedRetryCount();
        }
        if (getAppOpenAdConfig().getAdIds() != null) {
            getAppOpenAdConfig().getAdIds().resetFailedRetryCount();
        }
        if (getRewardAdConfig().getAdIds() != null) {
            getRewardAdConfig().getAdIds().resetFailedRetryCount();
        }
        if (getRewardIntersAdConfig().getAdIds() != null) {
            getRewardIntersAdConfig().getAdIds().resetFailedRetryCount();
        }
        // 重置 Banner 重试次数
        for (BannerPreloadConfig banner : getBannerAdConfig().getPreloadEntities()) {
            // Each banner and native preload entry keeps its own counter. The lists are iterated
            // without a null check, so getPreloadEntities must not return null.
            banner.getAdIds().resetFailedRetryCount();
        }

        // 重置 Native 重试次数
        for (NativePreloadConfig nativeConfig : getNativeAdConfig().getPreloadEntities()) {
            nativeConfig.getAdIds().resetFailedRetryCount();
        }
    }

    /**
     * Reports initialized and main process as true, since only the main-process branch passes this
     * method to MobileAds.initialize.
     */
    private void onMobileAdsInitialized(OnInitCompleteListener onInitCompleteListener, InitializationStatus initializationStatus) {
        if (onInitCompleteListener != null) {
            onInitCompleteListener.onInitComplete(
                    new InitStatus(
                            true,
                            true,
                            initializationStatus
                    )
            );
        }
    }

    /**
     * A consent request is sent only when the activity implements ICMPInterface; otherwise only
     * the cached canRequestAds state decides whether to initialize.
     */
    public final void requestConsent(Activity activity, ConfigApplication configApplication, @Nullable OnInitCompleteListener onInitCompleteListener) {
        ConsentInformation consentInformation = UserMessagingPlatform
                .getConsentInformation(
                        this.configApplication
                                .getApplicationContext()
                );

        if (activity != null &&
                activity instanceof ICMPInterface) {
            ConsentRequestParameters params = null;

            // Test EEA mode registers the test device ID for ad requests and forces the EEA debug
            // geography for UMP.
            if (isTestEEA()) {
                List<String> testDeviceIds = Arrays
                        .asList(
                                getBuilder()
                                        .getTestDeviceId()
                        );
                RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                        .setTestDeviceIds(testDeviceIds)
                        .build();
                MobileAds.setRequestConfiguration(requestConfiguration);

                try {
                    ConsentDebugSettings debugSettings =
                            new ConsentDebugSettings.Builder(this.configApplication.getApplicationContext())
                                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                                    .addTestDeviceHashedId(
                                            getBuilder()
                                                    .getTestDeviceId()
                                    )
                                    .build();

                    params = new ConsentRequestParameters
                            .Builder()
                            .setConsentDebugSettings(debugSettings)
                            .setTagForUnderAgeOfConsent(isForFamilyPolicy())
                            .build();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                params = new ConsentRequestParameters.Builder()
                        .setTagForUnderAgeOfConsent(isForFamilyPolicy())
                        .build();
            }

            try {
                StringFog.decrypt(new byte[]{}, new byte[]{});

                // The update is asynchronous. Success loads and shows the form if required;
                // failure initializes the SDK anyway.
                consentInformation.requestConsentInfoUpdate(
                        activity,
                        params,
                        () -> AdAdmobBuilder
                                .this
                                .showConsentFormIfRequired(
                                        activity,
                                        onInitCompleteListener
                                ),
                        formError -> AdAdmobBuilder
                                .this
                                .onConsentFormError(
                                        activity,
                                        onInitCompleteListener,
                                        formError)
                );
            } catch (Exception e) {
                // A synchronous exception initializes the SDK directly and skips the canRequestAds
                // check below.
                initMobileAds(activity, this.configApplication, onInitCompleteListener);
                e.printStackTrace();
                return;
            }
        }

        // Checks cached consent right away. If an earlier session already allows ads,
        // initialization starts now without waiting for the update. The later callback path then
        // reaches initMobileAds again but cannot initialize twice.
        if (consentInformation
                .canRequestAds()) {
            initMobileAds(activity, this.configApplication, onInitCompleteListener);
        }
    }


    /**
     * 同意信息更新后，按需加载并展示 UMP 表单。
     *
     * @param activity 用于展示 UMP 表单的 Activity。
     */
    private void showConsentFormIfRequired(Activity activity, OnInitCompleteListener onInitCompleteListener) {
        // UMP calls the listener after the form closes, or immediately when no form is required,
        // so both cases continue to initMobileAds.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                activity,
                formError -> onConsentFormDismissed(activity, onInitCompleteListener, formError)
        );

    }

    public final void setChildDirectedRequestConfig() {
        // Marks all requests as child-directed and caps the maximum ad content rating.
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                .setTagForChildDirectedTreatment(
                        RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
                )
                .setMaxAdContentRating(StringFog.decrypt(new byte[]{}, new byte[]{}))
                .build();

        MobileAds.setRequestConfiguration(requestConfiguration);
    }


    /**
     * Returns an empty string when the package is not found; versionName itself may be null, which
     * then ends up in the preference key.
     */
    public static String getAppVersionName(Context context) {
        String string = "";
        try {
            PackageInfo packageInfo = context
                    .getPackageManager()
                    .getPackageInfo(
                            context.getPackageName(),
                            0
                    );
            string = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return string;
    }


    /**
     * Rechecks the enable control, because it is asked on every call and may have changed since
     * build.
     */
    private void notifyInitAndOpenAd(OnInitCompleteListener onInitCompleteListener, ConfigApplication configApplication, InitStatus status) {
        if (!isEnableAllAd()) {
            if (onInitCompleteListener != null) {
                onInitCompleteListener.onInitComplete(status);
            }
            return;
        }

        // Open ads are set up before the listener runs, so callers can rely on that setup when
        // notified.
        AppOpenAdManager
                .getInstance()
                .initOpenAd(
                        configApplication,
                        getAppOpenAdConfig()
                                .getAdIds()
                );
        if (onInitCompleteListener != null) {
            onInitCompleteListener.onInitComplete(status);
        }
    }

}
