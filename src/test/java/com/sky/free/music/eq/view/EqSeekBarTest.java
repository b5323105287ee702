/*
 * One Robolectric test of an equalizer band slider's touch handling. The band comes from the
 * equalizer layout and gets a fixed width, so a touch x maps to a known progress.
 */
package com.sky.free.music.eq.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.MotionEvent;

import com.sky.free.music.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EqSeekBarTest {

    private static MotionEvent touch(int action, float x) {
        // Down and event time are 0, and y 14 is the vertical middle of the 28-pixel band.
        return MotionEvent.obtain(0, 0, action, x, 14, 0);
    }

    @Test
    public void aDragMovesTheBandButAJumpOfMoreThanAFifthIsIgnored() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_equalizer);
        BaseSeekBar band = activity.findViewById(R.id.eq_band_0);
        band.setProgress(0);
        // Width 1028 minus the 28-pixel thumb leaves 1000 pixels for 30 steps, about 33.3 px each.
        // So the 100 px drag is 3 steps, while the 400 px jump exceeds a fifth, 200 px, and leaves
        // progress at 3.
        band.layout(0, 0, 1028, 28);
        List<Integer> stops = new ArrayList<>();
        band.setOnProgressChangeStopListener(bar -> stops.add(bar.getProgress()));

        // The thumb of progress 0 (the middle of -15..15) sits at 500..528.
        assertFalse(band.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100)));
        band.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 514));
        band.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 614));
        assertEquals(3, band.getProgress());
        band.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 914));
        assertEquals(3, band.getProgress());
        // Lifting the finger reports the stop once, with the final progress.
        band.onTouchEvent(touch(MotionEvent.ACTION_UP, 914));
        assertEquals(List.of(3), stops);
    }
}
