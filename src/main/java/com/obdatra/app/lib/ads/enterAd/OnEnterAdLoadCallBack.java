/*
 * Abstract load callback for enter ads; implementers supply both load methods.
 */
package com.obdatra.app.lib.ads.enterAd;

import com.obdatra.app.lib.ads.base.IFullScreenAdLoadCallback;

public abstract class OnEnterAdLoadCallBack
        implements IFullScreenAdLoadCallback<EnterAd> {
}
