/*
 * Init settings for the enter ad: which IDs to use, whether they are interstitial or app-open ads,
 * how long a loaded ad stays valid and how long the loading animation runs. The two-argument
 * constructor derives the expiry from the type, and the chainable setters return this.
 */
package com.obdatra.app.lib.ads.enterAd;

import com.obdatra.app.lib.ads.AdIds;
import com.obdatra.app.lib.ads.base.BaseFullscreenAdInitConfig;

public class EnterAdInitConfig extends BaseFullscreenAdInitConfig {

    public static final int ENTER_MODE_INTERSAD = 1;
    public static final int ENTER_MODE_OPENAD = 2;

    /**
     * 首次进入展示的广告
     */
    public AdIds enterAdIds = null;
    /**
     * 首次进入展示的广告类型
     *
     * @see #ENTER_MODE_INTERSAD
     * @see #ENTER_MODE_OPENAD
     */
    public int enterAdType = ENTER_MODE_INTERSAD;

    /**
     * 过期时间；开屏广告默认为3小时54分钟，插屏广告默认为50分钟
     */
    public long expireTimeMS = 0;

    /**
     * 动画播放的时长，默认1000ms
     */
    public long showLoadingAnimationMS = 1000;

    /**
     * Leaves enterAdIds null and expireTimeMS at 0, since no type is given to derive an expiry
     * from.
     */
    public EnterAdInitConfig() {
    }

    public EnterAdInitConfig(AdIds enterAdIds) {
        this(enterAdIds, ENTER_MODE_INTERSAD);
    }

    public EnterAdInitConfig(AdIds enterAdIds, int type) {
        this.enterAdIds = enterAdIds;
        this.enterAdType = type;
        if (type == EnterAdInitConfig.ENTER_MODE_OPENAD) {
            // Open-ad expiry: 4 h minus 6 min = 14,400,000 − 360,000 = 14,040,000 ms, i.e. 3 h 54
            // min.
            expireTimeMS = 4 * 60 * 60 * 1000L - 6 * 60 * 1000L;
        } else {
            // Any type other than ENTER_MODE_OPENAD, including unknown codes, gets 50 × 60 × 1000
            // = 3,000,000 ms.
            expireTimeMS = 50 * 60 * 1000L;
        }
    }

    @Override
    public boolean isLoadNextAfterClosed() {
        return false;
    }

    public EnterAdInitConfig setLoadNextAfterClosed(boolean loadNextAfterClosed) {
       this.loadNextAfterClosed = loadNextAfterClosed;
        return this;
    }

    /**
     * @return 动画播放的时长，默认1000ms
     */
    public long getShowLoadingAnimationMS() {
        return showLoadingAnimationMS;
    }

    public EnterAdInitConfig setShowLoadingAnimationMS(long showLoadingAnimationMS) {
        this.showLoadingAnimationMS = showLoadingAnimationMS;
        return this;
    }

    /**
     * @return 首次进入展示的广告
     */
    public AdIds getEnterAdIds() {
        return enterAdIds;
    }

    /**
     * Changes the type without recomputing expireTimeMS, which keeps the value chosen by the
     * constructor.
     */
    public EnterAdInitConfig setEnterAdIds(AdIds enterAdIds, int type) {
        this.enterAdIds = enterAdIds;
        this.enterAdType = type;
        return this;
    }

    /**
     * @return 首次进入展示的广告类型
     * @see EnterAdInitConfig#ENTER_MODE_INTERSAD
     * @see EnterAdInitConfig#ENTER_MODE_OPENAD
     */
    public int getEnterAdType() {
        return enterAdType;
    }

    /**
     * @return 过期时间；开屏广告默认为3小时54分钟，插屏广告默认为50分钟
     */
    @Override
    public long getExpireTimeMS() {
        return expireTimeMS;
    }
}
