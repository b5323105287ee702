package com.sky.free.music;

import android.util.Log;

import com.obdatra.app.lib.promote.Analytics;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.util.Locale;

import promote.core.ConfigApplication;

public class App extends ConfigApplication {

    private static final String TAG = "App";
    private static final String UMENG_APP_KEY = "free_music_app_key";
    private static final String UMENG_CHANNEL = "default";

    @Override
    public void onCreate() {
        super.onCreate();
        Analytics.initUM(this, UMENG_APP_KEY, UMENG_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public static void logJ(String msg) {
        Log.d(TAG, msg);
    }

    public static File getFile(String name) {
        return new File(getContext().getFilesDir(), name);
    }

    public boolean isCN() {
        return Locale.CHINA.getCountry().equals(Locale.getDefault().getCountry());
    }
}
