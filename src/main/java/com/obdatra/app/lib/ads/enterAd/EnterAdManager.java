/*
 * Routes the app-entry ad through either the interstitial manager or the app-open manager, chosen
 * by the enter-ad type in the init config that AdAdmobBuilder holds. Loads go through loadAd,
 * which checks the global ad switch, picks loadIntersAd or loadAppOpenAd and wraps the platform ad
 * into an AdmobEnterAd kept in admobEnterAd. Shows build an EnterAdShowConfig and go through
 * showEnterAdByType, which picks showIntersAd or showAppOpenAd; these adapt the caller's EnterAd
 * callbacks to the underlying managers' callbacks. State lives in the single shared instance and
 * in the builder's config, read afresh on each call.
 */
package com.obdatra.app.lib.ads.enterAd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.obdatra.app.lib.ads.AdConstant;
import com.obdatra.app.lib.ads.AdAdmobBuilder;
import com.obdatra.app.lib.ads.AdIds;
import com.obdatra.app.lib.ads.StringFog;
import com.obdatra.app.lib.ads.base.BaseAd;
import com.obdatra.app.lib.ads.base.BaseError;
import com.obdatra.app.lib.ads.base.BaseFullscreenAdManager;
import com.obdatra.app.lib.ads.base.IFullScreenAdLoadCallback;
import com.obdatra.app.lib.ads.base.IFullScreenAdShowCallback;
import com.obdatra.app.lib.ads.interstitial.IntersAdManager;
import com.obdatra.app.lib.ads.interstitial.OnIntersAdLoadCallBack;
import com.obdatra.app.lib.ads.interstitial.OnIntersShowCallBack;
import com.obdatra.app.lib.ads.openAd.AppOpenAdManager;
import com.obdatra.app.lib.ads.openAd.OnAppOpenAdLoadCallback;
import com.obdatra.app.lib.ads.openAd.OnAppOpenAdShowCallback;
import com.obdatra.app.lib.executor.ThreadExecutor;
import com.obdatra.app.lib.util.Logger;

/**
 * 进入应用时的广告管理（插屏广告或开屏广告）。
 */
public class EnterAdManager extends BaseFullscreenAdManager<EnterAd, EnterAdLoadConfig, OnEnterAdLoadCallBack, OnEnterAdShowCallBack, EnterAdShowConfig, EnterAdInitConfig> {

    /**
     * Created eagerly when the class loads; getInstance only returns it, so the synchronized
     * keyword guards no setup.
     */
    public final static EnterAdManager instance = new EnterAdManager();

    public synchronized static EnterAdManager getInstance() {
        return instance;
    }

    /**
     * Holds the most recent enter ad loaded through loadIntersAd or loadAppOpenAd; each success
     * replaces it, and nothing in this class clears it.
     */
    public AdmobEnterAd admobEnterAd = null;

    /**
     * @return true：广告已加载
     */
    public boolean isLoaded() {
        // Checks the IDs from the init config, so this reflects the configured enter ad and not
        // any IDs a caller loaded by hand.
        return isLoaded(getInitConfig().getEnterAdIds());
    }

    /**
     * @return 入屏广告的初始化配置
     */
    @Override
    public EnterAdInitConfig getInitConfig() {
        // Fetched from AdAdmobBuilder on every call, so the type and IDs every method below reads
        // are whatever the builder holds at that moment.
        return AdAdmobBuilder.getInstance().getEnterAdConfig();
    }

    /**
     * 加载广告，使用getInitConfig().getEnterAdIds()
     *
     * @param context  context
     * @param callBack 加载广告的回调
     */
    public void loadEnterAd(Context context, @Nullable OnEnterAdLoadCallBack callBack) {
        // Uses forceReload false, so loadAd takes the load-if-not-loaded route for these IDs.
        loadAd(context, new EnterAdLoadConfig(getInitConfig().getEnterAdIds(), false), callBack);
    }

    /**
     * 显示入屏广告，使用{@link EnterAdInitConfig#getEnterAdIds()}，不显示加载动画
     *
     * @param activity  activity
     * @param eventName 显示位置或其他描述
     */
    public void showEnterAd(Activity activity, String eventName) {
        // No callback is given, so show results are not reported to anyone.
        showEnterAd(activity, eventName, null);
    }

