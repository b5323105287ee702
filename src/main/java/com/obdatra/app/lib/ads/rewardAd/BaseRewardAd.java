/*
 * Declares what every reward ad wrapper offers on top of BaseAd. It can show the held ad with a
 * reward listener, and it accepts either a raw SDK content callback or the app's typed show
 * callback.
 */
package com.obdatra.app.lib.ads.rewardAd;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.obdatra.app.lib.ads.base.BaseAd;

public abstract class BaseRewardAd<A> extends BaseAd<A> { public BaseRewardAd(A ad) { super(ad); }
    /**
     * 展示已加载的广告
     *
     * @param activity 前台活动页
     * @param onUserEarnedRewardListener 奖励监听
     */
    public abstract void show(Activity activity, UserEarnedRewardListener onUserEarnedRewardListener);

    public abstract void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback);

    public abstract void setFullScreenShowCallback(BaseRewardAdShowCallBack<A> showCallback);
}
