// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not served
// here and is an ad service that is not rebuilt. A native ad of the unit it was loaded for:
// its texts name that unit, and its icon is a plain colour.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    private final String adUnitId;
    private boolean destroyed;

    public NativeAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * A fixed headline, where the SDK gives the served ad's.
     */
    public String getHeadline() {
        return "Sample ad";
    }

    public String getBody() {
        return "An ad of the unit " + adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return new Image() {
            @Override
            public Drawable getDrawable() {
                return new ColorDrawable(Color.parseColor("#FF7043"));
            }
        };
    }

    public Double getStarRating() {
        return null;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
    }
}
