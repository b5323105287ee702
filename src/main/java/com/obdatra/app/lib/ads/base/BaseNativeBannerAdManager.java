/*
 * Manages native banner ads keyed by the container's tag string or, when global mode is on, by ad
 * id. Configs, callbacks, ads, load counts and lifecycle statuses sit in instance-synchronized
 * maps. Configured entities are preloaded one after another, and refreshes are posted on a shared
 * executor. A container is hidden while a float window or an open drawer covers it. Subclasses
 * supply preload and loadAd, and the tag set by ensureViewTag is the key that links a config to
 * its status and auto-hide state.
 */
package com.obdatra.app.lib.ads.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.obdatra.app.lib.ads.AdConstant;
import com.obdatra.app.lib.ads.AdAdmobBuilder;
import com.obdatra.app.lib.ads.AdIds;
import com.obdatra.app.lib.ads.StringFog;
import com.obdatra.app.lib.executor.ThreadExecutor;
import com.obdatra.app.lib.util.Logger;
import com.sky.free.music.util.Tool;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import promote.core.ConfigApplication;
import promote.core.window.FloatWindowManager;

/**
 * A is the loaded ad object, PL, LC and IC are the preload, load and init configs, and LCB is the
 * load callback. Accessors synchronize on the instance, while applyAutoHide and refresh tasks also
 * take the inherited lock.
 */
public abstract class BaseNativeBannerAdManager<A, PL extends BaseNativeBannerPreloadConfig, LC extends BaseNativeBannerLoadConfig, LCB extends INativeBannerAdsCallBack<A>, IC extends BaseNativeBannerInitConfig> extends BaseAdManager<A, LC, LCB, IC> implements INativeBannerAds {
    /**
     * Entities still waiting to preload; preloadAd takes them from the front, so they load one at
     * a time in config order.
     */
    public final ArrayList<PL> preloadQueue = new ArrayList<>();
    /**
     * Tags whose container auto-hide last set to GONE; applyAutoHide uses membership to tell its
     * own hiding from hiding done elsewhere.
     */
    public final ArrayList<String> autoHideKeys = new ArrayList<>();
    /**
     * Read and set only under lock inside applyAutoHide, so an overlapping call returns at once
     * instead of running a second pass.
     */
    public boolean autoHideInProgress = false;
    // Fresh loads whose impression is not yet counted.
    public final ArrayMap<AdIds, Boolean> pendingFlags = new ArrayMap<>();
    /**
     * Held weakly so the manager does not keep the caller alive; getCallback returns null once it
     * is collected.
     */
    public WeakReference<LCB> callbackRef = null;
    /**
     * Used only in global mode, keyed by ad id; loadCounts is the per-tag counterpart used
     * otherwise.
     */
    public ArrayMap<AdIds, Integer> globalLoadCounts = new ArrayMap<>();
    public ArrayMap<String, Integer> loadCounts = new ArrayMap<>();
    public HashMap<String, LC> configs = new HashMap<>();
    public HashMap<AdIds, AdListener> listeners = new HashMap<>();
    public ArrayMap<String, LCB> callbacks = new ArrayMap<>();
    public ArrayMap<String, A> ads = new ArrayMap<>();

    /**
     * One pending refresh runnable per ad id, kept so cancelRefresh can pull the exact post from
     * the executor.
     */
    public final HashMap<AdIds, Runnable> refreshTasks = new HashMap<>();
    /**
     * Maps an ad id to the tag of the container showing it; refresh tasks use it to find the
     * current config.
     */
    public ArrayMap<AdIds, String> viewTags = new ArrayMap<>();

    /**
     * Lifecycle status per tag; a missing entry reads as AD_LIFE_UNKNOWN.
     */
    public ArrayMap<String, Integer> statuses = new ArrayMap<>();

    public static final int AD_LIFE_UNKNOWN = 0;
    public static final int AD_LIFE_RESUME = 1;
    public static final int AD_LIFE_PAUSE = 2;
    public static final int AD_LIFE_DESTROY = 3;

    /**
     * Only PAUSE and DESTROY count as inactive, so an unknown tag with status 0 is treated as
     * active.
     */
    public synchronized boolean isInactive(String key) {
        return getStatus(key) == AD_LIFE_PAUSE || getStatus(key) == AD_LIFE_DESTROY;
    }