    /**
     * 显示入屏广告，使用{@link EnterAdInitConfig#getEnterAdIds()}，不显示加载动画
     *
     * @param activity         activity
     * @param eventName        显示位置或其他描述
     * @param onShowCompatCall 显示回调
     */
    public void showEnterAd(Activity activity, String eventName, OnEnterAdShowCallBack onShowCompatCall) {
        // The three-argument EnterAdShowConfig gives no loading dialog, timing 0, a 1000 ms dialog
        // time, no immersive mode and reload after close.
        showEnterAdByType(activity, new EnterAdShowConfig(getInitConfig().getEnterAdIds(), eventName, false), onShowCompatCall);
    }

    /**
     * 显示入屏广告，使用{@link EnterAdInitConfig#getEnterAdIds()}，
     * 动画时长使用{@link EnterAdInitConfig#getShowLoadingAnimationMS()}
     *
     * @param activity    activity
     * @param eventName   显示位置或其他描述
     * @param loadingView 动画视图
     * @param adCallBack  显示回调
     */
    public void showEnterAdWithLoading(Activity activity, String eventName, Dialog loadingView, OnEnterAdShowCallBack adCallBack) {
        // Passes timing 0x1 and the init config's animation time, e.g. 1000 ms when it was not
        // changed.
        showEnterAdWithLoading(activity, eventName, loadingView, getInitConfig().getShowLoadingAnimationMS(), 0x1, adCallBack);
    }


    /**
     * 显示入屏广告，使用{@link EnterAdInitConfig#getEnterAdIds()}
     *
     * @param activity    activity
     * @param eventName   显示位置或其他描述
     * @param loadingView 动画视图
     * @param showTiming  显示的时机（开始加载/加载完成）
     * @param adCallBack  显示回调
     */
    public void showEnterAdWithLoading(Activity activity, String eventName, Dialog loadingView, int showTiming, OnEnterAdShowCallBack adCallBack) {
        // Like the four-argument form, but the caller picks the timing.
        showEnterAdWithLoading(activity, eventName, loadingView, getInitConfig().getShowLoadingAnimationMS(), showTiming, adCallBack);
    }

    /**
     * 显示入屏广告，使用{@link EnterAdInitConfig#getEnterAdIds()}
     *
     * @param activity    activity
     * @param eventName   显示位置或其他描述
     * @param loadingView 动画视图
     * @param showTime    动画显示时长
     * @param showTiming  显示的时机（开始加载/加载完成）
     * @param adCallBack  显示回调
     */
    public void showEnterAdWithLoading(Activity activity, String eventName, Dialog loadingView, long showTime, int showTiming, OnEnterAdShowCallBack adCallBack) {
        // Immersive mode is always off here and reload after close always on.
        showEnterAdByType(activity, new EnterAdShowConfig(getInitConfig().getEnterAdIds(), eventName, loadingView, showTime, showTiming, false, true), adCallBack);
    }

    /**
     * 按配置的广告类型显示入屏广告
     *
     * @param activity         activity
     * @param enterShowConfig  显示广告的配置信息
     * @param onShowCompatCall 显示回调
     */
    public void showEnterAdByType(Activity activity, EnterAdShowConfig enterShowConfig, OnEnterAdShowCallBack onShowCompatCall) {
        // With all ads disabled the caller gets a failed show with a null error, then a follow-up
        // with willLoadNextAd false, and nothing is shown.
        if (!AdAdmobBuilder.getInstance().isEnableAllAd()) {
            if (onShowCompatCall != null) {
                onShowCompatCall.onAdFailedToShow(null);
                onShowCompatCall.nextActionAfterClosedOrFailed(false);
            }
            return;
        }
        // The branch reads the type and IDs from the init config, not from enterShowConfig; the
        // IDs the show config carries are only passed on in the app-open path.
        if (getInitConfig().getEnterAdType() == EnterAdInitConfig.ENTER_MODE_INTERSAD && getInitConfig().getEnterAdIds() != null) {
            Logger.i(BaseFullscreenAdManager.LOG_TAG, StringFog.decrypt(new byte[]{}, new byte[]{}));
            showIntersAd(activity, enterShowConfig, onShowCompatCall);
        } else if (getInitConfig().getEnterAdType() == EnterAdInitConfig.ENTER_MODE_OPENAD && getInitConfig().getEnterAdIds() != null) {
            Logger.i(BaseFullscreenAdManager.LOG_TAG, StringFog.decrypt(new byte[]{}, new byte[]{}));
            showAppOpenAd(activity, enterShowConfig, onShowCompatCall);
        } else {
            Logger.i(BaseFullscreenAdManager.LOG_TAG, StringFog.decrypt(new byte[]{}, new byte[]{}));
            // An unknown type or missing IDs falls back to the interstitial path, unlike loadAd,
            // which reports a load failure in the same case.
            showIntersAd(activity, enterShowConfig, onShowCompatCall);
        }
    }

