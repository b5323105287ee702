/*
 * Inflates the native ad template layout into this FrameLayout and binds its child views by id
 * with ButterKnife. The views land in package-visible fields for other code to fill with an ad.
 * The layout is attached to this view, so the template sits one level below it.
 */
package com.sky.free.music.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.sky.free.music.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * A native ad template: headline, secondary text, rating, call to action, icon and media.
 */
public class NativeAdTemplateView extends FrameLayout {

    /**
     * Every view below is bound in the constructor, so each id must exist in
     * layout_native_ad_template or the bind fails.
     */
    @BindView(R.id.native_ad_view)
    NativeAdView mNativeAdView;
    @BindView(R.id.tv_primary)
    TextView mTvPrimary;
    @BindView(R.id.tv_secondary)
    TextView mTvSecondary;
    @BindView(R.id.layout_rating)
    ViewGroup mLayoutRating;
    @BindView(R.id.rating_bar)
    RatingBar mRatingBar;
    @BindView(R.id.tv_rating)
    TextView mTvRating;
    @BindView(R.id.btn_cta)
    TextView mBtnCallToAction;
    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.media_view)
    MediaView mMediaView;

    public NativeAdTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_native_ad_template, this, true);
        // This has to follow the inflate so that the ids resolve against the inflated children.
        ButterKnife.bind(this);
    }
}
