package com.sky.free.music;

import android.content.DialogInterface;

import com.vavasdk.PolicyWView;

/**
 * Loads the page into the policy view once its dialog shows.
 */
public class PolicyViewShowListener implements DialogInterface.OnShowListener {

    private final PolicyWView view;
    private final String url;

    public PolicyViewShowListener(PolicyWView view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Loading waits until the dialog is on screen and runs again each time the same dialog is
        // shown.
        view.loadUrl(url);
    }
}
