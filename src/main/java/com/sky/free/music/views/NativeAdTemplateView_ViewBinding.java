/*
 * Binds the child views of a native ad layout into the fields of a NativeAdTemplateView by
 * resource id, then clears them again on unbind. The constructor must run after the layout's views
 * exist, and unbind may run only once per binding.
 */
package com.sky.free.music.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.sky.free.music.R;

public class NativeAdTemplateView_ViewBinding implements Unbinder {
    private NativeAdTemplateView target;

    @UiThread
    public NativeAdTemplateView_ViewBinding(NativeAdTemplateView target) {
        // Uses the target view itself as the root for the id lookups.
        this(target, target);
    }

    @UiThread
    public NativeAdTemplateView_ViewBinding(NativeAdTemplateView target, View source) {
        this.target = target;

        // Each required lookup fails with an exception naming the field if the id is missing or
        // the view has another type.
        target.mNativeAdView = Utils.findRequiredViewAsType(source, R.id.native_ad_view, "field 'mNativeAdView'", NativeAdView.class);
        target.mTvPrimary = Utils.findRequiredViewAsType(source, R.id.tv_primary, "field 'mTvPrimary'", TextView.class);
        target.mTvSecondary = Utils.findRequiredViewAsType(source, R.id.tv_secondary, "field 'mTvSecondary'", TextView.class);
        target.mLayoutRating = Utils.findRequiredViewAsType(source, R.id.layout_rating, "field 'mLayoutRating'", ViewGroup.class);
        target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'mRatingBar'", RatingBar.class);
        target.mTvRating = Utils.findRequiredViewAsType(source, R.id.tv_rating, "field 'mTvRating'", TextView.class);
        target.mBtnCallToAction = Utils.findRequiredViewAsType(source, R.id.btn_cta, "field 'mBtnCallToAction'", TextView.class);
        target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
        // The media view is optional, so this field stays null when the layout lacks that id; code
        // using the target must allow for that.
        target.mMediaView = Utils.findOptionalViewAsType(source, R.id.media_view, "field 'mMediaView'", MediaView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NativeAdTemplateView target = this.target;
        // A null target means unbind already ran, so a second call fails rather than passing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields so the binding no longer holds the view.
        this.target = null;

        // Nulling every bound field drops the target's references to the ad views, letting them be
        // collected once the layout is gone.
        target.mNativeAdView = null;
        target.mTvPrimary = null;
        target.mTvSecondary = null;
        target.mLayoutRating = null;
        target.mRatingBar = null;
        target.mTvRating = null;
        target.mBtnCallToAction = null;
        target.mIvIcon = null;
        target.mMediaView = null;
    }
}
