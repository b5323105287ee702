/*
 * Show options for full-screen ads. reloadAfterClose, true by default, is read by
 * BaseFullscreenAdManager to decide whether to reload after a dismissal or a failed show.
 */
package com.obdatra.app.lib.ads.base;

public class BaseFullscreenShowConfig extends BaseShowConfig {

    public boolean forceReLoad = false;
    public boolean reloadAfterClose = true;

    public BaseFullscreenShowConfig() {
    }

    public boolean isForceReLoad() {
        return forceReLoad;
    }

    public boolean isReloadAfterClose() {
        return reloadAfterClose;
    }

    public void setForceReLoad(boolean forceReLoad) {
        this.forceReLoad = forceReLoad;
    }

    public void setReloadAfterClose(boolean reloadAfterClose) {
        this.reloadAfterClose = reloadAfterClose;
    }
}
