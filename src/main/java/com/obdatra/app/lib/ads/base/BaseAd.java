/*
 * Wraps one loaded ad object together with the time it was loaded, in milliseconds. The setters
 * return this so calls can be chained. The timestamp stays 0 until it is set or updated.
 */
package com.obdatra.app.lib.ads.base;

public class BaseAd<A> {

    public A ad = null;

    public long loadedTimestamp = 0;

    public BaseAd(A ad) {
        this.ad = ad;
    }

    public A getAd() {
        return ad;
    }

    public BaseAd<A> setAd(A ad) {
        this.ad = ad;
        return this;
    }

    public long getLoadedTimestamp() {
        return loadedTimestamp;
    }

    public BaseAd<A> setLoadedTimestamp(long loadedTimestamp) {
        this.loadedTimestamp = loadedTimestamp;
        return this;
    }

    public BaseAd<A> updateLoadedTimestamp() {
        this.loadedTimestamp = System.currentTimeMillis();
        return this;
    }
}
