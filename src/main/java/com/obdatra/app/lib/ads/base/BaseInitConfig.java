package com.obdatra.app.lib.ads.base;

import com.obdatra.app.lib.ads.AdConstant;

public abstract class BaseInitConfig {

    /**
     * One shared ad per AdIds for every container when set, else one ad per container.
     */
    public boolean enableGlobal = false;
    public boolean enableRetryAfterFailed = true;
    /**
     * Passed to setHttpTimeoutMillis when a request is built; 10000 ms is ten seconds.
     */
    public int adRequestTimeoutMS = 10000;

    public boolean isEnableGlobal() {
        return enableGlobal;
    }

    public boolean isEnableRetryAfterFailed() {
        return enableRetryAfterFailed;
    }

    public int getAdRequestTimeoutMS() {
        return adRequestTimeoutMS;
    }

    /**
     * Formats override this with their own lifetime; the interstitial one is the fallback.
     */
    public long getExpireTimeMS() {
        return AdConstant.EXPIRE_TIME_INTERS;
    }
}
