/*
 * Handles a dialog button: any press it is attached to opens the overlay-permission settings page
 * for this package.
 */
package com.sky.free.music;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Opens the system page where the user allows this app to draw over other apps.
 */
public class AlertPermissionCallback implements MaterialDialog.SingleButtonCallback {

    private final Context context;

    public AlertPermissionCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        // NEW_TASK is required when the stored context is not an Activity; the package: URI takes
        // the settings page straight to this app.
        context.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
