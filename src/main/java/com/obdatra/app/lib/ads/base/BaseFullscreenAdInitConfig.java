package com.obdatra.app.lib.ads.base;

public abstract class BaseFullscreenAdInitConfig extends BaseAdInitConfig {

    public boolean loadNextAfterClosed = true; //reload ad after close
    /**
     *
     * @return true if set, keep auto reload ad after close
     */
    public boolean isLoadNextAfterClosed() {
        return loadNextAfterClosed;
    }
}
