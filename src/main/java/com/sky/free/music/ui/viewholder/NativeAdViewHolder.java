/*
 * Shows a native ad in a layout that has two ways to show the ad text: a plain group and a
 * star-rating group. The constructor binds the annotated views, ties ad cleanup to the host
 * lifecycle and starts a load. A loaded ad comes back through the callback in loadAd and goes to
 * onBind, which fills the views, picks a group through initAdContentInfo and registers the ad with
 * the NativeAdView. The nativeAd field is the state that onBind and the lifecycle observer share.
 */
package com.sky.free.music.ui.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.sky.free.music.R;
import com.sky.free.music.youtube.util.AdUtil;
import com.obdatra.app.lib.ads.base.BaseAd;
import com.obdatra.app.lib.ads.base.BaseError;
import com.obdatra.app.lib.ads.nativeAd.NativeAdManager;
import com.obdatra.app.lib.ads.nativeAd.OnNativeAdCallBack;

public class NativeAdViewHolder {
    @BindView(R.id.group_ad_star)
    public Group groupAdStar;
    @BindView(R.id.group_ad)
    public Group groupAd;
    @BindView(R.id.layout_native_ad)
    public NativeAdView nativeAdView;
    @BindView(R.id.layout_ad_banner_container)
    public FrameLayout irBannerContainer;
    @BindView(R.id.iv_icon)
    public ImageView ivIcon;
    @BindView(R.id.tv_title_star)
    public TextView tvTitleStar;
    @BindView(R.id.tv_content_star)
    public TextView tvContentStar;
    @BindView(R.id.rb_star_count)
    public RatingBar rbStarCount;
    @BindView(R.id.tv_star_count)
    public TextView tvStarCount;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.tv_action)
    public TextView tvAction;

    /**
     * Last ad passed to onBind, and null until one is bound; the lifecycle observer destroys it
     * when the host is destroyed.
     */
    private NativeAd nativeAd;
    /**
     * Cast to ViewGroup in loadAd and in the pause, resume and destroy forwards, so it must be a
     * ViewGroup or those casts throw ClassCastException.
     */
    private View rootView;

    public NativeAdViewHolder(@NonNull View rootView) {
        this.rootView = rootView;
        // Binding must come first, because every later line reads the annotated view fields.
        ButterKnife.bind(this, rootView);

        Context context = nativeAdView.getContext();
        // The observer is added only when the view's context is a LifecycleOwner; for any other
        // context, nothing in this constructor destroys the bound ad.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onActivityDestroy() {
                    // Reads the field at destroy time, so it destroys whichever ad was bound last;
                    // the null check covers the case where no ad ever loaded.
                    if (nativeAd != null) {
                        nativeAd.destroy();
                    }
                }
            });
        }
        // Placeholder listener until an ad is bound; cleared in onBind
        nativeAdView.setOnClickListener(v -> {

        });
        loadAd();
    }

    /**
     * A null content hides both content views and becomes an empty string. A null title falls back
     * to the content, so when both are null the title is empty too.
     */
    private void initAdContentInfo(String title, String content, Double star) {
        if (content == null) {
            tvContent.setVisibility(View.GONE);
            tvContentStar.setVisibility(View.GONE);
            content = "";
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContentStar.setVisibility(View.VISIBLE);
        }
        if (title == null) {
            title = content;
        }
        // The star group shows only for a positive rating; null or 0.0 uses the plain group.
        // Example: 4.26 gives Math.round(42.6) = 43, shown as 4.3.
        if (star != null && star > 0.0) {
            groupAdStar.setVisibility(View.VISIBLE);
            groupAd.setVisibility(View.GONE);
            tvContentStar.setText(content);
            tvTitleStar.setText(title);
            rbStarCount.setRating(star.floatValue());
            tvStarCount.setText(String.valueOf(Math.round(star * 10) / 10.0f));
        } else {
            groupAdStar.setVisibility(View.GONE);
            groupAd.setVisibility(View.VISIBLE);
            tvContent.setText(content);
            tvTitle.setText(title);
        }
    }

    private void loadAd() {
        Context context = nativeAdView.getContext();
        // Loading needs an Activity; with any other context no ad is requested and the views stay
        // as the layout defines them.
        if (!(context instanceof Activity)) {
            return;
        }
        AdUtil.loadNativeAd((Activity) context, (ViewGroup) rootView, new OnNativeAdCallBack() {
            @Override
            public void onAdLoaded(BaseAd<NativeAd> nativeAd) {
                // The parameter shadows the field. A null wrapper or a null inner ad is dropped,
                // so onBind never receives null from here.
                if (nativeAd == null || nativeAd.getAd() == null) {
                    return;
                }
                onBind(nativeAd.getAd());
            }

            @Override
            public void onAdFailedToLoad(BaseError baseError) {

            }
        });
    }

    /**
     * May be called again with a new ad; each call overwrites the field and refreshes the icon,
     * texts and visible group.
     */
    public void onBind(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        nativeAdView.setOnClickListener(null);
        nativeAdView.setCallToActionView(tvAction);
        NativeAd.Image icon = nativeAd.getIcon();
        if (icon != null && icon.getDrawable() != null) {
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageDrawable(icon.getDrawable());
        } else {
            ivIcon.setVisibility(View.GONE);
        }
        String action = nativeAd.getCallToAction();
        // A null call-to-action keeps whatever text tvAction already had from the layout or an
        // earlier ad.
        if (action != null) {
            tvAction.setText(action);
        }

        initAdContentInfo(nativeAd.getHeadline(), nativeAd.getBody(), nativeAd.getStarRating());
        // The ad is registered with the view last, after the call-to-action view and every text
        // and icon view are set.
        nativeAdView.setNativeAd(nativeAd);
    }

    /**
     * These three forwards pass the root view, not the bound NativeAd, to the shared
     * NativeAdManager instance, and they do not touch the nativeAd field.
     */
    public void onPause() {
        NativeAdManager.getInstance().pauseAd((ViewGroup) rootView);
    }

    public void onResume() {
        NativeAdManager.getInstance().resumeAd((ViewGroup) rootView);
    }

    public void onDestroy() {
        NativeAdManager.getInstance().destroyAd((ViewGroup) rootView);
    }
}
