/*
 * Loads AdMob banners into host view groups and keeps them in step with the host's lifecycle. The
 * public show overloads resolve views from an activity when needed, pick an AdSize, and funnel
 * into loadAd. loadAd files a BannerAdConfig, a callback and a load count under the container's
 * view tag, then either reuses a stored AdView or creates one through loadWithListener and
 * loadBanner. Listener handlers look the current callback and config up again by tag, so refreshes
 * and callback changes reach the latest owner. fillViewGroup, pauseAd, resumeAd and destroyAd move
 * the AdView in and out of its container, and preload prepares an AdView ahead of time under an
 * empty-string key.
 */
package com.obdatra.app.lib.ads.bannerAd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.obdatra.app.lib.ads.AdConstant;
import com.obdatra.app.lib.ads.AdAdmobBuilder;
import com.obdatra.app.lib.ads.AdIds;
import com.obdatra.app.lib.ads.StringFog;
import com.obdatra.app.lib.ads.base.BaseNativeBannerAdManager;
import com.obdatra.app.lib.ads.base.INativeBannerAdsCallBack;
import com.obdatra.app.lib.ads.base.WrappedAdError;
import com.obdatra.app.lib.util.Logger;

import java.lang.ref.WeakReference;

/**
 * The type arguments bind the base manager to AdView as the ad object, BannerPreloadConfig for
 * preload, BannerAdConfig per load, OnBannerAdsCallBack for events and BannerAdInitConfig as the
 * init settings.
 */
public class BannerAdManager extends BaseNativeBannerAdManager<AdView, BannerPreloadConfig, BannerAdConfig, OnBannerAdsCallBack,BannerAdInitConfig> {
    /**
     * Eagerly created instance that getInstance returns; every caller therefore works against the
     * same inherited per-tag state.
     */
    @SuppressLint("StaticFieldLeak")
    public static final BannerAdManager instance = new BannerAdManager();

    @Override
    public int getAdType() {
        // Type code this manager reports to its base class.
        return AdConstant.AD_TYPE_BANNER_AD;
    }

    public static BannerAdManager getInstance() {
        return instance;
    }

    @Override
    public BannerAdInitConfig getInitConfig() {
        // Not cached here: each call asks the builder again, so every flag check in this class
        // sees the builder's current banner settings.
        return AdAdmobBuilder.getInstance().getBannerAdConfig();
    }

    /**
     * Hiển thị banner với kích thước tuỳ biến
     *
     * @param activity     activity đang sử dụng
     * @param viewId       viewId để tìm để đổ lên
     * @param adIds        adIds sử dụng để tải ảnh
     * @param placement    placement sử dụng để tải ảnh
     * @param size         kích thước quảng cáo
     */
    public void showBannerAd(@NonNull Activity activity, int viewId, @NonNull AdIds adIds, String placement,
                             AdSize size) {
        // Delegates with no callback, so nothing is notified unless global mode already holds a
        // callback for this container's tag.
        showBannerAd(activity, viewId, adIds, placement, size, null);
    }

    /**
     * Hiển thị banner với kích thước tuỳ biến
     *
     * @param activity     activity đang sử dụng
     * @param viewId       viewId để tìm để đổ lên
     * @param adIds        adIds sử dụng để tải ảnh
     * @param placement    placement sử dụng để tải ảnh
     * @param size         kích thước quảng cáo
     * @param callback     callback
     */
    public void showBannerAd(@NonNull Activity activity, int viewId, @NonNull AdIds adIds, String placement,
                             AdSize size, OnBannerAdsCallBack callback) {
        // The same id is used for the container and the reference view, so the container doubles
        // as its own reference view.
        showBannerAd(activity, viewId, viewId, adIds, placement, size, callback);
    }

    /**
     * Hiển thị banner với kích thước tuỳ biến
     *
     * @param activity     activity đang sử dụng
     * @param fragment     id của viewgroup để đổ quảng cáo lên
     * @param viewId       id của view tham chiếu
     * @param adIds        adid sử dụng để tìm và hiện thị
     * @param placement    placement sử dụng để tìm và hiện thị
     * @param size         kích thước quảng cáo
     */
    public void showBannerAd(
            @NonNull Activity activity,
            int fragment,
            int viewId,
            @NonNull AdIds adIds,
            String placement,
            AdSize size) {
        // Same as the full id-based overload, with no callback.
        showBannerAd(activity, fragment, viewId, adIds, placement, size, null);
    }


    /**
     * Hiển thị quảng cáo banner với tất cả thuộc tính
     *
     * @param activity     activity đang sử dụng
     * @param fragment     id của viewgroup để đổ quảng cáo lên
     * @param viewId       id của view tham chiếu
     * @param adIds        adIds sử dụng để tải ảnh
     * @param placement    placement sử dụng để tải ảnh
     * @param size         kích thước quảng cáo
     * @param callBack     callback
     */
    public void showBannerAd(@NonNull Activity activity, int fragment, int viewId, @NonNull AdIds adIds, String placement, AdSize size, OnBannerAdsCallBack callBack) {
        // get() can return null here only when activity itself is null, because the parameter
        // keeps the object reachable for the whole call; that case is reported as a failure with a
        // null error.
        WeakReference<Activity> weakReference = new WeakReference<>(activity);
        if (null == weakReference.get()) {
            if (null != callBack) {
                callBack.onAdFailedToLoad(null);
            }
            return;
        } else {
            // The id must name a ViewGroup or the cast throws ClassCastException; an id that is
            // absent yields null, which is passed on unchanged.
            ViewGroup viewGroup = (ViewGroup) weakReference.get().findViewById(fragment);
            View view = (View) weakReference.get().findViewById(viewId);

            showBannerAd(weakReference.get(), viewGroup, view, adIds, placement, size, callBack);
        }
    }

    /**
     * Hiển thị quảng cáo banner với tất cả thuộc tính
     *
     * @param applicationContext context đang sử dụng
     * @param viewGroup          viewGroup để đổ quảng cáo lên
     * @param adIds              adIds sử dụng để tải ảnh
     * @param placement          placement sử dụng để tải ảnh
     * @param size               kích thước quảng cáo
     * @param callBack           callback
     */
    public void showBannerAd(@NonNull Context applicationContext, @NonNull ViewGroup viewGroup, @NonNull AdIds adIds, String placement, AdSize size, OnBannerAdsCallBack callBack) {
        // The container also serves as the reference view.
        showBannerAd(applicationContext, viewGroup, viewGroup, adIds, placement, size, callBack);
    }