    /**
     * 展示App打开广告
     *
     * @param activity   activity
     * @param config     显示广告的配置信息
     * @param adCallBack 显示回调
     */
    public final void showAppOpenAd(Activity activity, EnterAdShowConfig config, IFullScreenAdShowCallback<EnterAd> adCallBack) {
        // Adapts app-open callbacks to the caller's EnterAd callback; every forward is skipped
        // when adCallBack is null.
        OnAppOpenAdShowCallback showCallBack = new OnAppOpenAdShowCallback() {
            @Override
            public void beforeShowIfLoaded(@NonNull BaseAd<AppOpenAd> adAdmobAd) {
                if (adCallBack != null) {
                    // The app-open ad is rewrapped as an EnterAd tagged ENTER_MODE_OPENAD, so the
                    // caller sees the same wrapper type for both ad kinds.
                    adCallBack.beforeShowIfLoaded(new AdmobEnterAd(new EnterAd(EnterAdInitConfig.ENTER_MODE_OPENAD, adAdmobAd.getAd())));
                }
            }

            @Override
            public void onAdImpression() {
                if (adCallBack != null) {
                    adCallBack.onAdImpression();
                }
            }

            @Override
            public void onAdShowed() {
                if (adCallBack != null) {
                    adCallBack.onAdShowed();
                }
            }

            @Override
            public void onAdFailedToShow(BaseError adError) {
                if (adCallBack != null) {
                    adCallBack.onAdFailedToShow(adError);
                }
            }

            @Override
            public void onAdClosed() {
                if (adCallBack != null) {
                    adCallBack.onAdClosed();
                }
            }

            @Override
            public void onAdClicked() {
                if (adCallBack != null) {
                    adCallBack.onAdClicked();
                }
            }

            // The dialog step runs only when the timing matches, a dialog is set and a next ad
            // will load; in that case the caller hears nothing until the delay ends.
            @Override
            public void nextActionAfterClosedOrFailed(boolean willLoadNextAd) {
                // Timing 2: the loading dialog shows after the ad closes, as for the interstitial.
                if (config.getLoadingDialogTiming() == AdConstant.LOADING_AFTER_CLOSED && config.getLoadingDialog() != null && willLoadNextAd) {
                    config.getLoadingDialog().show();
                    // After showLoadingDialogMS, e.g. 1000 ms, the dialog is dismissed and the
                    // caller gets true; the early return below keeps the caller from being told
                    // twice.
                    ThreadExecutor.getInstance().postDelayed(() -> {
                        config.getLoadingDialog().dismiss();
                        if (adCallBack != null) {
                            adCallBack.nextActionAfterClosedOrFailed(true);
                        }
                    }, config.getShowLoadingDialogMS());
                    return;
                }
                if (adCallBack != null) {
                    // Reached when the timing differs, no dialog is set or no next ad will load;
                    // the flag is forwarded unchanged.
                    adCallBack.nextActionAfterClosedOrFailed(willLoadNextAd);
                }
            }
        };
        // Hands the show config's IDs, placement, dialog settings and reload flag to
        // AppOpenAdManager together with the adapter above.
        AppOpenAdManager.getInstance().showOpenAdWithLoading(activity, config.getAdIds(), config.getPlacement(),
                config.getLoadingDialog(), config.getShowLoadingDialogMS(), config.getLoadingDialogTiming(), config.isReloadAfterClose(), true,
                showCallBack
        );
    }

