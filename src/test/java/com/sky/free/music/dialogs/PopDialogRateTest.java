/*
 * Robolectric tests of the rate prompt's schedule and of its popup. The schedule tests write an
 * install end time and a new-user flag with installedDaysAgo, then call the static
 * checkPostRateMSG. They expect the first three checks of a process to say no. The popup tests
 * start MainActivity and tap through its start dialog, then make the checks that bring the prompt
 * up. They then rate or close it and read the PrefHelper flags and the "MobclickAgent" log lines
 * that result.
 */
package com.sky.free.music.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.obdatra.app.lib.util.PrefHelper;
import com.sky.free.music.R;
import com.sky.free.music.ui.activities.MainActivity;
import com.sky.free.music.youtube.global.Constants.SPKey;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PopDialogRateTest {

    /**
     * 86,400,000 ms; the long literal makes the final multiplication long.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void resetCallCount() throws Exception {
        // The rate prompt loops its demo animation: frames run only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
        // The field is static (set on null), so its value outlives a test inside one process;
        // zeroing it lets every test count its checks from the start.
        Field count = PopDialogRate.class.getDeclaredField("count");
        count.setAccessible(true);
        count.setInt(null, 0);
    }

    /**
     * Example: day 1 stores now + 12 h, so the end of the install day is still ahead; day 3 stores
     * now + 12 h − 48 h, that is 36 h ago, which the tests expect to read back as day 3.
     */
    private void installedDaysAgo(boolean newUser, int day) {
        // Day 1 is the install day; the stored time is the end of that day.
        long end = System.currentTimeMillis() + DAY / 2 - (day - 1) * DAY;
        PrefHelper.setLong(context, SPKey.USER_INSTALL_DATE_END_TIME, end);
        PrefHelper.setBoolean(context, SPKey.IS_NEW_INSTALL_USER, newUser);
    }

    @Test
    public void appMarksTheFirstStartAsANewInstall() {
        // Nothing is written here, so the test expects the app's own start in Robolectric to have
        // stored the new-install flag and an install day of today.
        assertTrue(PrefHelper.getBoolean(context, SPKey.IS_NEW_INSTALL_USER, false));
        assertEquals(1, PopDialogRate.getCurrentDateDiff2InstallDate(context));
    }

    @Test
    public void newUserIsAskedOnDays1_3And7OnceEach() {
        // With the counter at zero, only the fourth check of the process may say yes, even on a
        // due day.
        installedDaysAgo(true, 1);
        assertFalse(PopDialogRate.checkPostRateMSG(context));
        assertFalse(PopDialogRate.checkPostRateMSG(context));
        assertFalse(PopDialogRate.checkPostRateMSG(context));
        assertTrue(PopDialogRate.checkPostRateMSG(context));

        // A plain Activity has no start dialog in front, so the prompt can be shown and dismissed
        // directly; after that, a second check on the same day says no.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (int day : new int[]{1, 3, 7}) {
            installedDaysAgo(true, day);
            assertEquals(day, PopDialogRate.getCurrentDateDiff2InstallDate(context));
            assertTrue(PopDialogRate.checkPostRateMSG(context));
            PopDialogRate dialog = new PopDialogRate(activity);
            dialog.show();
            dialog.dismiss();
            assertFalse(PopDialogRate.checkPostRateMSG(context));
        }
        // Days 2 and 8 are not in the schedule. The flag is read with default true, so only a
        // stored false passes the last assert.
        installedDaysAgo(true, 2);
        assertFalse(PopDialogRate.checkPostRateMSG(context));
        installedDaysAgo(true, 8);
        assertFalse(PopDialogRate.checkPostRateMSG(context));
        assertFalse(PrefHelper.getBoolean(context, SPKey.SHOULD_SHOW_RATE_DIALOG, true));
    }

    @Test
    public void otherUserIsAskedOnDay1OnlyAndThenNever() {
        // These three calls use up the check counter before any install state is set, so the next
        // check depends only on the day.
        PopDialogRate.checkPostRateMSG(context);
        PopDialogRate.checkPostRateMSG(context);
        PopDialogRate.checkPostRateMSG(context);
        installedDaysAgo(false, 1);
        assertTrue(PopDialogRate.checkPostRateMSG(context));
        installedDaysAgo(false, 2);
        assertFalse(PopDialogRate.checkPostRateMSG(context));
        // Once day 2 has been checked, the test expects day 1 to give no prompt either, though no
        // dialog was ever shown.
        installedDaysAgo(false, 1);
        assertFalse(PopDialogRate.checkPostRateMSG(context));
    }

    /**
     * Set by showOnMainActivity and read afterwards by fewerStarsKeepTheFlags to check the
     * window's dim.
     */
    private Activity activity;

    private PopupWindow showOnMainActivity() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_start).performClick();
        // The resume above was the first check of this process: three more, and the prompt is due.
        PopDialogRate.checkPostRateMSG(context);
        PopDialogRate.checkPostRateMSG(context);
        assertTrue(PopDialogRate.checkPostRateMSG(context));
        // Idling the main looper lets the popup show, since it is shown from posted work rather
        // than during the call.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        // A delta of 0 demands exactly 0.1, the dim the prompt puts on the activity window.
        assertEquals(0.1f, activity.getWindow().getAttributes().alpha, 0f);
        return popup;
    }

    private static void rate(PopupWindow popup, float stars) {
        RatingBar bar = popup.getContentView().findViewById(R.id.dialogRate_RB);
        // The listener is called directly with fromUser true, as a finger on the bar would.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, stars, true);
        // Half a second of clock runs the work the rating posts, after which the tests expect the
        // popup closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void fiveStarsClearTheFlags() {
        PopupWindow popup = showOnMainActivity();
        rate(popup, 5f);
        assertFalse(popup.isShowing());
        // Five stars store false for the show flag; the next test checks that three stars leave
        // both flags true and undim the window to 1.
        assertFalse(PrefHelper.getBoolean(context, SPKey.SHOULD_SHOW_RATE_DIALOG, true));
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.endsWith("rating_popup_click 5_star")));
    }

    @Test
    public void fewerStarsKeepTheFlags() {
        PopupWindow popup = showOnMainActivity();
        rate(popup, 3f);
        assertFalse(popup.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
        assertTrue(PrefHelper.getBoolean(context, SPKey.SHOULD_SHOW_RATE_DIALOG, true));
        assertTrue(PrefHelper.getBoolean(context, SPKey.SHOULD_SHOW_RATE_DIALOG3, true));
    }

    @Test
    public void aPopupThatFailsToShowLeavesTheWindowUndimmed() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        new PopDialogRate(screen) {
            @Override
            public int getShowGravity() {
                throw new WindowManager.BadTokenException("the window is not attached");
            }
        }.show();
        assertEquals(1f, screen.getWindow().getAttributes().alpha, 0f);
    }

    @Test
    public void closingWithoutRatingIsLogged() {
        PopupWindow popup = showOnMainActivity();
        // The close icon shuts the popup and logs a "close" event under the same tag as a rating.
        popup.getContentView().findViewById(R.id.dialogRate_IV_close).performClick();
        assertFalse(popup.isShowing());
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.endsWith("rating_popup_click close")));
    }
}
