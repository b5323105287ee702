/*
 * Sets up the application at process start: analytics, the HTTP cache path and app identity values
 * in Constants, then the ad library with its interstitial, enter, app-open, banner and native
 * configs. A lifecycle listener shows an app-open ad on the top activity each time the app returns
 * to the foreground, but skips the first start. On the first launch after install, it also records
 * that the user is new and stores the end of that day.
 */
package com.sky.free.music;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.obdatra.app.lib.ads.AdAdmobBuilder;
import com.obdatra.app.lib.ads.AdConfigBuilder;
import com.obdatra.app.lib.ads.bannerAd.BannerAdInitConfig;
import com.obdatra.app.lib.ads.base.BaseFullscreenAdManager;
import com.obdatra.app.lib.ads.enterAd.EnterAdInitConfig;
import com.obdatra.app.lib.ads.interstitial.IntersAdInitConfig;
import com.obdatra.app.lib.ads.nativeAd.NativeAdInitConfig;
import com.obdatra.app.lib.ads.openAd.AppOpenAdInitConfig;
import com.obdatra.app.lib.ads.openAd.AppOpenAdManager;
import com.obdatra.app.lib.ads.openAd.OnAppOpenAdShowCallback;
import com.obdatra.app.lib.promote.Analytics;
import com.obdatra.app.lib.util.PrefHelper;
import com.sky.free.music.ad.AdConfig;
import com.sky.free.music.callback.CheckAppOpenAdShowView;
import com.sky.free.music.youtube.global.Constants;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Locale;

import promote.core.ApplicationLifecycleListener;
import promote.core.ConfigApplication;
import promote.core.window.FloatWindowManager;
import studio.zenbeno.util.StudioUtil;

public class App extends ConfigApplication {

    private static final String TAG = "App";
    private static final String UMENG_APP_KEY = "free_music_app_key";
    private static final String UMENG_CHANNEL = "default";

    @Override
    public void onCreate() {
        // The parent class's setup runs first, before any of the services below.
        super.onCreate();
        Analytics.initUM(this, UMENG_APP_KEY, UMENG_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, null);
        Constants.sHttpCacheFile = new File(getCacheDir(), "http");
        Constants.sPkgName = getPackageName();
        // Computed once here and kept in Constants for later requests.
        Constants.sSHA1 = getSigningSha1();
        // The callback logs only whether init completed; a null status logs false.
        AdAdmobBuilder.getInstance().build(this, new AdConfigBuilder.Builder()
                        .addIntersAdConfig(new IntersAdInitConfig().setIntersAdIds(AdConfig.MusicNew_Inter_All))
                        .addEnterAdConfig(new EnterAdInitConfig(AdConfig.MusicNew_Open_All, EnterAdInitConfig.ENTER_MODE_OPENAD))
                        .addAppOpenAdConfig(new AppOpenAdInitConfig().setAdIds(AdConfig.MusicNew_AppOpen_All))
                        .addBannerAdConfig(new BannerAdInitConfig())
                        .addNativeAdConfig(new NativeAdInitConfig())
                        .build(),
                status -> logJ("ads initialized: " + (status != null && status.isCompleted())));
        addApplicationLifecycleListener(new ApplicationLifecycleListener() {
            // Set by onCreateApp, so the first onStartApp after it is skipped; if onCreateApp
            // never arrived, even the first start would show the ad.
            private boolean firstStart;

            @Override
            public void onCreateApp() {
                firstStart = true;
            }

            // The enter ad covers the first start; each return from the background gets the app-open ad.
            @Override
            public void onStartApp() {
                if (firstStart) {
                    firstStart = false;
                } else {
                    // getTopActivity may return null, which showAppOpenAd handles by returning.
                    showAppOpenAd(FloatWindowManager.getTopActivity());
                }
            }

            @Override
            public void onResumeApp() {
            }

            @Override
            public void onPauseApp() {
            }

            @Override
            public void onStopApp() {
            }

            @Override
            public void onDestroyApp() {
            }
        });
        if (StudioUtil.isFirstTimeOpen(this)) {
            StudioUtil.setFirstTimeOpen(this, false);
            // The rate prompt counts its days from the end of the install day.
            Calendar endOfDay = Calendar.getInstance();
            // An install at 14:05 stores 23:59:59.999 of that day in the device's time zone.
            endOfDay.set(Calendar.HOUR_OF_DAY, 23);
            endOfDay.set(Calendar.MINUTE, 59);
            endOfDay.set(Calendar.SECOND, 59);
            endOfDay.set(Calendar.MILLISECOND, 999);
            PrefHelper.setBoolean(this, Constants.SPKey.IS_NEW_INSTALL_USER, true);
            PrefHelper.setLong(this, Constants.SPKey.USER_INSTALL_DATE_END_TIME, endOfDay.getTimeInMillis());
        }
    }

    private static void showAppOpenAd(Activity top) {
        // Skips when there is no activity, when another full-screen ad is up, or when the activity
        // opts out through CheckAppOpenAdShowView.
        if (top == null || BaseFullscreenAdManager.isShowingFullScreenAd()
                || (top instanceof CheckAppOpenAdShowView && ((CheckAppOpenAdShowView) top).notShowOpenAd())) {
            return;
        }
        // No loading dialog (null, 0 ms, timing 0), so the ad shows at once; true asks for a
        // reload after close, and the callback takes no further action.
        AppOpenAdManager.getInstance().showOpenAdWithLoading(top, AdConfig.MusicNew_AppOpen_All, "AppOpen", null,
                0, 0, true, false, new OnAppOpenAdShowCallback() {
                    @Override
                    public void nextActionAfterClosedOrFailed(boolean willLoadNextAd) {
                    }
                });
    }

    // The SHA-1 of the signing certificate in hex, as the YouTube API expects it; "" when there is none.
    private String getSigningSha1() {
        try {
            Signature[] signatures = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null && signatures.length > 0) {
                // Only the first signature is hashed.
                byte[] digest = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
                // BigInteger drops leading zeros, so %040X pads back to 40 uppercase hex digits; a
                // digest that starts with byte 0x0A would otherwise print only 39 digits, and
                // signum 1 keeps the number positive.
                return String.format("%040X", new BigInteger(1, digest));
            }
        } catch (Exception e) {
            // Any lookup or digest error falls through to the empty result.
            e.printStackTrace();
        }
        return "";
    }

    public static void logJ(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Builds the path only; the file is not created.
     */
    public static File getFile(String name) {
        return new File(getContext().getFilesDir(), name);
    }

    public boolean isCN() {
        // Compares only the default locale's country with CN and ignores the language.
        return Locale.CHINA.getCountry().equals(Locale.getDefault().getCountry());
    }
}