    /**
     * 展示插页广告
     *
     * @param activity   activity
     * @param config     显示广告的配置信息
     * @param adCallBack 显示回调
     */
    public final void showIntersAd(Activity activity, EnterAdShowConfig config, IFullScreenAdShowCallback<EnterAd> adCallBack) {

        // Plain pass-through adapter; unlike the app-open adapter, its follow-up forwards
        // willLoadNextAd at once with no dialog step.
        OnIntersShowCallBack showCallBack = new OnIntersShowCallBack() {
            @Override
            public void beforeShowIfLoaded(@NonNull BaseAd<InterstitialAd> adAdmobAd) {
                if (adCallBack != null) {
                    // Tagged ENTER_MODE_INTERSAD so callers can tell which getter of EnterAd holds
                    // the ad.
                    adCallBack.beforeShowIfLoaded(new AdmobEnterAd(new EnterAd(EnterAdInitConfig.ENTER_MODE_INTERSAD, adAdmobAd.getAd())));
                }
            }

            @Override
            public void onAdImpression() {
                if (adCallBack != null) {
                    adCallBack.onAdImpression();
                }
            }

            @Override
            public void onAdShowed() {
                if (adCallBack != null) {
                    adCallBack.onAdShowed();
                }
            }

            @Override
            public void onAdFailedToShow(BaseError adError) {
                if (adCallBack != null) {
                    adCallBack.onAdFailedToShow(adError);
                }
            }

            @Override
            public void onAdClosed() {
                if (adCallBack != null) {
                    adCallBack.onAdClosed();
                }
            }

            @Override
            public void onAdClicked() {
                if (adCallBack != null) {
                    adCallBack.onAdClicked();
                }
            }

            @Override
            public void nextActionAfterClosedOrFailed(boolean willLoadNextAd) {
                if (adCallBack != null) {
                    adCallBack.nextActionAfterClosedOrFailed(willLoadNextAd);
                }
            }
        };
        // With usable configured IDs the interstitial is shown for those IDs; otherwise the
        // overload without IDs gets the same placement, dialog and reload settings.
        if (hasConfigEnterAdIds()) {
            IntersAdManager.getInstance().showIntersAdWithLoading(activity, getInitConfig().getEnterAdIds(),
                    config.getPlacement(),
                    config.getLoadingDialog(), config.getShowLoadingDialogMS(), config.getLoadingDialogTiming(), config.isReloadAfterClose(),
                    showCallBack
            );
        } else {
            IntersAdManager.getInstance().showIntersAdWithLoading(activity,
                    config.getPlacement(),
                    config.getLoadingDialog(), config.getShowLoadingDialogMS(), config.getLoadingDialogTiming(), config.isReloadAfterClose(),
                    showCallBack
            );
        }
    }


    /**
     * 存在配置了入屏广告的ID
     */
    public boolean hasConfigEnterAdIds() {
        // True only when IDs exist and their unit ID is neither null nor empty, as
        // TextUtils.isEmpty treats both as empty.
        return getInitConfig().getEnterAdIds() != null && !TextUtils.isEmpty(getInitConfig().getEnterAdIds().getUnitId());
    }


    /* *********************************************************** */
    /*                              API                            */
    /* *********************************************************** */

    @Override
    public boolean isLoaded(AdIds adIds) {
        // Same type choice as the show and load paths; a null adIds or an unknown type falls back
        // to asking whether any interstitial is available.
        if (getInitConfig().getEnterAdType() == EnterAdInitConfig.ENTER_MODE_INTERSAD && adIds != null) {
            return IntersAdManager.getInstance().isLoaded(adIds);
        } else if (getInitConfig().getEnterAdType() == EnterAdInitConfig.ENTER_MODE_OPENAD && adIds != null) {
            return AppOpenAdManager.getInstance().isLoaded(adIds);
        } else {
            return IntersAdManager.getInstance().isIntersAvailable();
        }
    }

    @Override
    public int getAdType() {
        // Identifies this manager's ads by AD_TYPE_ENTER_AD.
        return AdConstant.AD_TYPE_ENTER_AD;
    }

    /**
     * 创建广告加载配置
     */
    @Override
    public EnterAdLoadConfig createLoadConfig(AdIds adIds, boolean forceReload) {
        // Builds the load config used by the shared base class, keeping both arguments as given.
        return new EnterAdLoadConfig(adIds, forceReload);
    }

