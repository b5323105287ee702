package com.obdatra.app.lib.ads.base;

/**
 * 全屏广告（插屏、开屏）的展示回调
 */
public interface IFullScreenAdShowCallback<A> extends IShowCallback<A>{
}
