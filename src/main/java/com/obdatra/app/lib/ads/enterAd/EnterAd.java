/*
 * Holds one loaded enter ad, either an interstitial or an app-open ad, together with a type code
 * from EnterAdInitConfig telling which field is in use. Each constructor sets only its own ad
 * field, leaving the other null unless a setter fills it.
 */
package com.obdatra.app.lib.ads.enterAd;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class EnterAd {

    public InterstitialAd interstitialAd = null;
    public AppOpenAd appOpenAd = null;

    public int enterAdType = EnterAdInitConfig.ENTER_MODE_INTERSAD;

    /**
     * The type argument is stored as given and is not checked against the kind of ad object this
     * constructor receives.
     */
    public EnterAd(int enterAdType, InterstitialAd interstitialAd) {
        this.enterAdType = enterAdType;
        this.interstitialAd = interstitialAd;
    }

    public EnterAd(int enterAdType, AppOpenAd appOpenAd) {
        this.enterAdType = enterAdType;
        this.appOpenAd = appOpenAd;
    }

    public AppOpenAd getAppOpenAd() {
        return appOpenAd;
    }

    public int getEnterAdType() {
        return enterAdType;
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void setAppOpenAd(AppOpenAd appOpenAd) {
        this.appOpenAd = appOpenAd;
    }

    public void setEnterAdType(int enterAdType) {
        this.enterAdType = enterAdType;
    }

    public void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }
}
