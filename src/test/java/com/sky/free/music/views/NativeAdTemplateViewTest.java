/*
 * Builds NativeAdTemplateView with null attributes and checks that its fields point at its
 * inflated child views.
 */
package com.sky.free.music.views;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.sky.free.music.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTemplateViewTest {

    @Test
    public void inflatesItsLayoutAndBindsItsViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAdTemplateView view = new NativeAdTemplateView(activity, null);
        // assertSame requires the field to be the very view found by id, not just some non-null
        // view.
        assertSame(view.findViewById(R.id.native_ad_view), view.mNativeAdView);
        assertNotNull(view.mTvPrimary);
        assertNotNull(view.mBtnCallToAction);
        assertNotNull(view.mMediaView);
    }
}