    public synchronized @Nullable LCB getCallbackFor(String key) {
        return callbacks.get(key);
    }

    public synchronized void removeCallback(String key) {
        callbacks.remove(key);
    }

    public synchronized LCB getCallback() {
        return callbackRef == null ? null : callbackRef.get();
    }

    public synchronized void setCallback(LCB cb) {
        callbackRef = new WeakReference<>(cb);
    }

    public synchronized void putCallback(String key, LCB cb) {
        if (callbacks != null) {
            callbacks.put(key, cb);
        }
    }

    public synchronized void removeListener(AdIds loadId) {
        listeners.remove(loadId);
    }

    public synchronized @Nullable AdListener getListener(AdIds loadId) {
        return listeners.get(loadId);
    }

    public synchronized void putListener(AdIds loadId, AdListener cb) {
        if (listeners != null) {
            listeners.put(loadId, cb);
        }
    }

    public synchronized @Nullable LC getConfig(String viewTag) {
        return configs.get(viewTag);
    }

    public synchronized @Nullable LC removeConfig(String viewTag) {
        return configs.remove(viewTag);
    }

    public synchronized void putConfig(String viewTag, LC config) {
        configs.put(viewTag, config);
    }

    /**
     * Compares with ==, so only a config holding this same AdIds instance matches; the search is
     * linear in the number of configs.
     */
    public synchronized boolean hasConfigForIds(AdIds loadId) {
        boolean hasConfig = false;
        for (Map.Entry<String, LC> entry : configs.entrySet()) {
            if (entry.getValue().getAdIds() == loadId) {
                hasConfig = true;
                break;
            }
        }
        return hasConfig;
    }

    /**
     * A null config or null ids counts as expired. Example: with an expiry of 3600000 ms, an ad
     * loaded exactly 3600000 ms ago is expired because the test is >=.
     */
    public boolean isConfigExpired(LC config) {
        return config == null || config.getAdIds() == null || System.currentTimeMillis() - config.getAdIds().getLoadedTimeStamp() >= getInitConfig().getExpireTimeMS();
    }

    public abstract void preload(PL preloadConfig, @Nullable INativeBannerAdsCallBack<A> callback);

    /**
     * Clearing first drops any queue left by an earlier chain; with no entities, onDone runs at
     * once on the calling thread.
     */
    public void preloadAllAds(Runnable onDone) {
        StringFog.decrypt(new byte[] {}, new byte[] {});
        preloadQueue.clear();
        if (getInitConfig().getPreloadEntities().isEmpty()) {
            onDone.run();
        } else {
            preloadQueue.addAll(getInitConfig().getPreloadEntities());
            preloadAd(preloadQueue.remove(0), onDone);
        }
    }

    /**
     * Failure and success take the same path: pull the next entity and recurse, so one failed
     * entity does not stop the rest. Example: three entities give three preload calls, and onDone
     * runs when the third reports. If preload never calls back, the chain stops there.
     */
    public final void preloadAd(PL entity, Runnable onDone) {
        preload(entity, new INativeBannerAdsCallBack<A>() {
            @Override
            public void onAdFailedToLoad(@Nullable BaseError baseError) {
                Logger.log(logTag, StringFog.decrypt(new byte[] {}, new byte[] {}));
                if (preloadQueue.isEmpty()) {
                    onDone.run();
                } else {
                    PL nextEntity = preloadQueue.remove(0);
                    preloadAd(nextEntity, onDone);
                }
            }

            @Override
            public void onAdLoaded(BaseAd<A> ad) {
                Logger.log(logTag, StringFog.decrypt(new byte[] {}, new byte[] {}));
                if (preloadQueue.isEmpty()) {
                    onDone.run();
                } else {
                    PL nextEntity = preloadQueue.remove(0);
                    preloadAd(nextEntity, onDone);
                }
            }
        });
    }

    /**
     * After this, applyAutoHide treats a hidden container with this tag as hidden by other code
     * and leaves it alone.
     */
    public synchronized void clearViewTag(Object viewTag) {
        autoHideKeys.remove(viewTag);
    }

    public boolean isRefreshing(AdIds loadId) {
        return refreshTasks.get(loadId) != null;
    }

