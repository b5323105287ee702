/*
 * Loads app-open ads through the SDK and shows them, with an optional loading dialog first. loadAd
 * marks the AdIds as loading, sends the request with the configured timeout, and passes the
 * outcome first to the base-class callback and then to the loaded or failed listeners.
 * showOpenAdWithLoading shows an ad only when ads are enabled and a loaded ad is cached; otherwise
 * it reports a failure and starts a load. One eagerly created instance serves the whole app.
 */
package com.obdatra.app.lib.ads.openAd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.appopen.AppOpenAdLoadCallback;
import com.obdatra.app.lib.ads.AdConstant;
import com.obdatra.app.lib.ads.AdAdmobBuilder;
import com.obdatra.app.lib.ads.AdIds;
import com.obdatra.app.lib.ads.base.BaseAd;
import com.obdatra.app.lib.ads.base.BaseFullscreenAdManager;
import com.obdatra.app.lib.ads.base.BaseFullscreenLoadConfig;
import com.obdatra.app.lib.ads.base.BaseShowWithDialogConfig;
import com.obdatra.app.lib.executor.ThreadExecutor;

/**
 * App-open ads: preloaded once the SDK is up, shown as the enter ad and on each return to the app.
 */
public class AppOpenAdManager extends BaseFullscreenAdManager<
        AppOpenAd,
        BaseFullscreenLoadConfig,
        OnAppOpenAdLoadCallback,
        OnAppOpenAdShowCallback,
        BaseShowWithDialogConfig,
        AppOpenAdInitConfig> {

    private static final AppOpenAdManager instance = new AppOpenAdManager();

    public static AppOpenAdManager getInstance() {
        return instance;
    }

    @Override
    public AppOpenAdInitConfig getInitConfig() {
        return AdAdmobBuilder.getInstance().getAppOpenAdConfig();
    }

    @Override
    public int getAdType() {
        return AdConstant.AD_TYPE_OPEN_AD;
    }

    @Override
    public BaseFullscreenLoadConfig createLoadConfig(AdIds adIds, boolean isForceToReLoadingProcess) {
        return new BaseFullscreenLoadConfig(adIds, isForceToReLoadingProcess);
    }

    public void initOpenAd(Context context, AdIds adIds) {
        // Null ids are skipped, so an unset unit never reaches the SDK.
        if (adIds != null) {
            loadAdIfNotLoadedById(context, adIds);
        }
    }

    @Override
    public void loadAd(Context context, BaseFullscreenLoadConfig config, OnAppOpenAdLoadCallback callback) {
        AdIds adIds = config.getAdIds();
        // Status 0 marks the request as in flight, so needToLoadAd stays false until it ends; the
        // lifetime comes from the open-ad init config rather than the AdIds default.
        adIds.updateStatus(0).setMaxExpireTime(getInitConfig().getExpireTimeMS());
        adIds.setLastLoadTimestamp(System.currentTimeMillis());
        onLoadRequested(adIds);
        AdLoadCallback<AppOpenAd> result = createAdLoadCallback(context, config, callback);
        // The HTTP timeout comes from the init config, 10000 ms unless changed.
        AppOpenAd.load(context, adIds.getUnitId(),
                new AdRequest.Builder().setHttpTimeoutMillis(getInitConfig().getAdRequestTimeoutMS()).build(),
                new AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // The base callback handles the ad before the listeners hear of it.
                        result.onAdLoaded(ad);
                        notifyAdLoaded(new BaseAd<>(ad));
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        result.onAdFailedToLoad(error);
                        // A failure follows the same order: the base callback first, then
                        // baseOnAdLoadFailed.
                        baseOnAdLoadFailed(error);
                    }
                });
    }

    /**
     * Shows the loaded ad; with timing 1 the loading dialog is shown for loadingMS first. Timing 2, the
     * dialog after the ad closes, is the caller's, in nextActionAfterClosedOrFailed.
     */
    public void showOpenAdWithLoading(Activity activity, AdIds adIds, String placement, Dialog loadingDialog,
                                      long loadingMS, int loadingTiming, boolean reloadAfterClose,
                                      boolean overrideInterval, @NonNull OnAppOpenAdShowCallback callback) {
        AppOpenAd ad = getAd(adIds);
        // A null adIds also ends up here, because getAd returns null for it.
        if (!AdAdmobBuilder.getInstance().isEnableAllAd() || ad == null || !isLoaded(adIds)) {
            // The error is null here, since no SDK error exists for an ad that was never loaded.
            callback.onAdFailedToShow(null);
            callback.nextActionAfterClosedOrFailed(false);
            if (adIds != null) {
                // A show that could not happen still starts a load, using the application context,
                // so a later attempt may find an ad ready.
                loadAdIfNotLoadedById(activity.getApplicationContext(), adIds);
            }
            return;
        }
        BaseShowWithDialogConfig config = new BaseShowWithDialogConfig(adIds, placement, loadingDialog, loadingMS,
                loadingTiming, false, reloadAfterClose);
        onShowRequested(activity, adIds, placement);
        callback.beforeShowIfLoaded(new BaseAd<>(ad));
        // Set before show so that the show's events reach the content callback built for this
        // config.
        ad.setFullScreenContentCallback(createFullScreenContentCallback(activity.getApplicationContext(), config, callback));
        // Without a dialog the timing is ignored and the ad shows at once, as with App's call,
        // which passes null, 0 and 0.
        if (loadingDialog != null && loadingTiming == AdConstant.LOADING_BEFORE_SHOW) {
            loadingDialog.show();
            // After loadingMS, on the main thread, the dialog is dismissed before the ad shows, so
            // it never sits over the ad.
            ThreadExecutor.getInstance().postDelayed(() -> {
                loadingDialog.dismiss();
                ad.show(activity);
            }, loadingMS);
        } else {
            ad.show(activity);
        }
    }
}
