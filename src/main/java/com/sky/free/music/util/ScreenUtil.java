/*
 * Defines the three auto-download modes, each pairing the key stored for it with its label string,
 * and checks whether the keyguard is showing.
 */
package com.sky.free.music.util;

import android.app.KeyguardManager;
import android.content.Context;

import com.sky.free.music.R;
import com.sky.free.music.bean.AutoDownloadModeBean;

public class ScreenUtil {

    public static final AutoDownloadModeBean AUTO_DOWNLOAD_MODE_ALWAYS =
            new AutoDownloadModeBean("always", R.string.auto_download_always);
    public static final AutoDownloadModeBean AUTO_DOWNLOAD_MODE_ONLY_ON_WIFI =
            new AutoDownloadModeBean("only_on_wifi", R.string.auto_download_only_on_wifi);
    public static final AutoDownloadModeBean AUTO_DOWNLOAD_MODE_NEVER =
            new AutoDownloadModeBean("never", R.string.auto_download_never);

    public static boolean isScreenLocked(Context context) {
        // isKeyguardLocked is true while the keyguard shows, whether or not a secure lock is set.
        return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
    }
}
