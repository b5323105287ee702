/*
 * Load callback for native banners with four optional event hooks that default to doing nothing,
 * so implementers override only the ones they need.
 */
package com.obdatra.app.lib.ads.base;

public interface INativeBannerAdsCallBack<A> extends ILoadCallback<A> {

    /**
     * 在广告显示时触发。
     */
    default void onAdImpression() {
    }

    /**
     * 在广告被点击时触发。
     */
    default void onAdClicked() {
    }

    /**
     * 在广告打开时触发。
     */
    default void onAdOpened() {
    }

    /**
     * 在广告关闭后触发。
     */
    default void onAdClosed() {
    }

}
