package com.sky.free.music;

import android.util.Log;

import java.io.File;
import java.util.Locale;

import promote.core.ConfigApplication;

public class App extends ConfigApplication {

    private static final String TAG = "App";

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
