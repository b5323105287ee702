/*
 * Connects each view field of NativeAdViewHolder to the view with the matching id under a source
 * view, and can later clear those fields. The constructor does every lookup at once and keeps the
 * holder as its target. unbind drops the target first and then nulls the fields, so it works only
 * once per binding.
 */
package com.sky.free.music.ui.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.sky.free.music.R;

public class NativeAdViewHolder_ViewBinding implements Unbinder {
    private NativeAdViewHolder target;

    @UiThread
    public NativeAdViewHolder_ViewBinding(NativeAdViewHolder target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing under source or the view is not of the given
        // class; the quoted field name identifies the failing field in that error.
        target.irBannerContainer = Utils.findRequiredViewAsType(source, R.id.layout_ad_banner_container, "field 'irBannerContainer'", FrameLayout.class);
        target.nativeAdView = Utils.findRequiredViewAsType(source, R.id.layout_native_ad, "field 'nativeAdView'", NativeAdView.class);
        target.groupAd = Utils.findRequiredViewAsType(source, R.id.group_ad, "field 'groupAd'", Group.class);
        target.groupAdStar = Utils.findRequiredViewAsType(source, R.id.group_ad_star, "field 'groupAdStar'", Group.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.rbStarCount = Utils.findRequiredViewAsType(source, R.id.rb_star_count, "field 'rbStarCount'", RatingBar.class);
        target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvContentStar = Utils.findRequiredViewAsType(source, R.id.tv_content_star, "field 'tvContentStar'", TextView.class);
        target.tvStarCount = Utils.findRequiredViewAsType(source, R.id.tv_star_count, "field 'tvStarCount'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTitleStar = Utils.findRequiredViewAsType(source, R.id.tv_title_star, "field 'tvTitleStar'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NativeAdViewHolder target = this.target;
        // A second unbind finds the target already null and throws instead of silently clearing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments, any holder method that touches these views, such as onBind or
        // initAdContentInfo, would hit a NullPointerException.
        target.irBannerContainer = null;
        target.nativeAdView = null;
        target.groupAd = null;
        target.groupAdStar = null;
        target.ivIcon = null;
        target.rbStarCount = null;
        target.tvAction = null;
        target.tvContent = null;
        target.tvContentStar = null;
        target.tvStarCount = null;
        target.tvTitle = null;
        target.tvTitleStar = null;
    }
}
