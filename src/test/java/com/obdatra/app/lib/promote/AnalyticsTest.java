/*
 * Robolectric tests for Analytics. They count sent events from ShadowLog entries under the
 * MobclickAgent and FirebaseAnalytics tags, and check which services each analytics mode reaches.
 * They also check that debug mode only calls the listener, that nothing happens while appContext
 * is null, and the snackbar text. The mode, debug flag and listener are static, so reset()
 * restores them after every test.
 */
package com.obdatra.app.lib.promote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @After
    public void reset() {
        Analytics.enableDebugAnalytics(false);
        Analytics.setAnalyticsMode(Analytics.MODE_ONLY_UMENG);
        Analytics.setOnSendEventListener(null);
    }

    private static int umengEvents() {
        // Only log lines starting with "onEvent" count, so other logs under the same tag do not
        // inflate the total.
        return (int) ShadowLog.getLogsForTag("MobclickAgent").stream().filter(l -> l.msg.startsWith("onEvent")).count();
    }

    private static int firebaseEvents() {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").size();
    }

    @Test
    public void sendEventReachesTheServicesOfTheMode() {
        // App.onCreate has called initUM, so the context-free form sends.
        Analytics.sendEvent("eq_click", "on");
        assertEquals(1, umengEvents());
        assertEquals(0, firebaseEvents());

        Analytics.setAnalyticsMode(Analytics.MODE_ONLY_FIREBASE);
        Analytics.sendEvent("eq_click", "off");
        // The Umeng count stays at 1 in Firebase-only mode.
        assertEquals(1, umengEvents());
        assertEquals(1, firebaseEvents());

        Analytics.setAnalyticsMode(Analytics.MODE_BOTH_UMENG_FIREBASE);
        Analytics.sendEvent("play_success");
        assertEquals(2, umengEvents());
        assertEquals(2, firebaseEvents());

        Analytics.setAnalyticsMode(7);
        // An unknown mode such as 7 leaves MODE_ONLY_UMENG, not the BOTH mode set just before.
        assertEquals(Analytics.MODE_ONLY_UMENG, Analytics.getAnalyticsMode());
    }

    @Test
    public void debugModeCallsTheListenerButSendsNothing() {
        List<String> heard = new ArrayList<>();
        Analytics.setOnSendEventListener((category, action) -> heard.add(category + "/" + action));
        Analytics.enableDebugAnalytics(true);

        Analytics.sendEvent("tab_display");
        Analytics.sendEvent("tab_display", "songs");

        // The one-argument form gives the listener an empty action, hence "tab_display/".
        assertEquals(List.of("tab_display/", "tab_display/songs"), heard);
        assertEquals(0, umengEvents());
    }

    @Test
    public void beforeInitUmTheContextFreeFormDropsTheEvent() throws Exception {
        // Reflection sets the private static appContext to null, which is the state before initUM
        // has run; the finally block puts the saved value back for later tests.
        Field appContext = Analytics.class.getDeclaredField("appContext");
        appContext.setAccessible(true);
        Object initialized = appContext.get(null);
        appContext.set(null, null);
        List<String> heard = new ArrayList<>();
        Analytics.setOnSendEventListener((category, action) -> heard.add(category));
        try {
            Analytics.sendEvent("eq_click", "on");
            assertEquals(0, umengEvents());
            // Even the listener is not called when the event is dropped.
            assertTrue(heard.isEmpty());
        } finally {
            appContext.set(null, initialized);
        }
    }

    @Test
    public void snackShowShowsCategoryAndAction() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Analytics.snackShow(activity.findViewById(android.R.id.content), "play", "start");
        // The snackbar is shown through the main looper, so the test drains it before looking for
        // the text view.
        shadowOf(Looper.getMainLooper()).idle();

        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertNotNull(text);
        assertTrue(text.isShown());
        // The text joins the category and the action with " -> ".
        assertEquals("play -> start", text.getText().toString());
    }
}
