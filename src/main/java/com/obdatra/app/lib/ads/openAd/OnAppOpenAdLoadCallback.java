/*
 * Fixes the load callback's ad type to the SDK's AppOpenAd.
 */
package com.obdatra.app.lib.ads.openAd;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.obdatra.app.lib.ads.base.IFullScreenAdLoadCallback;

public abstract class OnAppOpenAdLoadCallback implements IFullScreenAdLoadCallback<AppOpenAd> {
}