    /**
     * Removes the pending post before dropping the map entry; a task that is already running is
     * not stopped.
     */
    public synchronized void cancelRefresh(AdIds loadId) {
        if (refreshTasks.get(loadId) != null) {
            Logger.log(logTag, StringFog.decrypt(new byte[] {}, new byte[] {}));
            ThreadExecutor.getInstance().removeCallbacks(refreshTasks.get(loadId));
            refreshTasks.remove(loadId);
        }
    }

    /**
     * A null id gives null. In global mode the tag is ignored and the global slot is checked
     * first; the cache scan matches keys with ==, so only the same AdIds instance hits. Outside
     * global mode only the per-tag map is read.
     */
    @SuppressWarnings("unchecked")
    public A getAd(AdIds loadId,String viewTag) {
        if (loadId == null) {
            return null;
        }
        if (getInitConfig().isEnableGlobal()) {
            if (getGlobalAd(loadId) != null) {
                return getGlobalAd(loadId);
            }
            // fall back to the cached ads and move a match into the global slot
            for (Map.Entry<?, ?> entry : cachedAds.entrySet()) {
                if (loadId == entry.getKey() && entry.getValue() != null) {
                    putGlobalAd(loadId, (A) entry.getValue());
                    return (A) entry.getValue();
                }
            }
            return null;
        }
        return ads.get(viewTag);
    }

    /**
     * Returns -1 when nothing is recorded. Callers pass both id and tag because the key depends on
     * global mode.
     */
    public synchronized int getLoadCount(AdIds loadId, String viewTag) {
        if (getInitConfig().isEnableGlobal()) {
            if (globalLoadCounts.get(loadId) == null) {
                return -1;
            } else {
                return globalLoadCounts.get(loadId);
            }
        } else {
            if (loadCounts.get(viewTag) == null) {
                return -1;
            } else {
                return loadCounts.get(viewTag);
            }
        }
    }

    public synchronized void putLoadCount(AdIds loadId, String viewTag, int loadCount) {
        if (getInitConfig().isEnableGlobal()) {
            globalLoadCounts.put(loadId, loadCount);
        } else {
            loadCounts.put(viewTag, loadCount);
        }
    }

    public synchronized void removeLoadCount(AdIds loadId, String viewTag) {
        if (getInitConfig().isEnableGlobal()) {
            globalLoadCounts.remove(loadId);
        } else {
            loadCounts.remove(viewTag);
        }
    }

    public synchronized @Nullable A removeAd(AdIds loadId, String viewTag) {
        if (getInitConfig().isEnableGlobal()) {
            return removeGlobalAd(loadId);
        } else {
            return ads.remove(viewTag);
        }
    }

    public synchronized void putAd(AdIds loadId, String viewTag, A ad) {
        if (getInitConfig().isEnableGlobal()) {
            putGlobalAd(loadId, ad);
        } else {
            ads.put(viewTag, ad);
        }
    }

    /**
     * A count of 2 and the missing value -1 both count as not loaded; any other count, including 0
     * and 1, gives false.
     */
    public boolean isNotLoaded(AdIds loadId, String viewTag) {
        return getLoadCount(loadId, viewTag) == 2 || getLoadCount(loadId, viewTag) == -1;
    }

    /**
     * Unlike isConfigExpired there is no null check, so loadId must not be null.
     */
    public boolean isExpired(AdIds loadId) {
        return System.currentTimeMillis() - loadId.getLoadedTimeStamp() >= getInitConfig().getExpireTimeMS();
    }

    public synchronized String getViewTag(AdIds loadId) {
        return viewTags.get(loadId);
    }

    public synchronized void putViewTag(AdIds loadId, String viewTag) {
        viewTags.put(loadId, viewTag);
    }

    public synchronized void removeViewTag(AdIds loadId) {
        viewTags.remove(loadId);
    }

    /**
     * Returns "" rather than null so the result can always be used as a map key.
     */
    public String getConfigViewTag(LC config) {
        if (config == null || config.getViewGroup() == null || config.getViewGroup().getTag() ==null) {
            return "";
        }
        return config.getViewGroup().getTag().toString();
    }
    /**
     * The generated tag is stored on the view itself, so later calls for the same container return
     * the same key. A missing view group gives "".
     */
    public String ensureViewTag(LC config) {

        if (config.getViewGroup() == null) {return "";}
        Object tagValue = config.getViewGroup().getTag();
        // if tag is null or empty,set new tag
        if (tagValue == null || tagValue.equals("")) {
            config.getViewGroup().setTag(generateTag());
        }
        return config.getViewGroup().getTag().toString();
    }

