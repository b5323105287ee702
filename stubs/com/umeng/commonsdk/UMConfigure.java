// Stand-in for Umeng's UMConfigure (com.umeng.umsdk:common), an analytics service not served here.
// Only the members the project calls; init writes what it was given to android.util.Log.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    /**
     * Nothing is sent and pushSecret is ignored, unlike Umeng's SDK.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init appKey=" + appKey + " channel=" + channel + " deviceType=" + deviceType);
    }
}
