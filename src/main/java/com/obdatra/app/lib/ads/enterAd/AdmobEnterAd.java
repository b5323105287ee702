/*
 * Wraps an EnterAd in the shared BaseAd type for enter-ad callbacks.
 */
package com.obdatra.app.lib.ads.enterAd;

import com.obdatra.app.lib.ads.base.BaseAd;

public class AdmobEnterAd extends BaseAd<EnterAd> {

    public AdmobEnterAd(EnterAd ad) {
        super(ad);
    }

}
