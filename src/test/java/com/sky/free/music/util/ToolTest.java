/*
 * Tests Tool's network-state check and the rate dialog's stored flag on Robolectric shadows. The
 * network test changes one connection type at a time, so each assertion depends on the state left
 * by the steps before it.
 */
package com.sky.free.music.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ToolTest {

    @Test
    public void networkStatePrefersWifiThenMobile() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Four network infos cover each type, wifi and mobile, in the connected and disconnected
        // states.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        NetworkInfo wifiDown = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
        NetworkInfo mobileDown = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED);

        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        // With both connected, wifi is reported.
        assertEquals(Tool.NETWORN_WIFI, Tool.getNetworkState(context));

        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiDown);
        // Only wifi changes, so mobile is still connected and is now reported.
        assertEquals(Tool.NETWORN_MOBILE, Tool.getNetworkState(context));

        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobileDown);
        // Both are down now, so the result is none.
        assertEquals(Tool.NETWORN_NONE, Tool.getNetworkState(context));
    }

    @Test
    public void rateDialogIsOfferedUntilEitherButtonIsPressed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected active network is in place for every dialog check below.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Both buttons are tried. Each pass first deletes the stored DONT_SHOW_RATE value so the
        // dialog is offered again.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            Tool.delete(activity, Tool.DONT_SHOW_RATE);
            assertFalse(Tool.isRated(activity));
            assertTrue(Tool.showRateDialogIfNecessaryNoExit(activity));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            // Idle so the click handlers finish before the flag is read.
            shadowOf(Looper.getMainLooper()).idle();
            // Either button marks the app as rated, after which the dialog is no longer offered.
            assertTrue(Tool.isRated(activity));
            assertFalse(Tool.showRateDialogIfNecessaryNoExit(activity));
        }
        // getNextStartedActivity returns the earliest start still queued. The market link is
        // expected there, so the negative button, pressed first, is expected to start nothing.
        assertEquals("market://details?id=com.sky.free.music",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