    public void showBannerAd(@NonNull Context applicationContext,
                             @NonNull ViewGroup viewGroup,
                             @NonNull View view,
                             @NonNull AdIds adIds,
                             String placement,
                             AdSize size,
                             OnBannerAdsCallBack callBack) {
        // Packs the arguments into a new BannerAdConfig for loadAd, which files it under the
        // container's view tag.
        loadAd(
                applicationContext,
                new BannerAdConfig(adIds, placement, viewGroup, size, view),
                callBack);
    }

    /**
     * True only when the container's first AdView child is this exact instance and its parent is
     * the container. For example, if the container still holds an older AdView ahead of this one,
     * findAdViewInGroup returns the older one and the result is false.
     */
    public final boolean isViewAttached(ViewGroup hostGroup, AdView adView) {
        return hostGroup != null
                && adView != null
                && findAdViewInGroup(hostGroup) == adView
                && adView.getParent() != null
                && adView.getParent() == hostGroup;
    }

    /**
     * Runs from a Runnable posted in resumeAd, so it looks the callback up again by key instead of
     * trusting one captured before the post.
     */
    private void notifyLoadedAndFill(String key, AdView adView, ViewGroup group) {
        OnBannerAdsCallBack cb = (OnBannerAdsCallBack) getCallbackFor(key);
        if (cb == null) {
            // destroyAd ran after this was posted
            return;
        }
        // The callback is told before the view is attached; fillViewGroup may still skip attaching
        // when auto-fill is off.
        cb.onAdLoaded(new AdmobBannerAd(adView));
        fillViewGroup(group, adView);
    }

