/*
 * Builds the update prompt as a plain Dialog and hands its views and default texts to the
 * IAppUpdate static helpers. The dialog field lives from showAppUpdate until onDismissAppUpdate
 * clears it. In between, the view getters look up their views in it; outside that span they return
 * null.
 */
package com.sky.free.music.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sky.free.music.R;

import promote.core.update.AppUpdateEntity;
import promote.core.update.IAppUpdate;

/**
 * The in-app update prompt that AppUpdateManager shows when its remote config asks for one.
 */
public class AppUpdateDialog implements IAppUpdate {

    private final Activity activity;
    /**
     * Null before the first showAppUpdate and again after onDismissAppUpdate.
     */
    private Dialog dialog;

    public AppUpdateDialog(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void showAppUpdate() {
        dialog = new Dialog(activity);
        // The layout must be set before onCreateAppUpdateView. The getters below find their views
        // with findViewById on this dialog, which finds nothing until the layout is in place.
        dialog.setContentView(R.layout.dialog_app_update);
        onCreateAppUpdateView(dialog, activity);
        dialog.show();
    }

    @Override
    public void onCreateAppUpdateView(@NonNull Dialog dialog, Activity activity) {
        IAppUpdate.setupAppUpdateView(this, dialog, activity);
    }

    @Override
    public void setAppUpdateTip(Context ctx) {
        IAppUpdate.fillUpdateTexts(this, ctx);
    }

    @Override
    public void setViewVisible(View view, boolean flag) {
        IAppUpdate.applyViewVisibility(this, view, flag);
    }

    @Override
    public void dismissAppUpdate() {
        // The null check allows a dismiss that arrives before any show, or after
        // onDismissAppUpdate has cleared the dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDismissAppUpdate() {
        // Clearing the field makes every view getter return null and makes the next
        // dismissAppUpdate do nothing.
        dialog = null;
    }

    @Override
    public void onClickClose() {
    }

    @Override
    public void onClickAppUpdate() {
    }

    @Override
    public boolean onCustomizeAppUpdateBehavior(AppUpdateEntity entity) {
        return false;
    }

    @Override
    public View closeButton() {
        return dialog == null ? null : dialog.findViewById(R.id.app_update_close);
    }

    @Override
    public TextView descView() {
        return dialog == null ? null : dialog.findViewById(R.id.app_update_desc);
    }

    @Override
    public TextView titleView() {
        return dialog == null ? null : dialog.findViewById(R.id.app_update_title);
    }

    @Override
    public View appUpdateButton() {
        // The button and its text are the same view, app_update_button.
        return appUpdateTextView();
    }

    @Override
    public TextView appUpdateTextView() {
        return dialog == null ? null : dialog.findViewById(R.id.app_update_button);
    }

    @Override
    public String appUpdateButtonDefaultText() {
        // Each default text is read from the activity's string resources on every call, so it
        // follows the activity's current configuration.
        return activity.getString(R.string.app_update_button);
    }

    @Override
    public String newAppTypeDefaultTitle() {
        return activity.getString(R.string.app_update_new_app_title);
    }

    @Override
    public String newAppTypeDefaultDesc() {
        return activity.getString(R.string.app_update_new_app_desc);
    }

    @Override
    public String updateTypeDefaultTitle() {
        return activity.getString(R.string.app_update_title);
    }

    @Override
    public String updateTypeDefaultDesc() {
        return activity.getString(R.string.app_update_desc);
    }

    @Override
    public String webTypeDefaultTitle() {
        return activity.getString(R.string.app_update_web_title);
    }

    @Override
    public String webTypeDefaultDesc() {
        return activity.getString(R.string.app_update_web_desc);
    }
}
