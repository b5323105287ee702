package com.sky.free.music.ad;

import com.obdatra.app.lib.ads.AdIds;

/**
 * The app's ad slots. No real unit ids exist here: these are Google's published sample unit ids.
 */
public class AdConfig {

    public static final AdIds MusicNew_NavSmall_B_All = new AdIds("ca-app-pub-3940256099942544/2247696110");
    public static final AdIds MusicNew_Adaptive_B_All = new AdIds("ca-app-pub-3940256099942544/9214589741");
    public static final AdIds MusicNew_Inter_All = new AdIds("ca-app-pub-3940256099942544/1033173712");
    public static final AdIds MusicNew_Open_All = new AdIds("ca-app-pub-3940256099942544/9257395921");
    /**
     * Uses the same unit id as MusicNew_Open_All, so both open slots request that one unit.
     */
    public static final AdIds MusicNew_AppOpen_All = new AdIds("ca-app-pub-3940256099942544/9257395921");
}