    /**
     * 加载广告
     */
    @Override
    public void loadAd(Context context, EnterAdLoadConfig config, @Nullable OnEnterAdLoadCallBack callBack) {
        // With all ads disabled the callback gets a load failure with a null error and no load
        // starts.
        if (!AdAdmobBuilder.getInstance().isEnableAllAd()) {
            if (callBack != null) {
                callBack.onAdFailedToLoad(null);
            }
            return;
        }
        if (getInitConfig().getEnterAdType() == EnterAdInitConfig.ENTER_MODE_INTERSAD && getInitConfig().getEnterAdIds() != null) {
            Logger.i(BaseFullscreenAdManager.LOG_TAG,
                    StringFog.decrypt(new byte[]{}, new byte[]{}));
            // The branch is chosen from the init config, but the load itself uses the IDs and
            // force flag from the passed config.
            loadIntersAd(context, config.getAdIds(), config.isForceReLoad(), callBack);
        } else if (getInitConfig().getEnterAdType() == EnterAdInitConfig.ENTER_MODE_OPENAD && getInitConfig().getEnterAdIds() != null) {
            Logger.i(BaseFullscreenAdManager.LOG_TAG,
                    StringFog.decrypt(new byte[]{}, new byte[]{}));
            loadAppOpenAd(context, config.getAdIds(), config.isForceReLoad(), callBack);
        } else {
            Logger.i(BaseFullscreenAdManager.LOG_TAG,
                    StringFog.decrypt(new byte[]{}, new byte[]{}));
            // Unknown type or missing IDs: the load fails at once with a null error.
            if (callBack != null) {
                callBack.onAdFailedToLoad(null);
            }
        }
    }


    /**
     * 加载App Open广告
     *
     * @param context             context
     * @param forceToLoadAdIds    广告ID
     * @param isShouldForceToLoad true：强制重新加载；false：未加载时才加载
     * @param callBack            加载回调
     */
    public final void loadAppOpenAd(Context context, AdIds forceToLoadAdIds, boolean isShouldForceToLoad, @Nullable IFullScreenAdLoadCallback<EnterAd> callBack) {
        // Adapts app-open load results; the error is forwarded as received.
        OnAppOpenAdLoadCallback adCallBack = new OnAppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(BaseError error) {
                if (callBack != null) {
                    callBack.onAdFailedToLoad(error);
                }
            }

            @Override
            public void onAdLoaded(BaseAd<AppOpenAd> adAdmobAd) {
                // Stored before the callback runs, so a callback reading admobEnterAd already sees
                // this ad.
                admobEnterAd = new AdmobEnterAd(new EnterAd(EnterAdInitConfig.ENTER_MODE_OPENAD, adAdmobAd.getAd()));
                if (callBack != null) {
                    callBack.onAdLoaded(admobEnterAd);
                }
            }
        };
        if (isShouldForceToLoad) {
            AppOpenAdManager.getInstance().forceToLoadAd(context, forceToLoadAdIds, adCallBack);
        } else {
            AppOpenAdManager.getInstance().loadAdIfNotLoadedById(context, forceToLoadAdIds, adCallBack);
        }
    }


    /**
     * 加载插页广告
     *
     * @param context             context
     * @param forceToLoadAdIds    广告ID
     * @param isShouldForceToLoad true：强制重新加载；false：未加载时才加载
     * @param callBack            加载回调
     */
    public final void loadIntersAd(Context context, AdIds forceToLoadAdIds, boolean isShouldForceToLoad, @Nullable IFullScreenAdLoadCallback<EnterAd> callBack) {
        OnIntersAdLoadCallBack adCallBack = new OnIntersAdLoadCallBack() {
            @Override
            public void onAdFailedToLoad(BaseError error) {
                if (callBack != null) {
                    callBack.onAdFailedToLoad(error);
                }
            }

            @Override
            public void onAdLoaded(BaseAd<InterstitialAd> adAdmobAd) {
                // Same as the app-open path, but the wrapper is tagged ENTER_MODE_INTERSAD.
                admobEnterAd = new AdmobEnterAd(new EnterAd(EnterAdInitConfig.ENTER_MODE_INTERSAD, adAdmobAd.getAd()));
                if (callBack != null) {
                    callBack.onAdLoaded(admobEnterAd);
                }
            }
        };
        // The force flag chooses between forceToLoadAd and loadAdIfNotLoadedById on
        // IntersAdManager, as the app-open path does on AppOpenAdManager.
        if (isShouldForceToLoad) {
            IntersAdManager.getInstance().forceToLoadAd(context, forceToLoadAdIds, adCallBack);
        } else {
            IntersAdManager.getInstance().loadAdIfNotLoadedById(context, forceToLoadAdIds, adCallBack);
        }
    }

}
