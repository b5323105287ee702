/*
 * Holds per-load options on top of BaseAdConfig: whether the load is forced, whether it came from
 * a refresh, and the last load time. setPlacement writes the inherited placement field.
 */
package com.obdatra.app.lib.ads.base;

public abstract class BaseLoadConfig extends BaseAdConfig {

    /**
     * BaseFullscreenLoadConfig's constructor sets this from the force flag given to
     * createLoadConfig.
     */
    public boolean forceReLoad = false;

    public long lastLoadTimestamp = 0;

    public boolean fromRefresh = false;

    public long getLastLoadTimestamp() {
        return lastLoadTimestamp;
    }

    public boolean isForceReLoad() {
        return forceReLoad;
    }

    public boolean isFromRefresh() {
        return fromRefresh;
    }

    public void setForceReLoad(boolean forceReLoad) {
        this.forceReLoad = forceReLoad;
    }

    public void setFromRefresh(boolean fromRefresh) {
        this.fromRefresh = fromRefresh;
    }

    public void setLastLoadTimestamp(long lastLoadTimestamp) {
        this.lastLoadTimestamp = lastLoadTimestamp;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }
}
