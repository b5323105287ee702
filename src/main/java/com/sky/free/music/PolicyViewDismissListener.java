package com.sky.free.music;

import android.content.DialogInterface;

import com.vavasdk.PolicyWView;

/**
 * Releases the policy view once its dialog is dismissed.
 */
public class PolicyViewDismissListener implements DialogInterface.OnDismissListener {

    private final PolicyWView view;

    public PolicyViewDismissListener(PolicyWView view) {
        this.view = view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs however the dialog closes: back, an outside tap or dismiss().
        view.destroy();
    }
}
