/*
 * Holds the native banner init settings the manager reads: the auto-hide type, drawer-open by
 * default, the entities preloaded in list order, and the refresh delay, 30000 ms by default.
 */
package com.obdatra.app.lib.ads.base;

import com.obdatra.app.lib.ads.AdConstant;

import java.util.ArrayList;

public abstract class BaseNativeBannerInitConfig<T extends BaseNativeBannerPreloadConfig> extends BaseInitConfig {
    public int autoHideWhenBlockType = AdConstant.TYPE_HIDE_WHEN_DRAWER_OPEN;
    public final ArrayList<T> preloadEntities = new ArrayList<>();
    public long refreshIntervalMS = 30000;

    public int getAutoHideWhenBlockType() {
        return autoHideWhenBlockType;
    }

    public ArrayList<T> getPreloadEntities() {
        return preloadEntities;
    }

    public long getRefreshIntervalMS() {
        return refreshIntervalMS;
    }

}
