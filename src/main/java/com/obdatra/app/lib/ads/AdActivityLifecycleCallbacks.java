/*
 * Supplies an empty body for each of the seven activity lifecycle callbacks, so an instance
 * receives every create, start, resume, pause, stop, save-state and destroy event and does nothing
 * with any of them.
 */
package com.obdatra.app.lib.ads;

import android.app.Activity;
import android.os.Bundle;

import promote.core.ConfigActivityLifecycleCallbacks;

/**
 * The activity-lifecycle listener the ad library registers with the application once.
 */
public class AdActivityLifecycleCallbacks implements ConfigActivityLifecycleCallbacks {

    /**
     * Called for each activity, including one recreated after a configuration change;
     * savedInstanceState is null on a fresh start.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
