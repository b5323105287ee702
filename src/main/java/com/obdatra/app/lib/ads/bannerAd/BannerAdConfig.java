/*
 * Carries what one banner load needs: the ad ids, a placement taken from the tag argument, the
 * target container, an optional auto-hide view and the AdSize.
 */
package com.obdatra.app.lib.ads.bannerAd;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.obdatra.app.lib.ads.AdIds;
import com.obdatra.app.lib.ads.base.BaseNativeBannerLoadConfig;

import java.lang.ref.WeakReference;

public class BannerAdConfig extends BaseNativeBannerLoadConfig
{
	public AdSize adSize = null;

	public BannerAdConfig(AdIds ad, String tag, final ViewGroup viewGroup,
						  AdSize adSize, View autoHideView)
	{
		this.adIds = ad;
		this.placement = tag;
		// Holds both views through weak references, so this config does not keep them alive. Code
		// that reads them must handle a cleared reference.
		viewGroupRef = new WeakReference<>(viewGroup);
		autoHideViewRef = new WeakReference<>(autoHideView);
		this.adSize = adSize;
	}

	public AdSize getAdSize() {
		return adSize;
	}
}
