/*
 * Holds the ad unit and a placement label for a request; placement is empty unless set.
 */
package com.obdatra.app.lib.ads.base;

import com.obdatra.app.lib.ads.AdIds;

public abstract class BaseAdConfig {

    public AdIds adIds;
    public String placement = "";

    public AdIds getAdIds() {
        return adIds;
    }

    public String getPlacement() {
        return placement;
    }
}
