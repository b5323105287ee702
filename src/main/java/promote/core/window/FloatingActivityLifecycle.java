/*
 * Tracks created activities and the most recently resumed one, and lets callers attach tagged draw
 * listeners per activity class. Each time an activity starts, one draw listener is added to its
 * decor view's tree, and that listener calls every tagged listener stored for the class on each
 * draw. When the activity stops, the class's entries are removed from the tree and the maps, so
 * tagged listeners must be added again after a restart. All maps are keyed by activity class, so
 * instances of the same class share one set of listeners.
 */
package promote.core.window;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FloatingActivityLifecycle implements Application.ActivityLifecycleCallbacks {

    /**
     * Holds strong references in creation order; entries are removed only in onActivityDestroyed.
     */
    public ArrayList<Activity> activities;
    public final HashMap<Class<? extends Activity>,ViewTreeObserver.OnGlobalLayoutListener> globalLayoutListeners;
    /**
     * Holds the one dispatching listener attached for each class, so that the same object can be
     * removed on stop.
     */
    public final HashMap<Class<? extends Activity>,ViewTreeObserver.OnDrawListener> drawListeners;

    /**
     * Maps each activity class to its listeners keyed by tag; a repeated tag replaces the earlier
     * listener.
     */
    public final HashMap<Class<? extends Activity>,HashMap<String, ViewTreeObserver.OnDrawListener>> namedDrawListeners;

    /**
     * Weak, so holding the top activity does not keep it from being collected.
     */
    public WeakReference<Activity> topActivityReference;

    public FloatingActivityLifecycle() {
        this.activities = new ArrayList<>();
        this.topActivityReference = null;
        this.globalLayoutListeners = new HashMap<>();
        this.drawListeners = new HashMap<>();
        this.namedDrawListeners = new HashMap<>();
    }

    public void addOnGlobalLayoutListener(Activity activity, String tag, ViewTreeObserver.OnDrawListener onDrawListener){
        // Locks on this instance, as removeOnGlobalLayoutListener does.
        synchronized (this) {
            WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
            // Creates the inner map the first time a class gets a listener.
            if (activityWeakReference.get() == null
                    || namedDrawListeners.get(activityWeakReference.get().getClass()) == null) {
                namedDrawListeners.put(activityWeakReference.get().getClass(), new HashMap<String, ViewTreeObserver.OnDrawListener>());
            }
            HashMap<String, ViewTreeObserver.OnDrawListener> drawListeners = namedDrawListeners.get(activityWeakReference.get().getClass());
            if (drawListeners == null) {
                drawListeners = new HashMap<>();
            }
            drawListeners.put(tag, onDrawListener);
            namedDrawListeners.put(activityWeakReference.get().getClass(), drawListeners);
        }
    }

    /**
     * Ignores a class or tag that has no entry.
     */
    public void removeOnGlobalLayoutListener(Activity activity, String tag){
        synchronized (this) {
            WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
            if (activityWeakReference.get() == null) {
                return;
            }
            if (namedDrawListeners.get(activityWeakReference.get().getClass()) == null) {
                return;
            }
            HashMap<String, ViewTreeObserver.OnDrawListener> drawListeners = namedDrawListeners.get(activityWeakReference.get().getClass());
            if (drawListeners == null) {
                return;
            }
            drawListeners.remove(tag);
            namedDrawListeners.put(activityWeakReference.get().getClass(), drawListeners);
        }
    }

    public List<Activity> getActivities() {
        return activities;
    }

    public Activity getTopActivity() {
        return null == topActivityReference ? null : topActivityReference.get();
    }
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        registerDrawListener(activity);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // The last resumed activity becomes the top one; pausing does not clear it.
        topActivityReference = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Stopping drops the class's dispatching listener and all of its tagged listeners.
        cleanupActivityListeners(activity);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Clears the top reference only when it points to this activity, so destroying a
        // background activity keeps the current top.
        if (topActivityReference != null && topActivityReference.get() == activity) {
            topActivityReference = null;
        }
        activities.remove(activity);
    }

    public final void registerDrawListener(Activity activity){
        // Posting defers the work to a later pass on the view's thread.
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                final ViewTreeObserver viewTreeObserver = activity.getWindow().getDecorView().getViewTreeObserver();

                ViewTreeObserver.OnDrawListener onDrawListener = new ViewTreeObserver.OnDrawListener() {
                    @Override
                    public void onDraw() {
                        // Looks up the map on each draw, so tags added or removed later take
                        // effect on the next frame.
                        HashMap<String, ViewTreeObserver.OnDrawListener> drawListeners =
                                namedDrawListeners.get(activity.getClass());
                        if (drawListeners == null
                                || drawListeners.isEmpty()) {
                            return;
                        }

                        for (ViewTreeObserver.OnDrawListener onDrawListener : drawListeners.values()) {
                            if (onDrawListener == null) {
                                continue;
                            }
                            onDrawListener.onDraw();
                        }
                    }
                };
                // Recorded by class so that cleanupActivityListeners can remove the same listener
                // object from the tree.
                drawListeners.put(activity.getClass(), onDrawListener);
                viewTreeObserver.addOnDrawListener(drawListeners.get(activity.getClass()));
            }
        });

    }

    public final void cleanupActivityListeners(Activity activity){
        ViewTreeObserver viewTreeObserver = activity.getWindow().getDecorView().getViewTreeObserver();
        viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListeners.get(activity.getClass()));
        globalLayoutListeners.remove(activity.getClass());
        viewTreeObserver.removeOnDrawListener(drawListeners.get(activity.getClass()));
        drawListeners.remove(activity.getClass());
        namedDrawListeners.remove(activity.getClass());
    }
}
