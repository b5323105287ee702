/*
 * These tests check how FloatWindowManager tracks the top activity as activities resume and are
 * destroyed. They also check that a draw listener registered under a name runs on each draw
 * dispatch until it is removed by that same name.
 */
package promote.core.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowManagerTest {

    @Test
    public void topActivityFollowsResumeAndDestroy() {
        ActivityController<AppCompatActivity> first = Robolectric.buildActivity(AppCompatActivity.class).setup();
        assertSame(first.get(), FloatWindowManager.getTopActivity());

        ActivityController<AppCompatActivity> second = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // The activity resumed most recently becomes the top activity.
        assertSame(second.get(), FloatWindowManager.getTopActivity());

        second.pause().stop().destroy();
        // The test expects null here, not the first activity, even though the first activity was
        // never destroyed.
        assertNull(FloatWindowManager.getTopActivity());
    }

    @Test
    public void namedDrawListenerRunsUntilRemoved() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Idling first lets the work posted during setup finish before the listener is added.
        shadowOf(Looper.getMainLooper()).idle();
        int[] draws = {0};
        FloatWindowManager.addOnGlobalLayoutListener(activity, "banner", () -> draws[0]++);

        // Fires the decor view's draw dispatch directly, and the registered listener is expected
        // to count it once.
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnDraw();
        assertEquals(1, draws[0]);

        // Removal uses the same "banner" key, and afterwards a further draw does not reach the
        // listener.
        FloatWindowManager.removeOnGlobalLayoutListener(activity, "banner");
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnDraw();
        assertEquals(1, draws[0]);
    }
}
