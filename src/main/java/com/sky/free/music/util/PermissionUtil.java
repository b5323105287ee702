/*
 * Checks and requests runtime permissions for reading audio and posting notifications through
 * XXPermissions, choosing the set of permissions by SDK level 33. Every request goes through
 * requestPermission, which forwards the all-granted flag to an OnPermissionGrantedCallback. When
 * the user has chosen never to ask again, it opens the permission settings screen instead. A
 * static flag keeps the notification prompt to one request per process.
 */
package com.sky.free.music.util;

import android.app.Activity;
import android.os.Build;

import androidx.annotation.NonNull;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import promote.core.ConfigApplication;

public class PermissionUtil {

    /**
     * Set only when a notification request is actually sent on SDK 33 or later, and never cleared,
     * so later calls return early.
     */
    private static boolean isRequestNotification = false;

    public static boolean hasPostNotificationPermission() {
        return XXPermissions.isGranted(ConfigApplication.getContext(), "android.permission.POST_NOTIFICATIONS");
    }


    public static boolean hasReadMediaAudioPermission() {
        // From SDK 33 only READ_MEDIA_AUDIO is checked. Below that, WRITE_EXTERNAL_STORAGE is
        // checked with it in one call.
        if (Build.VERSION.SDK_INT >= 33) {
            return XXPermissions.isGranted(ConfigApplication.getContext(), "android.permission.READ_MEDIA_AUDIO");
        }
        return XXPermissions.isGranted(ConfigApplication.getContext(), "android.permission.READ_MEDIA_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public static boolean isReadMediaAudioPermanentDenied(Activity activity) {
        if (Build.VERSION.SDK_INT >= 33) {
            return XXPermissions.isPermanentDenied(activity, "android.permission.READ_MEDIA_AUDIO");
        }
        // Uses the same SDK split as the granted check, so both checks look at the same permission
        // set.
        return XXPermissions.isPermanentDenied(activity, "android.permission.READ_MEDIA_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * 请求权限
     */
    public static void requestPermission(@NonNull final Activity activity, final OnPermissionGrantedCallback grantedCallback, String... permissions) {
        // The request is bound to the given activity, whose result reaches the anonymous callback
        // below.
        XXPermissions.with(activity)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                             /**
                              * 授权回调接口
                              *
                              * @param allGranted   权限列表是否全部授权
                              */
                             @Override
                             public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                                 // A null callback is allowed; the grant result is then dropped.
                                 if (grantedCallback != null) {
                                     grantedCallback.onGranted(allGranted);
                                 }
                             }

                             /**
                              * 拒绝授权回调
                              *
                              * @param never        是否勾选不再询问
                              */
                             @Override
                             public void onDenied(@NonNull List<String> permissions, boolean never) {
                                 // A denial without never-ask-again does nothing, and the caller's
                                 // callback is not invoked, so callers learn only of grants.
                                 if (never) {
                                     XXPermissions.startPermissionActivity(activity, permissions);
                                 }
                             }
                         }
                );
    }

    /**
     * Receives true only when every requested permission was granted.
     */
    public interface OnPermissionGrantedCallback{

        /**
         * 授权回调接口
         * @param granted 权限列表是否全部授权
         */
        void onGranted(boolean granted);
    }

    public static void requestReadMediaAudioPermission(OnPermissionGrantedCallback onAllAudioPermissionGranted, Activity activity) {
        if (Build.VERSION.SDK_INT >= 33) {
            PermissionUtil.requestPermission(activity, onAllAudioPermissionGranted,
                    "android.permission.READ_MEDIA_AUDIO");
        } else {
            PermissionUtil.requestPermission(activity, onAllAudioPermissionGranted,
                    "android.permission.READ_MEDIA_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    public static void startActivityIfNotReadMediaAudioPermission(OnPermissionGrantedCallback onAudioGrantedCallback, Activity activity) {
        if (isReadMediaAudioPermanentDenied(activity)) {
            // A permanent denial opens settings for READ_MEDIA_AUDIO alone, even below SDK 33, and
            // the callback is not invoked on this path.
            XXPermissions.startPermissionActivity(activity, new String[]{"android.permission.READ_MEDIA_AUDIO"});
        } else {
            requestReadMediaAudioPermission(onAudioGrantedCallback, activity);
        }
    }

    public static void requestPostNotificationPermission(Activity activity) {
        // Once a prompt has been sent, repeat calls in this process are skipped even if the user
        // denied it.
        if (isRequestNotification) {
            return;
        }
        if (hasPostNotificationPermission()) {
            return;
        }
        // Below SDK 33 nothing is requested and the flag stays false, so later calls check again.
        if (Build.VERSION.SDK_INT >= 33) {
            isRequestNotification = true;
            requestPermission(activity, new OnPermissionGrantedCallback() {
                @Override
                public void onGranted(boolean granted) {
                    if (granted) {
                        // Analytics record only grants; denials go unrecorded.
                        AnalyticsManager.notification_per_allow();
                    }
                }
            }, "android.permission.POST_NOTIFICATIONS");
        }
    }
}