    /**
     * Drops the listener registered under this container's tag on the top activity; an untagged
     * container is skipped.
     */
    public void removeFloatWindowListener(ViewGroup viewGroup) {
        if (viewGroup ==null || viewGroup.getTag() == null) {
            return;
        }
        String floatViewTag = viewGroup.getTag().toString();
        FloatWindowManager.removeOnGlobalLayoutListener(FloatWindowManager.getTopActivity(),floatViewTag);
    }
    /**
     * Acts only with ads enabled, global mode on, a hiding type other than never, and a non-empty
     * tag. Any listener already under the same tag is removed first, so repeated calls keep one
     * listener per tag, and each draw re-runs applyAutoHide.
     */
    public void observeAutoHide(ViewGroup viewGroup){

        if (!AdAdmobBuilder.getInstance().isEnableAllAd()) {
            return; // Ads feature is disabled
        }
        if (!getInitConfig().isEnableGlobal()) {
            return;
        }
        if (getInitConfig().getAutoHideWhenBlockType() == AdConstant.TYPE_NEVER_HIDE) {
            return;
        }
        if (viewGroup  ==null || viewGroup.getTag() == null ) {
            return;
        }
        String tagValue = viewGroup.getTag().toString();

        if (tagValue.isEmpty()) {
            return;
        }
        // ใช้ key ตัวนี้ในการตรวจสอบการซ่อน/โชว์เสมอ
        removeFloatWindowListener(viewGroup);

        LC config = getConfig(tagValue);
        ViewTreeObserver.OnDrawListener listener = new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                applyAutoHide(viewGroup,tagValue);
            }
        };

        FloatWindowManager.addOnGlobalLayoutListener(
                FloatWindowManager.getTopActivity(),
                tagValue,
                listener
        );
    }

    /**
     * The first call records the container as the config's auto-hide view, and the tag must be
     * RESUME to go further. Block mode checks float windows when any exist and drawers otherwise.
     */
    public void applyAutoHide(ViewGroup viewGroup,String key) {
        if (getInitConfig().getAutoHideWhenBlockType() == AdConstant.TYPE_NEVER_HIDE) {
            return;
        }
        if (FloatWindowManager.getTopActivity() == null) {
            return;

        }
        if (viewGroup == null) {
            return;
        }
        LC config = getConfig(key);
        if (config == null) {
            StringFog.decrypt(new byte[] {}, new byte[] {});
            return;
        }

        if (config.getAutoHideView() == null) {
            config.setAutoHideViewGroup(viewGroup);
        }
        int status = getStatus(key);
        if (status != AD_LIFE_RESUME) {
            // If this is not parent active screen Ads so don't do anything,hide+show
            return;
        }
        // A view that is not shown and not in autoHideKeys was hidden elsewhere, so it is not
        // forced back to VISIBLE.
        if (!autoHideKeys.contains(key) && !config.getAutoHideView().isShown()) {
            //previous is hide and now hide so don't do any thing
            return;
        }
        synchronized (lock) {
            // ตรวจสอบว่ายัง running อยู่หรือไม่
            if (autoHideInProgress) {
                return; // ถ้ากำลัง process อยู่ ให้ทิ้ง call ใหม่
            }
            autoHideInProgress = true; // set status begin
            switch (getInitConfig().getAutoHideWhenBlockType()) {
                case AdConstant.TYPE_HIDE_WHEN_DIALOG_SHOW: {
                    HashMap<WindowManager.LayoutParams, View> lpMap =  FloatWindowManager.getFloatWindowArgsByToken(FloatWindowManager.getTopActivity());

                    applyFloatWindowVisibility(lpMap,config.getAutoHideView(),key);
                    lpMap.clear();
                }
                break;
                case AdConstant.TYPE_HIDE_WHEN_DRAWER_OPEN: {
                    applyDrawerVisibility(FloatWindowManager.getTopActivity(),config.getAutoHideView(),key);
                }
                break;
                case AdConstant.TYPE_HIDE_WHEN_BLOCK: {
                    HashMap<WindowManager.LayoutParams, View> lpMap =  FloatWindowManager.getFloatWindowArgsByToken(FloatWindowManager.getTopActivity());
                    if (!lpMap.isEmpty()) {
                        applyFloatWindowVisibility(lpMap,config.getAutoHideView(),key);
                    } else {
                        applyDrawerVisibility(FloatWindowManager.getTopActivity(),config.getAutoHideView(),key);
                    }
                    lpMap.clear();
                }
            }
            autoHideInProgress = false; // เมื่อ run จบ เซ็ต flag คืน
        }

    }
    /**
     * Compares on-screen visible rectangles; rectangles that only touch at an edge do not count,
     * since Rect.intersects uses strict comparisons.
     */
    public boolean isViewOverlapping(View view1, View view2) {

        Rect bounds1 = new Rect();
        view1.getGlobalVisibleRect(bounds1);

        Rect bounds2 = new Rect();
        view2.getGlobalVisibleRect(bounds2);

        return Rect.intersects(bounds1, bounds2);
    }

    /**
     * A panel window blocks only when its visible area overlaps the ad. Any other window blocks
     * unless the ad sits inside that window's view, which shows the ad at once. Example: one
     * dialog not containing the ad sets blocked, so the ad goes GONE and its key is recorded. A
     * single panel beside the ad leaves it VISIBLE.
     */
    public final void applyFloatWindowVisibility(HashMap<WindowManager.LayoutParams, View> lpMap,View autoHideView,String key) {
        // check the float windows against this ad view: with none, or only panels beside it, it shows
        boolean blocked = false;
        if (!lpMap.isEmpty()) {
            for (Map.Entry<WindowManager.LayoutParams ,View> entry : lpMap.entrySet()) {
                WindowManager.LayoutParams lp = entry.getKey();
                if (lp.type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL) {
                    if (isViewOverlapping(entry.getValue(),autoHideView)) {
                        StringFog.decrypt(new byte[] {}, new byte[] {});
                        blocked = true;
                        break;
                    }
                } else {
                    if (isViewDescendant(entry.getValue(),autoHideView)) {
                        StringFog.decrypt(new byte[] {}, new byte[] {});
                        autoHideKeys.remove(key);
                        autoHideView.setVisibility(View.VISIBLE);
                        return;
                    }
                    blocked = true;
                }
            }
        }
        if (!blocked) {
            autoHideKeys.remove(key);
            autoHideView.setVisibility(View.VISIBLE);
            return;
        }
        // The key is added only if absent, so the list holds no duplicates.
        if (!autoHideKeys.contains(key)) {autoHideKeys.add(key);}
        StringFog.decrypt(new byte[] {}, new byte[] {});
        autoHideView.setVisibility(View.GONE);
    }

    /**
     * Hides only when the DrawerLayout found holds the ad, a start or end drawer is open, and the
     * ad is not inside the drawer panel. Every other case, including no drawer at all, shows the
     * ad and clears its key.
     */
    public final void applyDrawerVisibility(Activity activity,View autoHideView,String key) {
        DrawerLayout drawer = findDrawerLayout(activity.getWindow().getDecorView());
        if (drawer != null && isViewDescendant(drawer,autoHideView)) {
            if (drawer.isDrawerOpen(Gravity.START) || drawer.isDrawerOpen(Gravity.END)) {
                if (!isViewUnderDrawer(drawer,autoHideView)) {
                    // Drawer is open and the ad is not inside it, so hide the ad
                    if (!autoHideKeys.contains(key)) {autoHideKeys.add(key);}
                    StringFog.decrypt(new byte[] {}, new byte[] {});
                    autoHideView.setVisibility(View.GONE);
                    return;
                }
            }
        }
        StringFog.decrypt(new byte[] {}, new byte[] {});
        autoHideKeys.remove(key);
        autoHideView.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up a declared DrawerLayout method taking a View, calls it on each child, and takes the
     * first child whose result equals START or END as the drawer panel. Any reflection failure is
     * printed and gives false, which applyDrawerVisibility reads as the ad lying outside the
     * drawer.
     */
    public final boolean isViewUnderDrawer(DrawerLayout drawerLayout,View autoHideView) {
        if (drawerLayout ==null) {return false;}
        try {
            Method method = DrawerLayout.class.getDeclaredMethod(StringFog.decrypt(new byte[] {}, new byte[] {}), View.class);
            method.setAccessible(true);
            for (int i = 0; i < drawerLayout.getChildCount(); i++) {
                View child = drawerLayout.getChildAt(i);
                int drawerGravity = (int) method.invoke(drawerLayout, child);
                if (drawerGravity == Gravity.START || drawerGravity == Gravity.END) {
                    // Found the side menu (drawer) view
                    return isViewDescendant(child,autoHideView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Depth-first search that is true when both are the same view or the target lies anywhere
     * below child; indexOfChild short-cuts direct children.
     */
    public final boolean isViewDescendant(View child,View autoHideView) {
        if (child == autoHideView) {return true;}
        if (child instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) child;
            if (vg.indexOfChild(autoHideView) >=0) {return true;}
            for (int i =0;i < vg.getChildCount();i++) {
                if (isViewDescendant(vg.getChildAt(i),autoHideView)) {return true;}
            }
        }
        return false;
    }

    /**
     * Returns the first DrawerLayout in depth-first child order, the root itself included; once a
     * DrawerLayout is found, nothing inside it is searched.
     */
    public final DrawerLayout findDrawerLayout(View view) {
        if (view == null) return null;
        if (view instanceof DrawerLayout) return (DrawerLayout) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                DrawerLayout layout = findDrawerLayout(group.getChildAt(i));
                if (layout != null) return layout;
            }
        }
        return null;
    }

    /**
     * The old task is cancelled even when ads are disabled, but a new one is posted only when they
     * are enabled. The task holds the context weakly; once it is collected, the callback gets a
     * failure with null and no further post is made.
     */
    public synchronized void scheduleRefresh(Context context,LC config,LCB callback) {
        AdIds loadId = config.getAdIds();
        cancelRefresh(loadId);
        if (AdAdmobBuilder.getInstance().isEnableAllAd()) {
            Logger.log(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
            WeakReference<Context> contextRef = new WeakReference<>(context);
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (contextRef.get() == null) {
                        // context was collected
                        if (callback != null) {
                            callback.onAdFailedToLoad(null);
                        }
                        return;
                    }
                    // The tag and config are looked up again at run time, so the task follows
                    // whichever container currently shows this ad id. With no tag yet it re-posts
                    // itself after another interval, and with no config for the tag it stops.
                    synchronized (lock) {
                        String viewTag = getViewTag(config.getAdIds());
                        if (TextUtils.isEmpty(viewTag)) {
                            Logger.log(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                            ThreadExecutor.getInstance().postDelayed(this, getInitConfig().getRefreshIntervalMS());
                            return;
                        }

                        LC config = getConfig(viewTag);
                        if (config == null) {
                            return;
                        }

                        // Reload only in foreground, with network, while the ad's screen is active
                        if ((AdAdmobBuilder.getInstance().getConfigApplication() == null || !ConfigApplication.isAppBackground())
                                && Tool.isNetworkConnected(contextRef.get()) && !isInactive(getConfigViewTag(config))) {
                            Logger.log(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                            // Both flags go to loadAd with the config. After a reload this task
                            // does not post itself again, so a further refresh needs another
                            // scheduleRefresh call. In the background, offline or while inactive,
                            // the code below re-posts it instead.
                            config.setForceReLoad(true);
                            config.setFromRefresh(true);
                            loadAd(contextRef.get().getApplicationContext(), config, callback);
                            return;
                        }
                        Logger.log(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                        ThreadExecutor.getInstance().postDelayed(this, getInitConfig().getRefreshIntervalMS());
                    }
                }
            };

            // Drop the previous task entry
            AdIds oldLoadId = loadId;
            refreshTasks.remove(oldLoadId);

            // Register and schedule new task
            refreshTasks.put(loadId, task);
            ThreadExecutor.getInstance().postDelayed(task, getInitConfig().getRefreshIntervalMS());
        }
    }

    /**
     * Unknown tags read as AD_LIFE_UNKNOWN (0), which isInactive treats as active.
     */
    public synchronized int getStatus(String viewTag) {
        return statuses.get(viewTag) == null ? AD_LIFE_UNKNOWN : statuses.get(viewTag);
    }

    public synchronized void setStatus(String viewTag, int status) {
        statuses.put(viewTag, status);
    }

    public synchronized void removeStatus(String viewTag) {
        statuses.remove(viewTag);
    }

}
