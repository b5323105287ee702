package com.obdatra.app.lib.ads.listener;

import com.obdatra.app.lib.ads.InitStatus;

/**
 * App's callback to AdAdmobBuilder.build checks for the null status.
 */
public interface OnInitCompleteListener {

    /**
     * @param status null when all ads are disabled
     */
    void onInitComplete(InitStatus status);
}
