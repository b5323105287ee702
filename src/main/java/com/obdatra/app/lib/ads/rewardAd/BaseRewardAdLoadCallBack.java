/*
 * Marks fullscreen load callbacks as reward-ad ones without adding behaviour.
 */
package com.obdatra.app.lib.ads.rewardAd;

import com.obdatra.app.lib.ads.base.IFullScreenAdLoadCallback;

public abstract class BaseRewardAdLoadCallBack<A> implements IFullScreenAdLoadCallback<A> {}
