/*
 * A single boolean query an implementer answers about showing an app-open ad.
 */
package com.sky.free.music.callback;

public interface CheckAppOpenAdShowView {

    boolean notShowOpenAd();
}
