/*
 * Holds the interstitial unit, an optional backup unit and the loading-animation length, each
 * settable through chained setters, as App does with setIntersAdIds.
 */
package com.obdatra.app.lib.ads.interstitial;

import com.obdatra.app.lib.ads.AdConstant;
import com.obdatra.app.lib.ads.AdIds;
import com.obdatra.app.lib.ads.base.BaseIntervalAdInitConfig;

public class IntersAdInitConfig extends BaseIntervalAdInitConfig {

    /**
     * Both units stay null until set; nothing here fills in a default.
     */
    public AdIds intersAdIds = null;
    public AdIds intersBackupAdIds = null;
    /**
     * 动画播放的时长，默认1000ms
     */
    public long showLoadingAnimationMS = 1000;

    public IntersAdInitConfig() {
    }

    public AdIds getIntersAdIds() {
        return intersAdIds;
    }

    public IntersAdInitConfig setIntersAdIds(AdIds intersAdIds) {
        this.intersAdIds = intersAdIds;
        return this;
    }

    public AdIds getIntersBackupAdIds() {
        return intersBackupAdIds;
    }

    public IntersAdInitConfig setIntersBackupAdIds(AdIds intersBackupAdIds) {
        this.intersBackupAdIds = intersBackupAdIds;
        return this;
    }

    public long getShowLoadingAnimationMS() {
        return showLoadingAnimationMS;
    }

    public IntersAdInitConfig setShowLoadingAnimationMS(long showLoadingAnimationMS) {
        this.showLoadingAnimationMS = showLoadingAnimationMS;
        return this;
    }

    /**
     * Interstitials keep the base lifetime, the same AdConstant.EXPIRE_TIME_INTERS that a new
     * AdIds starts with.
     */
    @Override
    public long getExpireTimeMS() {
        return AdConstant.EXPIRE_TIME_INTERS;
    }
}
