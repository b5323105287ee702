/*
 * Keeps a weak reference to the last activity passed to track(), so the tracker never keeps a
 * finished activity alive.
 */
package promote.core;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityTracker {

    private static final ActivityTracker INSTANCE = new ActivityTracker();

    /**
     * Starts out holding no activity.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void track(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }
}
