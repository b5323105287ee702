/*
 * Tracks the whole app's visibility by counting created, started and resumed activities and
 * turning those counts into app-level create, start, resume, pause, stop and destroy events for
 * registered listeners, while also passing each activity callback on to activity listeners. Going
 * to the background is debounced: when the resumed count drops to zero a runnable is posted for
 * backgroundDelay ms, and a resume inside that window cancels it, so switching between activities
 * reports no pause. In onCreate it also starts one Firebase Remote Config fetch, unless disabled
 * beforehand, and reports success or failure to AB-test callbacks, including ones added after the
 * fetch finished. The last dispatched app phase is kept in a static field that can be read without
 * an instance.
 */
package promote.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obdatra.app.lib.ads.StringFog;

import java.util.ArrayList;
import java.util.List;

import promote.core.window.FloatWindowManager;

/**
 * Subclasses must call super.onCreate, since that is where the activity callbacks are registered
 * and the fetch is started; activities created before that are never counted.
 */
public abstract class ConfigApplication extends Application {

    /**
     * Holds one of the APP_LIFECYCLE_* values, written by the last dispatch method; it starts at
     * 0, which equals APP_LIFECYCLE_CREATE_APP even before any activity exists.
     */
    private static int appLifecycle;


    /**
     * Application context stored once in onCreate and returned by getContext; it is null until
     * onCreate has run.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    /**
     * Each dispatch method writes its value only after its listeners have run, so a listener that
     * reads getAppLifecycle still sees the previous phase.
     */
    public static final int APP_LIFECYCLE_CREATE_APP = 0;
    public static final int APP_LIFECYCLE_START_APP = 1;
    public static final int APP_LIFECYCLE_RESUME_APP = 2;
    public static final int APP_LIFECYCLE_PAUSE_APP = 3;
    public static final int APP_LIFECYCLE_STOP_APP = 4;
    public static final int APP_LIFECYCLE_DESTROY_APP = 5;

    /**
     * Only fetchSuccess must be implemented; fetchFail defaults to doing nothing.
     */
    public abstract static class ABTestCallBack {
        public abstract void fetchSuccess();

        public void fetchFail() {

        }
    }

    private final String tag = StringFog.decrypt(new byte[]{}, new byte[]{});

    /**
     * Changed in addABTestCallBack and read in the fetch completion, both under the same lock on
     * this, so a callback added while the fetch completes is answered either at once or by
     * notifyFetchListeners.
     */
    private ArrayList<ABTestCallBack> abTestCallbacks = new ArrayList<>();


    /**
     * activityCount counts created but not destroyed activities, startedCount started but not
     * stopped, resumedCount resumed but not paused. The pending flags start true so the first
     * create, start and resume are reported; each is cleared when its opening event is dispatched
     * and set again by the matching closing one (createPending by destroy, stopPending by stop,
     * resumePending by pause).
     */
    private int activityCount = 0;
    private int startedCount = 0;
    private int resumedCount = 0;
    private boolean resumePending = true;
    private boolean stopPending = true;
    private boolean createPending = true;

    /**
     * Read only in onCreate, so it must be set before that runs.
     */
    private static boolean firebaseConfigDisabled;

    /**
     * When true, success callbacks fire straight after the fetch; when false, each callback waits
     * for its own fetchAndActivate to complete.
     */
    private static boolean abTestEnabledBeforeCreate;

    public static boolean sDebug_dont_use_firebase_data;

    private final int fetchStateIdle = 0;
    private final int fetchStateSuccess = 1;
    private final int fetchStateFailed = 2;
    /**
     * Stays idle until the fetch completes; addABTestCallBack uses it to decide whether a new
     * callback is answered immediately or only queued.
     */
    private int fetchState = fetchStateIdle;

    /**
     * Bound to the main looper so enterBackground runs on the same thread as the activity
     * callbacks, which change the counters without locking.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Debounce window in milliseconds between the last pause and the app-level pause.
     */
    private static long backgroundDelay = 700;