    /**
     * Khi loadAd thủ công thì phải cung cấp viewgroup trong loadConfig để xử lý
     */
    @Override
    public void loadAd(@NonNull Context applicationContext,
                       @NonNull BannerAdConfig bannerAdConfig,
                       @Nullable OnBannerAdsCallBack onAdsLoadCallBack) {
        // Held in a final local so the anonymous listener below can capture it; in non-global mode
        // it is the only callback that listener notifies.
        final OnBannerAdsCallBack callback = onAdsLoadCallBack;
        // With every ad switched off in the builder, the call fails at once with a null error and
        // records nothing.
        if (!AdAdmobBuilder.getInstance().isEnableAllAd()) {
            if (callback != null) callback.onAdFailedToLoad(null);
            return;
        }
        // Without a container there is no view tag to key state by and nowhere to place the
        // banner, so the load is refused with a logged error.
        if (bannerAdConfig == null || bannerAdConfig.getViewGroup() == null) {
            Logger.error(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
            if (callback != null) callback.onAdFailedToLoad(null);
            return;
        }
        // Read before ensureViewTag so initFirst reflects whether the container had a non-empty
        // tag when this call arrived; a freshly inflated view with no tag gives true, and only
        // then is status 1 written below.
        Object fvt = bannerAdConfig.getViewGroup().getTag();
        boolean initFirst = (fvt == null) || fvt.toString().isEmpty();
        // The returned string is the key for every per-container lookup that follows: status,
        // callback, config, ad and load count.
        String viewTag = ensureViewTag(bannerAdConfig);
        synchronized (lock) {
            // An inactive tag ends the call silently, without any callback.
            if (isInactive(viewTag)) {
                return;
            }
            // Status 1 is written here only for a container that arrived without a tag; resumeAd
            // is the other place that writes 1.
            if (initFirst) setStatus(viewTag, 1);
            // In global mode the first callback stored for a tag wins: later calls for the same
            // tag keep the stored one, and that stored callback is also made the manager's current
            // callback.
            if (getInitConfig().isEnableGlobal()) {
                if (getCallbackFor(viewTag) == null) {
                    putCallback(viewTag, callback);
                }
                setCallback((OnBannerAdsCallBack) getCallbackFor(viewTag));
            }

            // Stored before the request so listener events, pauseAd, resumeAd and isLoaded can
            // find this config by tag; putViewTag maps the AdIds back to the tag for the handlers'
            // getViewTag lookups.
            putConfig(viewTag, bannerAdConfig);
            putViewTag(bannerAdConfig.getAdIds(), viewTag);
            // Refresh-driven loads skip recordLoad, so only caller-started loads are passed to it.
            if (!bannerAdConfig.isFromRefresh()) {
                recordLoad(applicationContext, bannerAdConfig.getAdIds(), bannerAdConfig.getPlacement());
            }
            observeAutoHide(bannerAdConfig.getViewGroup());
        }
        // This weak reference is what the failure retry checks; once it has cleared, no retry is
        // attempted.
        final WeakReference<Context> contextWeakReference = new WeakReference<>(applicationContext);

        // In test mode the unit id on the caller's AdIds object is overwritten in place, so the
        // change outlives this call.
        if (AdAdmobBuilder.getInstance().isEnableTestAdId()) {
            String testUnitId = StringFog.decrypt(new byte[]{}, new byte[]{});
            bannerAdConfig.getAdIds().setUnitId(testUnitId);
        }

        // A missing context, AdIds or unit id writes load count 2, the same value a failed request
        // writes, and reports failure with a null error.
        if (contextWeakReference.get() == null
                || bannerAdConfig.getAdIds() == null || TextUtils.isEmpty(bannerAdConfig.getAdIds().getUnitId())) {
            putLoadCount(bannerAdConfig.getAdIds(), viewTag, 2);
            if (callback != null) callback.onAdFailedToLoad(null);
            return;
        }

        // Built once per loadAd call and attached to the stored or new AdView. In global mode each
        // handler re-reads the callback and config by the tag mapped from adIds, so events follow
        // the latest registration; in non-global mode the callback captured from this call is
        // used.
        AdListener adListener = new AdListener() {
            // The captured AdIds object is the key each handler passes to getViewTag.
            private AdIds adIds = bannerAdConfig.getAdIds();

            @Override
            public void onAdClosed() {
                Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                if (getInitConfig().isEnableGlobal()) {
                    String viewTag = getViewTag(adIds);
                    OnBannerAdsCallBack cb = (OnBannerAdsCallBack) getCallbackFor(viewTag);
                    if (null != cb) {
                        cb.onAdClosed();
                    }
                } else {
                    if (null != callback) {
                        callback.onAdClosed();
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                // When destroyAd has already removed the stored config, the config captured by
                // this loadAd call is used instead.
                String viewTag = getViewTag(adIds);
                OnBannerAdsCallBack cb = (OnBannerAdsCallBack) getCallbackFor(viewTag);
                BannerAdConfig cfg = (BannerAdConfig) getConfig(viewTag);
                if (null == cfg) {
                    cfg = bannerAdConfig;
                }
                // Load count 2 marks failure; removing the pending flag means a later impression
                // from this AdView will not reach recordAdShown.
                putLoadCount(adIds, viewTag, 2);
                pendingFlags.remove(adIds);
                // In global mode a retry is started before the failure is reported, provided the
                // builder allows retries and both a unit id and a live context exist; the callback
                // still receives this failure.
                if (getInitConfig().isEnableGlobal()) {
                    if (!TextUtils.isEmpty(adIds.getUnitId()) && contextWeakReference.get() != null
                            && getInitConfig().isEnableRetryAfterFailed()
                    ) {
                        retryLoadAfterFailed(contextWeakReference.get().getApplicationContext(), cfg, cfg.getAdIds(),
                                new WrappedAdError(loadAdError), cb);
                    }
                    if (cb != null) {
                        // The SDK error is wrapped for the callback; a null error stays null.
                        cb.onAdFailedToLoad(loadAdError == null ? null : new WrappedAdError(loadAdError));
                    }
                } else {
                    if (null != callback) {
                        callback.onAdFailedToLoad(loadAdError == null ? null : new WrappedAdError(loadAdError));
                    }
                }
            }

            @Override
            public void onAdImpression() {
                Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                String viewTag = getViewTag(adIds);
                OnBannerAdsCallBack cb = (OnBannerAdsCallBack) getCallbackFor(viewTag);
                BannerAdConfig cfg = (BannerAdConfig) getConfig(viewTag);
                if (null == cfg) {
                    cfg = bannerAdConfig;
                }
                // The flag is false only after a caller-started load armed it below; the first
                // impression clears it, so recordAdShown runs once per armed load.
                if (pendingFlags.get(adIds) != null && Boolean.FALSE.equals(pendingFlags.get(adIds))) {
                    pendingFlags.remove(adIds);
                    recordAdShown(applicationContext, adIds, cfg.getPlacement());
                }
                if (getInitConfig().isEnableGlobal()) {
                    if (null != cb) {
                        cb.onAdImpression();
                    }
                } else {
                    if (null != callback) {
                        callback.onAdImpression();
                    }
                }
            }

            @Override
            public void onAdLoaded() {
                Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                String viewTag = getViewTag(adIds);
                OnBannerAdsCallBack cb = (OnBannerAdsCallBack) getCallbackFor(viewTag);
                BannerAdConfig cfg = (BannerAdConfig) getConfig(viewTag);
                if (null == cfg) {
                    cfg = bannerAdConfig;
                }
                // The success time goes to the AdIds' loaded stamp and the config's last-load
                // stamp; the AdIds' own last-load stamp keeps the request time written by
                // loadBanner, which resumeAd compares with the refresh interval.
                long ts = System.currentTimeMillis();
                cfg.getAdIds().setLoadedTimeStamp(ts);
                cfg.setLastLoadTimestamp(cfg.getAdIds().getLoadedTimeStamp());
                // Load count 1 marks a loaded ad; isLoaded and the reuse paths in loadAd and
                // resumeAd test for this value.
                putLoadCount(cfg.getAdIds(), viewTag, 1);
                // Taken from the store, since the listener holds no reference to the AdView it is
                // attached to.
                AdView adView = (AdView) getAd(cfg.getAdIds(), viewTag);
                if (getInitConfig().isEnableGlobal()) {
                    if (cb != null) {
                        cb.onAdLoaded(new AdmobBannerAd(adView).updateLoadedTimestamp());
                    }
                    // Only global mode schedules the next refresh, passing the callback looked up
                    // for the tag.
                    scheduleRefresh(applicationContext, cfg, cb);
                } else {
                    if (null != callback) {
                        callback.onAdLoaded(new AdmobBannerAd(adView).updateLoadedTimestamp());
                    }
                }
                // The banner goes into the container held by the stored config, which resumeAd may
                // have rebound to a newer container object.
                if (cfg.getViewGroup() != null) {
                    fillViewGroup(cfg.getViewGroup(), adView);
                }
            }

            @Override
            public void onAdClicked() {
                Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                String viewTag = getViewTag(adIds);
                OnBannerAdsCallBack cb = (OnBannerAdsCallBack) getCallbackFor(viewTag);
                BannerAdConfig cfg = (BannerAdConfig) getConfig(viewTag);
                if (null == cfg) {
                    cfg = bannerAdConfig;
                }
                // Clicks are passed to recordAdClicked in both modes before the callback runs.
                recordAdClicked(applicationContext, cfg.getAdIds(), cfg.getPlacement());
                if (getInitConfig().isEnableGlobal()) {
                    if (null != cb) {
                        cb.onAdClicked();
                    }
                } else {
                    if (null != callback) {
                        callback.onAdClicked();
                    }
                }

            }

            @Override
            public void onAdOpened() {
                Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                if (getInitConfig().isEnableGlobal()) {
                    String viewTag = getViewTag(adIds);
                    OnBannerAdsCallBack cb = (OnBannerAdsCallBack) getCallbackFor(viewTag);
                    if (null != cb) {
                        cb.onAdOpened();
                    }
                } else {
                    if (null != callback) {
                        callback.onAdOpened();
                    }
                }
            }
        };

        // An AdView already stored for these ids and tag is rewired to this call's listener, so
        // its later events use this call's captured config and callback.
        AdView adView = (AdView) getAd(bannerAdConfig.getAdIds(), viewTag);
        if (adView != null) {
            Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
            adView.setAdListener(adListener);
        } else {
            Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
        }
        // A new request path is taken when global mode is off, no AdView is stored, or the config
        // has expired; otherwise the stored AdView is reused.
        if (!getInitConfig().isEnableGlobal() || adView == null || isConfigExpired(bannerAdConfig)) {
            // Only caller-started loads arm the impression flag; refresh loads clear it so their
            // impressions are not passed to recordAdShown.
            if (!bannerAdConfig.isFromRefresh()) {
                pendingFlags.put(bannerAdConfig.getAdIds(), false);
            } else {
                pendingFlags.remove(bannerAdConfig.getAdIds());
            }
            synchronized (lock) {
                // The error code is reset to -1 before the new attempt.
                bannerAdConfig.getAdIds().setErrorCode(-1);
                // A request goes out when forced or when the load count is not 0; a 0, written by
                // loadBanner just before each request, means one is already in flight, so this
                // listener is only parked with putListener for preload to forward to.
                if (bannerAdConfig.isForceReLoad() || getLoadCount(bannerAdConfig.getAdIds(), viewTag) != 0) {
                    Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                    loadWithListener(bannerAdConfig, viewTag, adListener);
                } else {
                    Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                    putListener(bannerAdConfig.getAdIds(), adListener);
                }

            }
        } else {
            Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
            // On the reuse path caller-started calls are passed to recordDisplay and refresh calls
            // are not.
            if (!bannerAdConfig.isFromRefresh()) {
                recordDisplay(applicationContext, bannerAdConfig.getAdIds(), bannerAdConfig.getPlacement());
            }
            // Without a forced reload and with the ad not reported as unloaded, an ad at count 1
            // is handed straight to the tag's callback; otherwise a fresh request replaces it.
            if (!bannerAdConfig.isForceReLoad() && !isNotLoaded(bannerAdConfig.getAdIds(), viewTag)) {
                if (getCallbackFor(viewTag) != null && getLoadCount(bannerAdConfig.getAdIds(), viewTag) == 1) {
                    Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                    // When no stored config refers to these ids, loadAd re-enters with the tag's
                    // stored callback before the callback is told about the reused ad.
                    if (!hasConfigForIds(bannerAdConfig.getAdIds())) {
                        loadAd(contextWeakReference.get(), bannerAdConfig, (OnBannerAdsCallBack) getCallbackFor(viewTag));
                    }
                    OnBannerAdsCallBack cb = (OnBannerAdsCallBack) getCallbackFor(viewTag);
                    cb.onAdLoaded(new AdmobBannerAd(adView));
                }
            } else {
                Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                loadWithListener(bannerAdConfig, viewTag, adListener);
            }
            // The reused AdView is placed into the container in both branches; fillViewGroup
            // returns early when it is already attached there.
            if (bannerAdConfig.getViewGroup() != null) {
                fillViewGroup(bannerAdConfig.getViewGroup(), adView);
            }
        }
    }

    /**
     * Always builds a new AdView on the builder's application context and hands it to putAd under
     * the given key. The force and refresh flags are cleared so the config behaves as a normal
     * call next time, and removeListener drops any listener parked for these ids because this
     * AdView now carries it directly.
     */
    public final void loadWithListener(BannerAdConfig baseAdConfig, String key, AdListener adListener) {
        AdView adView = new AdView(AdAdmobBuilder.getInstance().getAppContext());
        adView.setAdSize(baseAdConfig.getAdSize());
        adView.setAdUnitId(baseAdConfig.getAdIds().getUnitId());
        adView.setAdListener(adListener);
        baseAdConfig.setForceReLoad(false);
        baseAdConfig.setFromRefresh(false);
        removeListener(baseAdConfig.getAdIds());
        putAd(baseAdConfig.getAdIds(), key, adView);
        loadBanner(baseAdConfig);
    }

    /**
     * Steps run under the lock in this order: stamp both load times, store the config, cancel a
     * pending refresh, clear the tag, set load count 0, then issue the request. The 0 is what
     * loadAd's in-flight test and resumeAd's early return look for until the listener writes 1 or
     * 2.
     */
    public final void loadBanner(BannerAdConfig baseAdConfig) {
        synchronized (lock) {
            long ts = System.currentTimeMillis();
            baseAdConfig.getAdIds().setLastLoadTimestamp(ts);
            baseAdConfig.setLastLoadTimestamp(ts);
            String tagNew = ensureViewTag(baseAdConfig);
            putConfig(ensureViewTag(baseAdConfig), baseAdConfig);
            cancelRefresh(baseAdConfig.getAdIds());
            clearViewTag(tagNew);
            putLoadCount(baseAdConfig.getAdIds(), tagNew, 0);
            baseAdConfig.setForceReLoad(false);
            putConfig(tagNew, baseAdConfig);
            BaseAdView adView = getAd(baseAdConfig.getAdIds(), tagNew);
            if (adView != null) {
                // The HTTP timeout comes from the init config; no request is made when no AdView
                // is stored for the key.
                adView.loadAd(new AdRequest.Builder().setHttpTimeoutMillis(getInitConfig().getAdRequestTimeoutMS()).build());
            }
        }
    }


    /**
     * Does nothing when auto-fill is off, leaving placement to the caller; removeAdViews has the
     * same guard.
     */
    public final void fillViewGroup(ViewGroup viewGroup, AdView adView) {
        if (!getInitConfig().isAutoFillViewGroup()) {
            return;
        }
        Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
        synchronized (lock) {
            if (viewGroup == null || adView == null) {
                return;
            }
            // resume is called even when the view is already in place, so a banner paused by
            // pauseAd runs again on refill.
            adView.resume();

            // When this AdView is already the container's banner child, only the auto-hide
            // observer is registered again.
            if (isViewAttached(viewGroup, adView)) {
                StringFog.decrypt(new byte[]{}, new byte[]{});
                observeAutoHide(viewGroup);
                return;
            }
            // remove previous adView before add this
            removeAdViews(viewGroup);
            // A container whose tag is inactive is left without a banner once its old AdViews are
            // gone.
            if (viewGroup.getTag() != null && isInactive(viewGroup.getTag().toString())) {
                return;
            }
            // remove parent before add new child
            removeAdViews((ViewGroup) adView.getParent());
            // A view can have only one parent, and addView throws IllegalStateException for a
            // child that still has one; removeAdViews returns at once for a null parent.
            viewGroup.addView(adView);
            // The container is made visible whenever a banner is added to it.
            viewGroup.setVisibility(View.VISIBLE);
            observeAutoHide(viewGroup);
        }
    }

    /**
     * Prepares one AdView per AdIds under the empty-string key so a later call can reuse it. It
     * runs only in global mode, and its listener reports each event both to the given callback and
     * to any listener parked for the same ids.
     */
    @Override
    public void preload(BannerPreloadConfig config, @Nullable INativeBannerAdsCallBack<AdView> callback) {
        final INativeBannerAdsCallBack loadCallback = callback;
        if (!AdAdmobBuilder.getInstance().isEnableAllAd()) {
            if (loadCallback != null) loadCallback.onAdFailedToLoad(null);
            return;
        }
        // Preloading requires global mode; a null config also fails here with a null error.
        if (!getInitConfig().isEnableGlobal() || config == null) {
            if (loadCallback != null) loadCallback.onAdFailedToLoad(null);
            return;
        }
        if (AdAdmobBuilder.getInstance().isEnableTestAdId()) {
            String testUnitId = StringFog.decrypt(new byte[]{}, new byte[]{});
            config.getAdIds().setUnitId(testUnitId);
        }
        // With no unit id the failure count 2 is stored, but only when an AdIds object exists to
        // store it under.
        if (config.getAdIds() == null || TextUtils.isEmpty(config.getAdIds().getUnitId())) {
            if (config.getAdIds() != null) putLoadCount(config.getAdIds(), "", 2);
            if (loadCallback != null) loadCallback.onAdFailedToLoad(null);
            return;
        }
        AdView adView = (AdView) getAd(config.getAdIds(), "");
        // A loaded, unexpired preloaded AdView is returned to the callback at once, with no new
        // request.
        if (adView != null && getLoadCount(config.getAdIds(), "") == 1 && !isExpired(config.getAdIds())) {
            if (loadCallback != null) {
                loadCallback.onAdLoaded(new AdmobBannerAd(adView));
            }
            return;
        }

        synchronized (lock) {
            // A request is made only when forced or when no preload is in flight, that is when the
            // count is not 0; while one is in flight the caller gets an immediate failure with a
            // null error.
            if (config.isForceReload() || getLoadCount(config.getAdIds(), "") != 0) {
                config.getAdIds().setErrorCode(-1);
                // Each handler forwards to the caller's callback and then to any AdListener that
                // loadAd parked with putListener for these ids, so a banner waiting on this
                // preload receives the same events.
                AdListener adListener = new AdListener() {
                    @Override
                    public void onAdClosed() {
                        Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                        if (loadCallback != null) {
                            loadCallback.onAdClosed();
                        }
                        if (getListener(config.getAdIds()) != null) {
                            getListener(config.getAdIds()).onAdClosed();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                        // Failure writes count 2; the callback gets a wrapped error, while the
                        // parked listener gets the raw SDK error.
                        putLoadCount(config.getAdIds(), "", 2);
                        if (loadCallback != null) {
                            loadCallback.onAdFailedToLoad(loadAdError == null ? null : new WrappedAdError(loadAdError));
                        }
                        if (getListener(config.getAdIds()) != null) {
                            getListener(config.getAdIds()).onAdFailedToLoad(loadAdError);
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                        if (loadCallback != null) {
                            loadCallback.onAdImpression();
                        }
                        if (getListener(config.getAdIds()) != null) {
                            getListener(config.getAdIds()).onAdImpression();
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                        // Success writes count 1 and updates the AdIds' status and maximum expiry
                        // before anyone is notified.
                        putLoadCount(config.getAdIds(), "", 1);
                        AdView adView = (AdView) getAd(config.getAdIds(), "");
                        config.getAdIds().updateStatus(1).setMaxExpireTime(AdConstant.EXPIRE_TIME_BANNER);
                        if (loadCallback != null) {
                            loadCallback.onAdLoaded(new AdmobBannerAd(adView).updateLoadedTimestamp());
                        }
                        if (getListener(config.getAdIds()) != null) {
                            getListener(config.getAdIds()).onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                        if (loadCallback != null) {
                            loadCallback.onAdClicked();
                        }
                        if (getListener(config.getAdIds()) != null) {
                            getListener(config.getAdIds()).onAdClicked();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                        if (loadCallback != null) {
                            loadCallback.onAdOpened();
                        }
                        if (getListener(config.getAdIds()) != null) {
                            getListener(config.getAdIds()).onAdOpened();
                        }

                    }
                };
                // A stored AdView is rewired to the new listener; when none is stored, one is
                // created just below.
                if (adView != null) {
                    Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                    adView.setAdListener(adListener);
                } else {
                    Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                }
                Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                if (adView == null) {
                    adView = new AdView(AdAdmobBuilder.getInstance().getAppContext());
                    adView.setAdSize(config.getAdSize());
                    adView.setAdUnitId(config.getAdIds().getUnitId());
                    adView.setAdListener(adListener);
                }
                // Stored before the request, with count 0 marking it in flight and any scheduled
                // refresh cancelled.
                putAd(config.getAdIds(), "", adView);
                putLoadCount(config.getAdIds(), "", 0);
                cancelRefresh(config.getAdIds());
                adView.loadAd(new AdRequest.Builder().setHttpTimeoutMillis(getInitConfig().getAdRequestTimeoutMS()).build());
            } else {
                Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                if (loadCallback != null) {
                    loadCallback.onAdFailedToLoad(null);
                }
            }
        }
    }

    /**
     * Removes children that are AdViews and leaves other children in place; it does nothing when
     * auto-fill is off or the container is null or empty.
     */
    public final void removeAdViews(ViewGroup adContainerView) {
        if (!getInitConfig().isAutoFillViewGroup()) {
            return;
        }
        if (adContainerView == null || adContainerView.getChildCount() <= 0) {
            return;
        }
        int count = adContainerView.getChildCount();
        int i = 0;
        while (i < count) {
            View child = adContainerView.getChildAt(i);
            if (child instanceof AdView) {
                adContainerView.removeView(child);
            }
            i++;
        }
    }

    /**
     * Returns the first AdView child in index order, or null for a null or empty container; deeper
     * descendants are not searched.
     */
    public final AdView findAdViewInGroup(ViewGroup adContainerView) {
        if (adContainerView == null || adContainerView.getChildCount() <= 0) {
            return null;
        }
        int count = adContainerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = adContainerView.getChildAt(i);
            if (child instanceof AdView) {
                return (AdView) child;
            }
        }
        return null;
    }

    /**
     * Tears down the banner of a tagged container: status 3 is written, the config and
     * float-window listener are removed, and the AdView is destroyed except where global mode
     * still needs it; an untagged or null container is ignored.
     */
    @Override
    public void destroyAd(ViewGroup viewGroup) {
        Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
        if (viewGroup == null || viewGroup.getTag() == null) {
            return;
        }
        String viewTag = viewGroup.getTag().toString();
        setStatus(viewTag, 3);
        BannerAdConfig bannerAdConfig = removeConfig(viewTag);
        removeFloatWindowListener(viewGroup);
        // With no config for the tag, the container's own AdView child is detached from its
        // listener, destroyed and removed, and the rest of the cleanup is skipped.
        if (bannerAdConfig == null) {
            BaseAdView adView = findAdViewInGroup(viewGroup);
            if (adView != null) {
                adView.setAdListener(null);
                adView.destroy();
            }
            removeAdViews(viewGroup);
            return;
        }
        clearViewTag(viewTag);
        BaseAdView adView = (AdView) getAd(bannerAdConfig.getAdIds(), viewTag);
        if (getInitConfig().isEnableGlobal()) {
            // In global mode the stored AdView is destroyed only when it exists and no other
            // stored config refers to the same ids; otherwise it and its maps are left in place
            // and an error is logged.
            if (hasConfigForIds(bannerAdConfig.getAdIds()) || adView == null) {
                Logger.error(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
            } else {
                // The refresh is cancelled and the listener detached before destroy, so no handler
                // runs against the state removed here.
                cancelRefresh(bannerAdConfig.getAdIds());
                setCallback(null);
                adView.setAdListener(null);
                adView.destroy();
                Logger.error(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                removeAd(bannerAdConfig.getAdIds(), viewTag);
                removeLoadCount(bannerAdConfig.getAdIds(), viewTag);
                removeViewTag(bannerAdConfig.getAdIds());
            }
        } else {
            // Non-global mode destroys the AdView found inside the container, which need not be
            // the one stored under the tag.
            BaseAdView adView1 = findAdViewInGroup(viewGroup);
            if (adView1 != null) {
                adView1.setAdListener(null);
                adView1.destroy();
            }
            removeAd(bannerAdConfig.getAdIds(), viewTag);
            removeLoadCount(bannerAdConfig.getAdIds(), viewTag);
        }
        // Runs on every path that found a config, including the case where the AdView is kept: the
        // callback is removed, banners are detached, the config drops its container and the status
        // is removed.
        removeCallback(viewTag);
        removeAdViews(viewGroup);
        bannerAdConfig.clearViewGroup();
        removeStatus(viewTag);
    }

    /**
     * True only for a tagged container whose stored config has load count 1 and has not expired;
     * an untagged container never counts as loaded.
     */
    @Override
    public boolean isLoaded(ViewGroup viewGroup) {
        if (viewGroup != null && viewGroup.getTag() != null) {
            String viewTag = viewGroup.getTag().toString();
            BannerAdConfig cfg = (BannerAdConfig) getConfig(viewTag);
            if (cfg != null && getLoadCount(cfg.getAdIds(), viewTag) == 1 && !isConfigExpired(cfg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Status 2 is written even when no config exists. In global mode the banner is detached so it
     * can be placed elsewhere and an unused impression flag is dropped; otherwise the AdView child
     * is paused in place.
     */
    @Override
    public void pauseAd(ViewGroup viewGroup) {
        Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
        if (viewGroup == null || viewGroup.getTag() == null) return;
        String tag = viewGroup.getTag().toString();
        setStatus(tag, 2);
        BannerAdConfig bannerAdConfig = (BannerAdConfig) getConfig(tag);
        if (bannerAdConfig == null) return;
        BaseAdView adView = (AdView) getAd(bannerAdConfig.getAdIds(), tag);
        if (adView != null) adView.pause();
        putViewTag(bannerAdConfig.getAdIds(), tag);
        if (getInitConfig().isEnableGlobal()) {
            removeAdViews(viewGroup);
            synchronized (lock) {
                // Only a false flag, armed by a caller-started load and not yet consumed by an
                // impression, is removed, so an impression after the pause is not recorded.
                if (pendingFlags.get(bannerAdConfig.getAdIds()) != null) {
                    if (Boolean.FALSE.equals(pendingFlags.get(bannerAdConfig.getAdIds()))) {
                        pendingFlags.remove(bannerAdConfig.getAdIds());
                    }
                }
            }
        } else {
            BaseAdView adView1 = findAdViewInGroup(viewGroup);
            if (adView1 != null) adView1.pause();
        }
    }


    /**
     * With every ad switched off the container is hidden. Otherwise status 1 is written and the
     * stored config is rebound to this container before the method chooses between leaving the
     * banner, refilling, or refreshing.
     */
    @Override
    public void resumeAd(ViewGroup viewGroup) {
        Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
        if (!AdAdmobBuilder.getInstance().isEnableAllAd()) {
            if (viewGroup != null) {
                viewGroup.setVisibility(View.GONE);
            }
            return;
        }
        if (viewGroup == null || viewGroup.getTag() == null) {
            return;
        }
        String viewTag = viewGroup.getTag().toString();
        setStatus(viewTag, 1);
        applyAutoHide(viewGroup, viewTag);
        BannerAdConfig bannerAdConfig = (BannerAdConfig) getConfig(viewTag);
        if (bannerAdConfig == null) {
            return;
        }
        // The config now points at the container passed in, so later fills target the current view
        // instance.
        bannerAdConfig.setViewGroup(viewGroup);
        AdView adView = (AdView) getAd(bannerAdConfig.getAdIds(), viewTag);
        if (adView != null) {
            adView.resume();
        }
        if (getInitConfig().isEnableGlobal()) {
            // forceReload holds when the builder forces reloads on visibility, when the last
            // request is older than the refresh interval, or when the config expired. For example,
            // with a 30000 ms interval and a request made 45000 ms ago, 45000 <= 30000 is false,
            // its negation is true, and a reload is forced.
            boolean forceReload = (getInitConfig().isForceReloadWhenVisible() || (!(System.currentTimeMillis() - bannerAdConfig.getAdIds().getLastLoadTimestamp() <= getInitConfig().getRefreshIntervalMS())) || isConfigExpired(bannerAdConfig));
            // The tag currently mapped to these ids; a different tag means another container used
            // them last, and the refresh path below is taken.
            String currentViewTag = getViewTag(bannerAdConfig.getAdIds());

            // The manager's current callback is switched to this container's callback.
            if (getCallback() != getCallbackFor(viewTag)) {
                setCallback((OnBannerAdsCallBack) getCallbackFor(viewTag));
            }

            if (viewTag.equals(currentViewTag)) {
                // Count 0 means a request is in flight, so nothing more is done here; its
                // onAdLoaded fills the container held by the config.
                if (getLoadCount(bannerAdConfig.getAdIds(), viewTag) == 0) {
                    return;
                }
                if (!forceReload) {
                    // Not forced and the banner already sits in this container: nothing to do.
                    if (isViewAttached(viewGroup, adView)) {
                        return;
                    }
                    // For an empty container with a loaded ad and a stored callback, the callback
                    // and the fill are posted to run later on the main thread through the view's
                    // queue; an empty container without both simply returns. A container holding
                    // some other AdView falls through to a refresh.
                    if (findAdViewInGroup(viewGroup) == null) {
                        if (getCallbackFor(viewTag) != null && getLoadCount(bannerAdConfig.getAdIds(), viewTag) == 1) {
                            Logger.debug(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                            if (!hasConfigForIds(bannerAdConfig.getAdIds())) {
                                loadAd(AdAdmobBuilder.getInstance().getAppContext(), bannerAdConfig, (OnBannerAdsCallBack) getCallbackFor(viewTag));
                            }
                            viewGroup.post(() -> notifyLoadedAndFill(viewTag, adView, viewGroup));
                        }
                        return;
                    }
                }
            }
            // Every remaining case refreshes: the ids are remapped to this tag, the force flag is
            // taken from forceReload, and fromRefresh is set so recordLoad and recordDisplay skip
            // the load.
            putViewTag(bannerAdConfig.getAdIds(), viewTag);
            bannerAdConfig.setForceReLoad(forceReload);
            bannerAdConfig.setFromRefresh(true);
            scheduleRefresh(AdAdmobBuilder.getInstance().getAppContext(), bannerAdConfig, getCallbackFor(viewTag));
        } else {
            // Non-global mode reloads in place only when the container already holds an AdView and
            // a reload is forced or the config has expired.
            putViewTag(bannerAdConfig.getAdIds(), viewTag);
            BaseAdView adView1 = findAdViewInGroup(viewGroup);
            if (adView1 != null) {
                adView1.resume();
                if (getInitConfig().isForceReloadWhenVisible() || isConfigExpired(bannerAdConfig)) {
                    loadBanner(bannerAdConfig);
                }
            }
        }
    }

    /**
     * Hiển thị banner adaptive dựa vào chiều rộng màn hình
     *
     * @param activity  activity đang sử dụng
     * @param viewId    viewId để tìm để đổ lên
     * @param adIds     adIds sử dụng để tải ảnh
     * @param placement placement sử dụng để tải ảnh
     * @param width     chiều rộng màn hình
     */
    public void showAdaptiveBanner(@NonNull Activity activity, int viewId, @NonNull AdIds adIds,
                                   String placement,
                                   int width) {

        // viewId serves as both container and reference view, and the size is derived from the
        // given width by BannerAdSize.getAdaptiveAdSize.
        final WeakReference<Activity> weakReference = new WeakReference<>(activity);
        if (weakReference.get() == null) {
            return;
        }

        showBannerAd(weakReference.get(), viewId, adIds, placement, BannerAdSize.getAdaptiveAdSize(width));
    }

    /**
     * Same as the overload above, but with separate ids for the container and the reference view.
     */
    public void showAdaptiveBanner(@NonNull Activity activity, int fragment, int viewId, @NonNull AdIds adIds,
                                   String placement,
                                   int width) {

        final WeakReference<Activity> weakReference = new WeakReference<>(activity);
        if (weakReference.get() == null) {
            return;
        }

        // No callback is passed, so events go only to a callback already stored for the container
        // in global mode.
        showBannerAd(weakReference.get(), fragment, viewId, adIds, placement, BannerAdSize.getAdaptiveAdSize(width));
    }

    /**
     * Hiển thị banner adaptive dựa vào chiều rộng màn hình
     *
     * @param activity  activity đang sử dụng
     * @param viewId    viewId để tìm để đổ lên
     * @param adIds     adIds sử dụng để tải ảnh
     * @param placement placement sử dụng để tải ảnh
     * @param width     chiều rộng màn hình
     */
    public void showAdaptiveBanner(@NonNull Activity activity, int viewId, @NonNull AdIds adIds,
                                   String placement,
                                   int width,
                                   @Nullable OnBannerAdsCallBack callback) {
        // A gone activity is reported through the callback with a null error.
        final WeakReference<Activity> weakReference = new WeakReference<>(activity);
        if (weakReference.get() == null) {
            if (callback != null) {
                callback.onAdFailedToLoad(null);
            }
            return;
        }
        // The container is resolved here and passed on as both container and reference view; the
        // id must name a ViewGroup or the cast throws.
        ViewGroup viewGroup = (ViewGroup) weakReference.get().findViewById(viewId);
        showBannerAd(weakReference.get(), viewGroup, adIds, placement, BannerAdSize.getAdaptiveAdSize(width), callback);
    }

    /**
     * Hiển thị banner adaptive dựa vào chiều rộng màn hình
     *
     * @param activity  activity đang sử dụng
     * @param viewId    viewId để tìm để đổ lên
     * @param adIds     adIds sử dụng để tải ảnh
     * @param placement placement sử dụng để tải ảnh
     */
    public void showAdaptiveBannerFW(@NonNull Activity activity, int viewId, @NonNull AdIds adIds,
                                     String placement,
                                     @Nullable OnBannerAdsCallBack callback) {

        final WeakReference<Activity> weakReference = new WeakReference<>(activity);
        if (weakReference.get() == null) {
            if (callback != null) {
                callback.onAdFailedToLoad(null);
            }
            return;
        }

        // Uses the fixed ADAPTIVE_FULL_WIDTH size instead of a width argument.
        showBannerAd(weakReference.get(), viewId, adIds, placement, BannerAdSize.ADAPTIVE_FULL_WIDTH, callback);
    }

    /**
     * Hiển thị banner adaptive dựa vào chiều rộng màn hình
     *
     * @param activity      activity đang sử dụng
     * @param viewGroup     viewgroup để đổ quảng cáo lên
     * @param adIds         adIds sử dụng để tải ảnh
     * @param placement     placement sử dụng để tải ảnh
     */
    public void showAdaptiveBanner(@NonNull Activity activity, @NonNull ViewGroup viewGroup,
                                   @NonNull AdIds adIds,
                                   String placement,
                                   int width,
                                   @Nullable OnBannerAdsCallBack callback) {
        // The container doubles as the reference view.
        showAdaptiveBanner(activity, viewGroup,viewGroup, adIds, placement, width, callback);
    }

    /**
     * Hiển thị banner adaptive dựa vào chiều rộng màn hình
     *
     * @param activity      activity đang sử dụng
     * @param viewGroup     viewgroup để đổ quảng cáo lên
     * @param adIds         adIds sử dụng để tải ảnh
     * @param placement     placement sử dụng để tải ảnh
     */
    public void showAdaptiveBanner(@NonNull Activity activity, @NonNull ViewGroup viewGroup,
                                        @NonNull View hostView, @NonNull AdIds adIds,
                                        String placement,
                                        int width,
                                        @Nullable OnBannerAdsCallBack callback) {

        final WeakReference<Activity> weakReference = new WeakReference<>(activity);
        if (weakReference.get() == null) {
            if (callback != null) {
                callback.onAdFailedToLoad(null);
            }
            return;
        }

        // The adaptive size is computed from width, and the callback receives every event this
        // load reports.
        showBannerAd(weakReference.get(), viewGroup, hostView, adIds, placement, BannerAdSize.getAdaptiveAdSize(width),
                callback);
    }

    /**
     * Hiển thị banner adaptive dựa vào chiều rộng màn hình
     *
     * @param activity      activity đang sử dụng
     * @param viewGroup     viewgroup để đổ quảng cáo lên
     * @param adIds         adIds sử dụng để tải ảnh
     * @param placement     placement sử dụng để tải ảnh
     */
    public void showAdaptiveBanner(@NonNull Activity activity, @NonNull ViewGroup viewGroup,
                                        @NonNull AdIds adIds,
                                        String placement,
                                        int width) {
        // The container doubles as the reference view, with no callback.
        showAdaptiveBanner(activity, viewGroup,viewGroup, adIds, placement, width);
    }


    public void showAdaptiveBanner(@NonNull Activity activity, @NonNull ViewGroup viewGroup,
                                        @NonNull View hostView, @NonNull AdIds adIds,
                                        String placement,
                                        int width) {
        final WeakReference<Activity> weakReference = new WeakReference<>(activity);
        if (weakReference.get() == null) {
            return;
        }

        // The null callback means only a callback already stored for the container will hear about
        // this load.
        showBannerAd(weakReference.get(), viewGroup,hostView, adIds, placement, BannerAdSize.getAdaptiveAdSize(width),
                null);
    }


    /**
     * Hiển thị banner adaptive dựa vào chiều rộng màn hình
     *
     * @param activity      activity đang sử dụng
     * @param viewGroup     viewgroup để đổ quảng cáo lên
     * @param adIds         adIds sử dụng để tải ảnh
     * @param placement     placement sử dụng để tải ảnh
     */
    public void showAdaptiveBannerFW(@NonNull Activity activity, @NonNull ViewGroup viewGroup,
                                           @NonNull AdIds adIds,
                                           String placement,
                                           @Nullable OnBannerAdsCallBack callback) {
        // The container doubles as the reference view.
        showAdaptiveBannerFW(activity, viewGroup,viewGroup, adIds, placement, callback);
    }

    /**
     * Hiển thị banner adaptive dựa vào chiều rộng màn hình
     *
     * @param activity      activity đang sử dụng
     * @param viewGroup     viewgroup để đổ quảng cáo lên
     * @param adIds         adIds sử dụng để tải ảnh
     * @param placement     placement sử dụng để tải ảnh
     */
    public void showAdaptiveBannerFW(@NonNull Activity activity, @NonNull ViewGroup viewGroup,
                                               @NonNull View hostView, @NonNull AdIds adIds,
                                               String placement,
                                              @Nullable OnBannerAdsCallBack callback) {

        final WeakReference<Activity> weakReference = new WeakReference<>(activity);
        if (weakReference.get() == null) {
            if (callback != null) {
                callback.onAdFailedToLoad(null);
            }
            return;
        }

        // Full-width adaptive size, with a separate reference view.
        showBannerAd(weakReference.get(), viewGroup, hostView, adIds, placement, BannerAdSize.ADAPTIVE_FULL_WIDTH,
                callback);
    }


    /**
     * Hiển thị inline banner adaptive dựa vào chiều rộng
     *
     * @param activity  activity đang sử dụng
     * @param viewId    viewId để tìm để đổ lên
     * @param adIds     adIds sử dụng để tải ảnh
     * @param placement placement sử dụng để tải ảnh
     * @param width     chiều rộng của banner
     */
    public void showInlineBanner(@NonNull Activity activity, int viewId, @NonNull AdIds adIds,
                                 String placement,
                                 int width,
                                 @Nullable OnBannerAdsCallBack callback) {
        // A gone activity is reported through the callback with a null error before any view
        // lookup.
        final WeakReference<Activity> weakReference = new WeakReference<>(activity);
        if (weakReference.get() == null) {
            if (callback != null) {
                callback.onAdFailedToLoad(null);
            }
            return;
        }
        // The id must name a ViewGroup or the cast throws; a missing id yields null, which the
        // ViewGroup overload passes on.
        ViewGroup viewGroup = (ViewGroup) weakReference.get().findViewById(viewId);

        showInlineBanner(activity,viewGroup, adIds, placement, width, callback);
    }

    /**
     * Hiển thị inline banner adaptive với chiều cao tối đa
     *
     * @param activity  activity đang sử dụng
     * @param viewId    viewId để tìm để đổ lên
     * @param adIds     adIds sử dụng để tải ảnh
     * @param placement placement sử dụng để tải ảnh
     * @param width     chiều rộng của banner
     * @param height    chiều cao tối đa của banner
     */
    public void showInlineBannerWithMaxHeight(@NonNull Activity activity, int viewId, @NonNull AdIds adIds,
                                 String placement,
                                 int width,
                                 int height,
                                 @Nullable OnBannerAdsCallBack callback){
        // A gone activity is reported through the callback with a null error before any view
        // lookup.
        final WeakReference<Activity> weakReference = new WeakReference<>(activity);
        if (weakReference.get() == null) {
            if (callback != null) {
                callback.onAdFailedToLoad(null);
            }
            return;
        }
        ViewGroup viewGroup = (ViewGroup) weakReference.get().findViewById(viewId);
        // Delegates to the ViewGroup overload, which checks the activity again and builds the
        // height-capped size.
        showInlineBannerWithMaxHeight(activity,viewGroup, adIds, placement, width,height, callback);
    }

    /**
     * Hiển thị inline banner adaptive dựa vào chiều rộng
     *
     * @param activity      activity đang sử dụng
     * @param viewGroup     viewgroup để đổ quảng cáo lên
     * @param adIds         adIds sử dụng để tải ảnh
     * @param placement     placement sử dụng để tải ảnh
     */
    public void showInlineBanner(@NonNull Activity activity, @NonNull ViewGroup viewGroup,
                                      @NonNull AdIds adIds,
                                      String placement,
                                      int width,
                                      @Nullable OnBannerAdsCallBack callback) {
        final WeakReference<Activity> weakReference = new WeakReference<>(activity);
        if (weakReference.get() == null) {
            if (callback != null) {
                callback.onAdFailedToLoad(null);
            }
            return;
        }

        // The inline adaptive size is computed from the width alone by
        // getInlineAdaptiveAdSizeByWidth.
        showBannerAd(weakReference.get(), viewGroup, adIds, placement, BannerAdSize.getInlineAdaptiveAdSizeByWidth(width),
                callback);
    }

    /**
     * Hiển thị inline banner adaptive với chiều cao tối đa
     *
     * @param activity      activity đang sử dụng
     * @param viewGroup     viewgroup để đổ quảng cáo lên
     * @param adIds         adIds sử dụng để tải ảnh
     * @param placement     placement sử dụng để tải ảnh
     * @param width         chiều rộng của banner
     * @param height        chiều cao tối đa của banner
     * @param callback      callback
     */
    public void showInlineBannerWithMaxHeight(@NonNull Activity activity, @NonNull ViewGroup viewGroup,
                                          @NonNull AdIds adIds,
                                          String placement,
                                          int width, int height, 
                                          @Nullable OnBannerAdsCallBack callback) {
        final WeakReference<Activity> weakReference = new WeakReference<>(activity);
        if (weakReference.get() == null) {
            if (callback != null) {
                callback.onAdFailedToLoad(null);
            }
            return;
        }

        // The inline adaptive size uses the width and caps the banner at the given height through
        // getInlineAdaptiveBannerAdSize.
        showBannerAd(weakReference.get(), viewGroup, adIds, placement, BannerAdSize.getInlineAdaptiveBannerAdSize(width, height),
                callback);
    }
}
