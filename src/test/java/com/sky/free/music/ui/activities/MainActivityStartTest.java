/*
 * Robolectric tests of MainActivity's start: the start prompt with its tv_start button, then a
 * forced update dialog. setUp puts a forced update entity on the AppUpdateManager singleton and
 * sets the first-open preference before building the activity. tearDown removes that entity. The
 * shown helper counts every dialog shown so far in the test that holds a given view, so counts add
 * up across rotations.
 */
package com.sky.free.music.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.sky.free.music.R;
import com.sky.free.music.dialogs.AppUpdateDialog;
import com.sky.free.music.dialogs.PopDialogRate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import promote.core.update.AppUpdateEntity;
import promote.core.update.AppUpdateManager;
import studio.zenbeno.util.DontUse_PrefHelper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The rate prompt loops its demo animation, and its first checks in this process are still to come.
        ShadowChoreographer.setPaused(true);
        Field rateChecks = PopDialogRate.class.getDeclaredField("count");
        rateChecks.setAccessible(true);
        rateChecks.setInt(null, 0);
        // A forced update to version 2: start() shows it, and each start() shows it once.
        AppUpdateEntity update = new AppUpdateEntity();
        update.setEnable(true);
        update.setForce(true);
        update.setVersionCode(2);
        update.setType("update");
        AppUpdateManager.getInstance().updateEntity = update;
        // Set before the activity is built; in this state the tests expect the start prompt on
        // screen.
        DontUse_PrefHelper.setBoolean(RuntimeEnvironment.getApplication(), "first_open_app", true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        // The manager is a singleton, so a leftover update would show in later tests.
        AppUpdateManager.getInstance().updateEntity = null;
    }

    private static long shown(int viewId) throws InterruptedException {
        // The update check runs on a background thread and shows its dialog on the main one, once a frame
        // has drawn the screen.
        for (int i = 0; i < 50; i++) {
            // Fifty rounds of a 10 ms sleep and 20 ms of looper time give the background check
            // about 0.5 s of real time and 1 s of main-looper time.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Counts all dialogs shown in the test, dismissed ones included, that contain the view.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(viewId) != null).count();
    }

    private void rotate() {
        Bundle state = new Bundle();
        // Saving state, then destroying and rebuilding from that Bundle, is the path a
        // configuration change takes.
        controller.pause().saveInstanceState(state).stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup(state);
    }

    @Test
    public void aRotationShowsThePromptAgainAndStartRunsOnce() throws Exception {
        rotate();
        // One prompt for each instance, and no update dialog before the start button is tapped.
        assertEquals(2, shown(R.id.tv_start));
        assertEquals(0, shown(R.id.app_update_close));

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_start).performClick();
        assertEquals(1, shown(R.id.app_update_close));
        rotate();
        // After the tap, the counts stay at two prompts and one update dialog across the next
        // rotation.
        assertEquals(2, shown(R.id.tv_start));
        assertEquals(1, shown(R.id.app_update_close));
    }

    @Test
    public void onlyAnOptionalUpdateShowsItsCloseButton() throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_start).performClick();
        assertEquals(1, shown(R.id.app_update_close));
        Dialog forced = ShadowDialog.getLatestDialog();
        // A forced update hides its close button.
        assertEquals(View.GONE, forced.findViewById(R.id.app_update_close).getVisibility());
        forced.dismiss();

        // The same entity is switched to optional, and the dialog is built and shown directly.
        AppUpdateManager.getInstance().updateEntity.setForce(false);
        new AppUpdateDialog(controller.get()).showAppUpdate();
        Dialog optional = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, optional.findViewById(R.id.app_update_close).getVisibility());
        optional.findViewById(R.id.app_update_close).performClick();
        assertFalse(optional.isShowing());
        // Closing an optional update shuts only the dialog; the activity keeps running.
        assertFalse(controller.get().isFinishing());
    }
}
