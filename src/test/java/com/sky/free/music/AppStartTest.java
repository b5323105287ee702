/*
 * Robolectric start-up test: it checks that both the runner's application and ConfigApplication's
 * context are App, drives MainActivity to RESUMED, and expects the welcome string among the texts
 * shown.
 */
package com.sky.free.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.sky.free.music.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import promote.core.ConfigApplication;

// The README's start command runs this test: it starts App and MainActivity and prints what the screen shows.
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void pauseFrames() {
        // The rate prompt loops its demo animation: frames run only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void appStartsAndMainActivityResumes() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertTrue(ConfigApplication.getContext() instanceof App);

        // setup() runs the activity through create, start and resume, so the resumed state can be
        // checked right away.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());

        StringBuilder screen = new StringBuilder();
        printTexts(activity.getWindow().getDecorView(), screen);
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":\n" + screen);
        // The welcome text has to be found among the visible views, not merely in the resources.
        assertTrue(screen.toString().contains(activity.getString(R.string.main_welcome)));
    }

    /**
     * Walks the view tree depth first. A view that is not VISIBLE is skipped together with all of
     * its children, and each non-empty TextView adds one line with a two-space indent at any
     * depth.
     */
    private static void printTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
