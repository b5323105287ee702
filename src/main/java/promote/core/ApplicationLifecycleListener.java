/*
 * Callbacks for app-wide lifecycle stages, named after the activity stages from create to destroy.
 */
package promote.core;

public interface ApplicationLifecycleListener {

    void onCreateApp();

    void onStartApp();

    void onResumeApp();

    void onPauseApp();

    void onStopApp();

    void onDestroyApp();
}
