/*
 * Reports whether a service class is running by comparing its full class name with each entry in
 * the running services list.
 */
package com.sky.free.music.youtube.util;

import android.app.ActivityManager;
import android.content.Context;

public class ComponentUtils {

    public static boolean isServiceRunning(Context context, Class<?> service) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningServices is deprecated; from Android O it returns only the caller's own
        // services, which still covers this app's services.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
