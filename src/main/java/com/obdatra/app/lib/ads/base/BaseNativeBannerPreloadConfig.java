package com.obdatra.app.lib.ads.base;

import com.obdatra.app.lib.ads.AdIds;

/**
 * 原生横幅广告预加载配置基类。
 * <p>
 * 此类用于配置原生横幅广告的预加载参数，包括广告ID和是否强制重新加载。
 */
public abstract class BaseNativeBannerPreloadConfig {

    /**
     * 广告ID对象，用于标识广告。
     */
    public AdIds adIds;

    /**
     * 是否强制重新加载广告。默认值为 false。
     */
    public boolean forceReload = false;

    /**
     * 获取广告ID对象。
     *
     * @return 广告ID对象。
     */
    public AdIds getAdIds() {
        return adIds;
    }

    /**
     * 判断是否强制重新加载广告。
     *
     * @return 如果强制重新加载，则返回 true，否则返回 false。
     */
    public boolean isForceReload() {
        return forceReload;
    }
}
