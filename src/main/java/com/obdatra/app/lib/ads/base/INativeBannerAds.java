/*
 * Lifecycle of embedded native banner ads, each one addressed by its container ViewGroup.
 */
package com.obdatra.app.lib.ads.base;

import android.view.ViewGroup;

/**
 * 嵌入式广告，如NativeBanner的接口
 */
public interface INativeBannerAds {

    boolean isLoaded(ViewGroup viewGroup);

    void resumeAd(ViewGroup viewGroup);

    void pauseAd(ViewGroup viewGroup);

    void destroyAd(ViewGroup viewGroup);

}
