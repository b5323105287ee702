/*
 * Runs the main screen: it shows a banner and a native ad, asks for permissions and starts the ads
 * setup. onCreate sets up both ads. The policy prompt then calls start(), or onCreate calls
 * start() itself. start() checks for an app update, requests the audio and notification
 * permissions, and retries the ads SDK setup with this activity as its ICMPInterface. The ads
 * builder calls back toPreload(), which preloads ads and then shows the enter ad. The lifecycle
 * methods resume, pause and tear down both ads, and EventBus messages open the rate dialog or open
 * and close a blocking ad loading dialog.
 */
package com.sky.free.music.ui.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obdatra.app.lib.ads.AdAdmobBuilder;
import com.obdatra.app.lib.ads.ICMPInterface;
import com.obdatra.app.lib.ads.bannerAd.BannerAdManager;
import com.obdatra.app.lib.ads.enterAd.EnterAdManager;
import com.obdatra.app.lib.ads.listener.OnPreloadAdsCallback;
import com.sky.free.music.R;
import com.sky.free.music.dialogs.AppUpdateDialog;
import com.sky.free.music.dialogs.PopDialogRate;
import com.sky.free.music.ui.viewholder.NativeAdViewHolder;
import com.sky.free.music.util.AnalyticsManager;
import com.sky.free.music.util.PermissionUtil;
import com.sky.free.music.youtube.bean.MsgBean;
import com.sky.free.music.youtube.global.Constants;
import com.sky.free.music.youtube.util.AdUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import promote.core.update.AppUpdateManager;
import studio.zenbeno.util.StudioUtil;

public class MainActivity extends AppCompatActivity implements ICMPInterface {

    /**
     * Built once in onCreate, and onResume, onPause and onDestroy all forward to it, so they rely
     * on onCreate having run first.
     */
    private NativeAdViewHolder nativeAdViewHolder;
    private ViewGroup bannerContainer;
    /**
     * Created on the first SHOW_AD_DIALOG message and reused after that; it stays null until then.
     */
    private Dialog adDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registers onMessage; onDestroy unregisters it, so a destroyed activity gets no more
        // messages.
        EventBus.getDefault().register(this);
        bannerContainer = findViewById(R.id.main_banner_container);
        // The callback makes the container visible; until it runs, the container keeps the
        // visibility its layout gives it.
        AdUtil.initBannerAd(this, bannerContainer, "Main",
                banner -> bannerContainer.setVisibility(View.VISIBLE));
        nativeAdViewHolder = new NativeAdViewHolder(findViewById(R.id.native_ad_card));
        // The prompt comes back after a rotation; start() runs directly only on a fresh create.
        if (!StudioUtil.showPromptPolicyDialogIfNecessary(this, R.drawable.ic_logo, this::start)
                && savedInstanceState == null) {
            start();
        }
    }

    private void start() {
        AppUpdateManager.getInstance().showAppUpdate(this, new AppUpdateDialog(this));
        // Only a grant is reported to analytics; a denial does nothing here.
        PermissionUtil.requestReadMediaAudioPermission(granted -> {
            if (granted) {
                AnalyticsManager.storage_per_allow();
            }
        }, this);
        PermissionUtil.requestPostNotificationPermission(this);
        // This activity is passed in, so the ads builder can call back toPreload() or
        // requestCMPInfoFailed() once its consent step ends.
        AdAdmobBuilder.getInstance().retryInitAdmobSDK(this);
    }

    @Override
    public void toPreload() {
        // Both outcome callbacks are left empty. Only next(), which the builder calls after either
        // one, shows the enter ad.
        AdAdmobBuilder.getInstance().preloadAds(new OnPreloadAdsCallback() {
            @Override
            public void loadAdFailUntilTimeExceed() {
            }

            @Override
            public void loadAdSuccessInAdvance() {
            }

            @Override
            public void next() {
                EnterAdManager.getInstance().showEnterAd(MainActivity.this, "Enter");
            }
        });
    }

    @Override
    public void requestCMPInfoFailed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        nativeAdViewHolder.onResume();
        // The banner calls are keyed by the same container that was passed to initBannerAd in
        // onCreate.
        BannerAdManager.getInstance().resumeAd(bannerContainer);
        // Runs on every resume, not only after creation.
        PopDialogRate.checkPostRateMSG(this);
    }

    @Override
    protected void onPause() {
        nativeAdViewHolder.onPause();
        BannerAdManager.getInstance().pauseAd(bannerContainer);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        nativeAdViewHolder.onDestroy();
        BannerAdManager.getInstance().destroyAd(bannerContainer);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MsgBean msg) {
        // The constant is compared first, so a message with a null name matches no branch and
        // throws nothing.
        if ("SHOW_RATE_DIALOG".equals(msg.getName())) {
            new PopDialogRate(this).show();
        } else if (Constants.SHOW_AD_DIALOG.equals(msg.getName())) {
            // AdUtil pairs it with DISMISS_AD_DIALOG once the interstitial closes or fails.
            if (adDialog == null) {
                // cancelable(false) means back presses and outside taps cannot close it; only the
                // dismiss branch below does.
                adDialog = new MaterialDialog.Builder(this).content(R.string.ad_loading).cancelable(false).build();
            }
            adDialog.show();
        } else if (Constants.DISMISS_AD_DIALOG.equals(msg.getName()) && adDialog != null) {
            adDialog.dismiss();
        }
    }
}
