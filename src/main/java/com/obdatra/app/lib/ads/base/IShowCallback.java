package com.obdatra.app.lib.ads.base;

import androidx.annotation.NonNull;

/**
 * 广告展示回调
 */
public interface IShowCallback<A> {

    /**
     * 如果已加载广告，则显示广告之前的回调。
     *
     * @param adAdmobAd 已加载的广告
     */
    void beforeShowIfLoaded(@NonNull BaseAd<A> adAdmobAd);

    /**
     * 在广告显示时触发。
     */
    void onAdImpression();

    /**
     * 在广告显示成功时触发。
     */
    void onAdShowed();

    /**
     * 在广告显示失败时触发。
     *
     * @param adError 广告显示错误信息
     */
    void onAdFailedToShow(BaseError adError);

    /**
     * 在广告关闭后触发。
     */
    void onAdClosed();

    /**
     * 在广告被点击时触发。
     */
    void onAdClicked();

    /**
     * 关闭广告后或显示广告失败后的后续操作。
     *
     * @param willLoadNextAd 如果设置为 true，则意味着即将加载一个新广告。
     */
    void nextActionAfterClosedOrFailed(boolean willLoadNextAd);
}