    /**
     * Kept as one instance so removeCallbacks matches the exact runnable that was posted.
     */
    private Runnable backgroundRunnable = this::enterBackground;


    /**
     * Iterated by the lifecycle callbacks without copying, so a listener must not add or remove
     * listeners from inside a callback.
     */
    private ArrayList<ApplicationLifecycleListener> applicationListeners = new ArrayList<>();
    private ArrayList<ConfigActivityLifecycleCallbacks> activityListeners = new ArrayList<>();

    /**
     * Sets a static flag that decides, for both late and queued callbacks, whether
     * fetchAndActivate is run before fetchSuccess.
     */
    public void enableABTestBeforeOnCreate() {
        abTestEnabledBeforeCreate = true;
    }

    /**
     * Only takes effect when called before onCreate; it also clears sDebug_dont_use_firebase_data.
     */
    public void disableFirebaseConfig() {
        firebaseConfigDisabled = true;
        sDebug_dont_use_firebase_data = false;
    }


    /**
     * Finds the entry in the running process list whose pid is this process; if the manager is
     * null or nothing matches, the package name is returned, which makes isOnMainProcess report
     * true.
     */
    public String getCurrentProcessName() {
        ActivityManager am = (ActivityManager) this.getSystemService(StringFog.decrypt(new byte[]{}, new byte[]{}));
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am == null ? new ArrayList<>() : am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : processInfoList) {
            if (appProcess.pid == android.os.Process.myPid()) {
                return appProcess.processName;
            }
        }
        return getPackageName();

    }

    public boolean isOnMainProcess() {
        // The main process is the one whose name equals the package name.
        return getCurrentProcessName().equals(this.getPackageName());
    }

    public boolean isAllActivityDestroyed() {
        // True before any activity is created and after the last one is destroyed.
        return activityCount <= 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Keeps the first stored context if onCreate runs more than once.
        if (context == null) {
            context = getApplicationContext();
        }


        // Registered before any activity can be created, so activityCount starts from zero
        // correctly.
        registerLifecycleCallbacks(this);


        if (!firebaseConfigDisabled) {
            fetchRemoteConfig();
        }
        FloatWindowManager.init(this);

    }


    /**
     * Idle: the callback is only queued and later told by notifyFetchListeners. Success: it is
     * answered now, directly or after its own fetchAndActivate, depending on
     * abTestEnabledBeforeCreate. Failed: fetchFail is called now. In every case the callback is
     * then stored in the list.
     */
    public void addABTestCallBack(ABTestCallBack callBack) {
        synchronized (this) {

            switch (fetchState) {
                case fetchStateIdle:
                    break;
                case fetchStateSuccess:
                    if (abTestEnabledBeforeCreate) {
                        StringFog.decrypt(new byte[]{}, new byte[]{});
                        callBack.fetchSuccess();
                    } else {
                        StringFog.decrypt(new byte[]{}, new byte[]{});

                        // told once the fetched values are active, so it reads them
                        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(activated -> callBack.fetchSuccess());
                    }

                    break;
                case fetchStateFailed:
                    callBack.fetchFail();
                    break;
            }
            if (callBack == null) {
                return;
            }
            abTestCallbacks.add(callBack);
        }
    }


    /**
     * Duplicates are kept, so a listener added twice receives every callback twice; remove drops
     * one occurrence.
     */
    public void addActivityLifecycleListener(ConfigActivityLifecycleCallbacks callback) {
        activityListeners.add(callback);

    }

    public void addApplicationLifecycleListener(ApplicationLifecycleListener listener) {
        applicationListeners.add(listener);
    }


    public void removeActivityLifecycleListener(ConfigActivityLifecycleCallbacks callback) {
        activityListeners.remove(callback);

    }

    public void removeApplicationLifecycleListener(ApplicationLifecycleListener listener) {
        applicationListeners.remove(listener);
    }

    public void removeABTestCallBack(ABTestCallBack callBack) {
        if (abTestCallbacks.contains(callBack)) {
            abTestCallbacks.remove(callBack);
        }
    }


    // Runs once no activity has been resumed for backgroundDelay milliseconds.
    private void enterBackground() {

        tryPauseApp();
        tryStopApp();
        tryDestroyApp();
    }

    private void fetchRemoteConfig() {
        StringFog.decrypt(new byte[]{}, new byte[]{});
        // Reset before fetching, so callbacks added meanwhile wait instead of seeing an earlier
        // result.
        fetchState = fetchStateIdle;

        // Outside the main process the Firebase app is initialized here before getInstance is
        // used.
        if (!isOnMainProcess()){
            FirebaseApp.initializeApp(this);
        }
        // A minimum fetch interval of 0 means cached values are never reused; fetch alone does not
        // activate the new values.
        FirebaseRemoteConfig.getInstance().fetch(0).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // Same lock as addABTestCallBack, so the state change and the notifying of queued
                // callbacks happen together.
                synchronized (ConfigApplication.this) {
                    if (task.isSuccessful()) {
                        fetchState = fetchStateSuccess;
                    } else {
                        fetchState = fetchStateFailed;
                    }
                    notifyFetchListeners(task);
                }

            }
        });

    }


    private void dispatchCreateApp() {
        StringFog.decrypt(new byte[]{}, new byte[]{});
        // Null entries are skipped; the same pattern and the late write of appLifecycle hold for
        // every dispatch method below.
        for (ApplicationLifecycleListener listener : applicationListeners) {
            if (listener != null) {
                listener.onCreateApp();
            }
        }
        appLifecycle = APP_LIFECYCLE_CREATE_APP;
    }

    private void dispatchStartApp() {
        StringFog.decrypt(new byte[]{}, new byte[]{});
        for (ApplicationLifecycleListener listener : applicationListeners) {
            if (listener != null) {
                listener.onStartApp();
            }
        }
        appLifecycle = APP_LIFECYCLE_START_APP;
    }

    private void dispatchResumeApp() {
        StringFog.decrypt(new byte[]{}, new byte[]{});
        for (ApplicationLifecycleListener listener : applicationListeners) {
            if (listener != null) {
                listener.onResumeApp();
            }
        }
        appLifecycle = APP_LIFECYCLE_RESUME_APP;
    }

    private void dispatchPauseApp() {
        StringFog.decrypt(new byte[]{}, new byte[]{});
        for (ApplicationLifecycleListener listener : applicationListeners) {
            if (listener != null) {
                listener.onPauseApp();
            }
        }
        appLifecycle = APP_LIFECYCLE_PAUSE_APP;

    }

    private void dispatchStopApp() {
        StringFog.decrypt(new byte[]{}, new byte[]{});
        for (ApplicationLifecycleListener listener : applicationListeners) {
            if (listener != null) {
                listener.onStopApp();
            }
        }
        appLifecycle = APP_LIFECYCLE_STOP_APP;

    }


    private void dispatchDestroyApp() {
        StringFog.decrypt(new byte[]{}, new byte[]{});
        for (ApplicationLifecycleListener listener : applicationListeners) {
            if (listener != null) {
                listener.onDestroyApp();
            }
        }
        appLifecycle = APP_LIFECYCLE_DESTROY_APP;
    }


    public static Context getContext() {
        return context;
    }

    private void registerLifecycleCallbacks(Application application) {

        // Each callback first forwards to the activity listeners and only then updates counters
        // and possibly dispatches an app-level event, so activity listeners see the activity event
        // first.
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityTracker.getInstance().track(activity);
                for (ConfigActivityLifecycleCallbacks callback : activityListeners) {
                    callback.onActivityCreated(activity, savedInstanceState);
                }
                activityCount++;

                // The first activity after start-up, or after a destroy event, reports create; a
                // second one created meanwhile raises the count to 2 and reports nothing.
                if (activityCount == 1 && createPending) {
                    createPending = false;
                    dispatchCreateApp();
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                for (ConfigActivityLifecycleCallbacks callback : activityListeners) {
                    callback.onActivityStarted(activity);
                }
                startedCount++;
                // stopPending is false until a stop has been dispatched, so restarting within the
                // debounce window reports no start.
                if (startedCount == 1 && stopPending) {
                    stopPending = false;
                    dispatchStartApp();
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                ActivityTracker.getInstance().track(activity);

                for (ConfigActivityLifecycleCallbacks callback : activityListeners) {

                    callback.onActivityResumed(activity);
                }
                resumedCount++;
                // Going from A to B, A's pause posts backgroundRunnable and B's resume, seeing
                // resumePending still false, cancels it; after a real background pause
                // resumePending is true and resume is dispatched instead.
                if (resumedCount == 1) {
                    if (resumePending) {
                        resumePending = false;
                        dispatchResumeApp();
                    } else {
                        mainHandler.removeCallbacks(backgroundRunnable);
                    }
                }


            }

            @Override
            public void onActivityPaused(Activity activity) {

                for (ConfigActivityLifecycleCallbacks callback : activityListeners) {
                    callback.onActivityPaused(activity);
                }
                resumedCount--;

                // Only the last pause posts the runnable; the app-level pause is not dispatched
                // here.
                if (resumedCount == 0) {
                    mainHandler.postDelayed(backgroundRunnable, backgroundDelay);
                }

            }


            @Override
            public void onActivityStopped(Activity activity) {
                for (ConfigActivityLifecycleCallbacks callback : activityListeners) {
                    callback.onActivityStopped(activity);
                }
                startedCount--;
                // This only dispatches stop if the pause was already dispatched; a stop that
                // arrives inside the debounce window is reported later by enterBackground.
                tryStopApp();
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                for (ConfigActivityLifecycleCallbacks callback : activityListeners) {
                    callback.onActivitySaveInstanceState(activity, outState);
                }
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                for (ConfigActivityLifecycleCallbacks callback : activityListeners) {
                    callback.onActivityDestroyed(activity);
                }
                activityCount--;
                // If stop has not been dispatched yet, for example when the last activity finishes
                // inside the debounce window, destroy waits for enterBackground.
                tryDestroyApp();
            }

            @Override
            public void onActivityPreCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // Pre and post callbacks are forwarded only on API 29 (Q) and later, where these
                // ActivityLifecycleCallbacks methods exist.
                for (ActivityLifecycleCallbacks callback : activityListeners) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        callback.onActivityPreCreated(activity, savedInstanceState);
                    }
                }
            }


            @Override
            public void onActivityPostCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                for (ActivityLifecycleCallbacks callback : activityListeners) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        callback.onActivityPostCreated(activity, savedInstanceState);
                    }
                }
            }

            @Override
            public void onActivityPreStarted(@NonNull Activity activity) {
                for (ActivityLifecycleCallbacks callback : activityListeners) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        callback.onActivityPreStarted(activity);
                    }
                }
            }

            @Override
            public void onActivityPostStarted(@NonNull Activity activity) {
                for (ActivityLifecycleCallbacks callback : activityListeners) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        callback.onActivityPostStarted(activity);
                    }
                }
            }

            @Override
            public void onActivityPreResumed(@NonNull Activity activity) {
                for (ActivityLifecycleCallbacks callback : activityListeners) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        callback.onActivityPreResumed(activity);
                    }
                }
            }

            @Override
            public void onActivityPostResumed(@NonNull Activity activity) {
                for (ActivityLifecycleCallbacks callback : activityListeners) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        callback.onActivityPostResumed(activity);
                    }
                }
            }

            @Override
            public void onActivityPrePaused(@NonNull Activity activity) {
                for (ActivityLifecycleCallbacks callback : activityListeners) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        callback.onActivityPrePaused(activity);
                    }
                }
            }

            @Override
            public void onActivityPostPaused(@NonNull Activity activity) {
                for (ActivityLifecycleCallbacks callback : activityListeners) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        callback.onActivityPostPaused(activity);
                    }
                }
            }

            @Override
            public void onActivityPreStopped(@NonNull Activity activity) {
                for (ActivityLifecycleCallbacks callback : activityListeners) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        callback.onActivityPreStopped(activity);
                    }
                }
            }

            @Override
            public void onActivityPostStopped(@NonNull Activity activity) {
                for (ActivityLifecycleCallbacks callback : activityListeners) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        callback.onActivityPostStopped(activity);
                    }
                }
            }

            @Override
            public void onActivityPreSaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                for (ActivityLifecycleCallbacks callback : activityListeners) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        callback.onActivityPreSaveInstanceState(activity, outState);
                    }
                }
            }

            @Override
            public void onActivityPostSaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                for (ActivityLifecycleCallbacks callback : activityListeners) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        callback.onActivityPostSaveInstanceState(activity, outState);
                    }
                }
            }

            @Override
            public void onActivityPreDestroyed(@NonNull Activity activity) {
                for (ActivityLifecycleCallbacks callback : activityListeners) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        callback.onActivityPreDestroyed(activity);
                    }
                }
            }

            @Override
            public void onActivityPostDestroyed(@NonNull Activity activity) {
                for (ActivityLifecycleCallbacks callback : activityListeners) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        callback.onActivityPostDestroyed(activity);
                    }
                }

            }
        });
    }


    // The app is only reported as stopped once it has been reported as paused.
    private void tryStopApp() {
        // Setting stopPending lets the next first start report start again and allows
        // tryDestroyApp to proceed.
        if (startedCount == 0 && resumePending) {
            stopPending = true;
            dispatchStopApp();
        }
    }

    private void tryPauseApp() {
        // Setting resumePending makes the next first resume report resume and lets tryStopApp
        // dispatch stop.
        if (resumedCount == 0) {
            resumePending = true;
            dispatchPauseApp();
        }
    }

    // The app is only reported as destroyed once it has been reported as stopped.
    private void tryDestroyApp() {
        if (activityCount == 0 && stopPending) {
            // Cancels a background run still pending, so pause and stop are not reported after
            // destroy; createPending lets the next created activity report create again.
            mainHandler.removeCallbacks(backgroundRunnable);
            createPending = true;
            dispatchDestroyApp();
        }
    }


    private void notifyFetchListeners(@NonNull Task<Void> task) {
        // Walks the queued callbacks by index; in the default mode each callback starts its own
        // fetchAndActivate and gets fetchSuccess once that task completes, whatever its outcome.
        for (int i = 0; i < abTestCallbacks.size(); i++) {

            if (task.isSuccessful()) {
                if (abTestEnabledBeforeCreate) {
                    StringFog.decrypt(new byte[]{}, new byte[]{});
                    abTestCallbacks.get(i).fetchSuccess();
                } else {
                    StringFog.decrypt(new byte[]{}, new byte[]{});
                    // Taken into a local so the lambda calls this callback, not whichever one is
                    // at index i when the task completes.
                    ABTestCallBack callBack = abTestCallbacks.get(i);

                    FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(activated -> callBack.fetchSuccess());


                }
            } else {
                abTestCallbacks.get(i).fetchFail();
            }

        }
    }


    /**
     * A dispatched pause alone does not count as background; only stop or destroy does.
     */
    public static boolean isAppBackground() {
        return getAppLifecycle() == APP_LIFECYCLE_STOP_APP || getAppLifecycle() == APP_LIFECYCLE_DESTROY_APP;
    }

    public static int getAppLifecycle() {
        return appLifecycle;
    }
}
