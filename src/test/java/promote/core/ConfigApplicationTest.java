/*
 * These tests use Robolectric to check two things about the application class. The first is how it
 * turns its activities' callbacks into app-level lifecycle events. The second is how it delivers
 * A/B test fetch callbacks. Listeners append tags to one shared list, so each assertion checks
 * both which events fired and their order. The lifecycle test drives one activity from setup to
 * destroy. It expects the app-level pause, stop and destroy only after 700 ms of main-looper time,
 * with the background flag changing at that point. The callback test expects each callback to run
 * only when the main looper idles, whether it was added before or after the first run.
 */
package promote.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigApplicationTest {

    /**
     * JUnit builds a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Robolectric creates the application class named in the manifest, so this cast holds only
     * while ConfigApplication is the one configured there.
     */
    private ConfigApplication app() {
        return (ConfigApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void appLifecycleFollowsItsActivitiesWithBackgroundDelay() {
        // Each app-level method logs its own tag, so the list shows exactly where app events fall
        // among activity events.
        app().addApplicationLifecycleListener(new ApplicationLifecycleListener() {
            public void onCreateApp() { events.add("create"); }
            public void onStartApp() { events.add("start"); }
            public void onResumeApp() { events.add("resume"); }
            public void onPauseApp() { events.add("pause"); }
            public void onStopApp() { events.add("stop"); }
            public void onDestroyApp() { events.add("destroy"); }
        });
        // Only the created, resumed and destroyed activity callbacks log a tag, which keeps the
        // expected lists short.
        app().addActivityLifecycleListener(new ConfigActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { events.add("activityCreated"); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { events.add("activityResumed"); }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { events.add("activityDestroyed"); }
        });

        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // The activity-created callback is expected before the app-level create. Each app event
        // follows the matching activity event.
        assertEquals(List.of("activityCreated", "create", "start", "activityResumed", "resume"), events);
        assertFalse(ConfigApplication.isAppBackground());

        events.clear();
        // Tearing the activity down logs only its destroy at once. The app-level events are
        // expected to wait.
        controller.pause().stop().destroy();
        assertEquals(List.of("activityDestroyed"), events);
        assertFalse(ConfigApplication.isAppBackground());

        // Moving the main-looper clock 700 ms lets the held-back app events run and sets the
        // background flag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(List.of("activityDestroyed", "pause", "stop", "destroy"), events);
        assertTrue(ConfigApplication.isAppBackground());
        assertTrue(app().isAllActivityDestroyed());
    }

    @Test
    public void abTestCallbacksHearTheFetchWhenItEndsOrAtOnce() {
        app().addABTestCallBack(new ConfigApplication.ABTestCallBack() {
            public void fetchSuccess() { events.add("before"); }
        });
        assertTrue(events.isEmpty());

        // Idling runs the posted work that delivers the fetch result to the first callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("before"), events);

        app().addABTestCallBack(new ConfigApplication.ABTestCallBack() {
            public void fetchSuccess() { events.add("after"); }
        });
        // A late callback hears of the fetch once its values have been activated.
        assertEquals(List.of("before"), events);
        // The second idle delivers to the late callback. The first callback is not called again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("before", "after"), events);
    }
}
