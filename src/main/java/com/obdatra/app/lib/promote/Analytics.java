/*
 * Routes named analytics events to Umeng, Firebase or both, depending on a static mode, and
 * provides Snackbar and Toast helpers that show event text on screen. All state is static. initUM
 * stores the context that the context-free sendEvent overloads reuse, and setAnalyticsMode picks
 * the backends. Each sendEvent first notifies an optional listener, then returns early in debug
 * mode before dispatching. The context-free sendEvent overloads do nothing until initUM has run.
 */
package com.obdatra.app.lib.promote;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class Analytics {

    /**
     * These constants are public and not final. setAnalyticsMode turns any value other than 2 or 3
     * into 1.
     */
    public static int MODE_ONLY_UMENG = 1;
    public static int MODE_ONLY_FIREBASE = 2;
    public static int MODE_BOTH_UMENG_FIREBASE = 3;

    private static final String TAG = "Analytics";

    /**
     * Created lazily on the first fbAnalytics call from the application context, then reused by
     * every later call.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    private static boolean sEnableDebug;
    private static int sAnalyticsMode = MODE_ONLY_UMENG;
    private static OnSendEventListener mOnSendEventListener;
    /**
     * Set only by initUM and null until then. While it is null, the context-free sendEvent
     * overloads silently drop events.
     */
    private static Context appContext;

    public static void enableDebugAnalytics(boolean enable) {
        sEnableDebug = enable;
    }

    public static void fbAnalytics(Context context, String category) {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
        }
        Bundle params = new Bundle();
        String eventName = category;
        mFirebaseAnalytics.logEvent(eventName, params);
    }

    public static void fbAnalytics(Context context, String category, String action) {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
        }
        Bundle params = new Bundle();
        // The action is stored under a parameter key equal to the category, which is also the
        // event name. For example, category "share" with action "wx" logs event "share" with
        // parameters {share: "wx"}.
        params.putString(category, action);
        String eventName = category;
        mFirebaseAnalytics.logEvent(eventName, params);
    }

    public static int getAnalyticsMode() {
        return sAnalyticsMode;
    }

    public static void initUM(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        initUM(context, appKey, channel, deviceType, pushSecret, MobclickAgent.PageMode.AUTO);
    }

    public static void initUM(Context context, String appKey, String channel, int deviceType, String pushSecret, MobclickAgent.PageMode pageMode) {
        // The context is stored exactly as passed, not converted to its application context.
        appContext = context;
        // In debug mode a dummy app key is used so no real statistics are reported
        UMConfigure.init(context, sEnableDebug ? "0123456789012345679" : appKey, channel, deviceType, pushSecret);
        MobclickAgent.setPageCollectionMode(pageMode);
    }

    public static void sendEvent(String category) {
        if (appContext != null) {
            sendEvent(appContext, category);
        }
    }

    public static void sendEvent(String category, String action) {
        if (appContext != null) {
            sendEvent(appContext, category, action);
        }
    }

    public static void sendPromoteData(Context context, String id, String category, String action) {
        // Unlike sendEvent, this method notifies no listener. The id becomes the event name, and
        // the category and action are joined with an underscore, so "banner" and "click" are sent
        // as "banner_click".
        if (sEnableDebug) return;
        if (sAnalyticsMode == MODE_ONLY_FIREBASE) {
            fbAnalytics(context, id, category + "_" + action);
        } else if (sAnalyticsMode == MODE_BOTH_UMENG_FIREBASE) {
            fbAnalytics(context, id, category + "_" + action);
            MobclickAgent.onEvent(context, id, category + "_" + action);
        } else {
            MobclickAgent.onEvent(context, id, category + "_" + action);
        }
    }

    public static void setAnalyticsMode(int mode) {
        sAnalyticsMode = mode;
        // Any unrecognised mode falls back to Umeng only, so setAnalyticsMode(7) leaves the mode
        // at 1.
        if (sAnalyticsMode != MODE_ONLY_FIREBASE && sAnalyticsMode != MODE_BOTH_UMENG_FIREBASE) {
            sAnalyticsMode = MODE_ONLY_UMENG;
        }
    }

    public static void setOnSendEventListener(OnSendEventListener listener) {
        mOnSendEventListener = listener;
    }

    public static void snackShow(View parent, String category) {
        Snackbar.make(parent, category, Snackbar.LENGTH_SHORT).show();
    }

    public static void snackShow(View parent, String category, String action) {
        Snackbar.make(parent, category + " -> " + action, Snackbar.LENGTH_SHORT).show();
    }

    public static void snackShow(View parent, String category, String action, String label) {
        // Category and action are separated by a space and the label follows an arrow, so "menu",
        // "tap", "share" shows "menu tap -> share".
        Snackbar.make(parent, category + " " + action + " -> " + label, Snackbar.LENGTH_SHORT).show();
    }

    public static void toast(Context context, String category) {
        Toast.makeText(context, category, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, String category, String action) {
        Toast.makeText(context, category + " -> " + action, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, String category, String action, String label) {
        // Uses the same text layout as the three-argument snackShow.
        Toast.makeText(context, category + " " + action + " -> " + label, Toast.LENGTH_SHORT).show();
    }

    public static void sendEvent(Context context, String category) {
        // The listener runs even in debug mode, receiving an empty action, so events can still be
        // observed while reporting is suppressed.
        if (mOnSendEventListener != null) {
            mOnSendEventListener.onSendEvent(category, "");
        }
        if (sEnableDebug) return;
        // Only modes 2 and 3 reach Firebase. The else branch covers mode 1, because
        // setAnalyticsMode never stores any other value.
        if (sAnalyticsMode == MODE_ONLY_FIREBASE) {
            fbAnalytics(context, category);
        } else if (sAnalyticsMode == MODE_BOTH_UMENG_FIREBASE) {
            fbAnalytics(context, category);
            MobclickAgent.onEvent(context, category);
        } else {
            MobclickAgent.onEvent(context, category);
        }
    }

    public static void sendEvent(Context context, String category, String action) {
        // The listener receives the raw category and action, before either backend sees them.
        if (mOnSendEventListener != null) {
            mOnSendEventListener.onSendEvent(category, action);
        }
        if (sEnableDebug) return;
        if (sAnalyticsMode == MODE_ONLY_FIREBASE) {
            fbAnalytics(context, category, action);
        } else if (sAnalyticsMode == MODE_BOTH_UMENG_FIREBASE) {
            fbAnalytics(context, category, action);
            MobclickAgent.onEvent(context, category, action);
        } else {
            MobclickAgent.onEvent(context, category, action);
        }
    }

    public interface OnSendEventListener {
        void onSendEvent(String category, String action);
    }
}
