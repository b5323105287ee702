package com.obdatra.app.lib.ads.base;

/**
 * 全屏广告（插屏、开屏）的加载回调
 */
public interface IFullScreenAdLoadCallback<A> extends ILoadCallback<A>{
}
