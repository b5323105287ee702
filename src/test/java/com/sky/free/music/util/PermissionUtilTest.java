/*
 * Tests PermissionUtil's callback results and the settings fallback. The request goes through a
 * fragment tagged "XXPermissions", and answer plays the system's reply by handing a result
 * straight to that fragment. Each callback value is added to results, so each assertion checks
 * both the count and the values.
 */
package com.sky.free.music.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {

    private static final String AUDIO = Manifest.permission.READ_MEDIA_AUDIO;
    private static final String NOTIFY = Manifest.permission.POST_NOTIFICATIONS;

    private Activity activity;
    /**
     * One entry per callback, in the order the callbacks fired.
     */
    private final List<Boolean> results = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    // The system's answer to the request the permission fragment made.
    private void answer(String[] permissions, int... grants) {
        // The fragment is added through a transaction, so the main looper must run before the tag
        // lookup can find it.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getFragmentManager().findFragmentByTag("XXPermissions");
        // The reply goes to the fragment with request code 1025, skipping any system dialog. The
        // second idle lets the callbacks it posts run.
        fragment.onRequestPermissionsResult(1025, permissions, grants);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantedPermissionAnswersAtOnce() {
        // Already granted, so the answer arrives at once, without a fragment or any looper idling.
        shadowOf(activity.getApplication()).grantPermissions(AUDIO);
        PermissionUtil.requestReadMediaAudioPermission(results::add, activity);
        assertEquals(List.of(true), results);
    }

    @Test
    public void partlyDeniedAnswersFalseAndNeverAskOpensSettings() {
        PermissionUtil.requestPermission(activity, results::add, AUDIO, NOTIFY);
        // Audio is granted but notifications are denied, and one denial is enough for a false
        // answer.
        answer(new String[]{AUDIO, NOTIFY}, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        assertEquals(List.of(false), results);
        // No rationale is shown any more, so the refusal is permanent: the settings page opens.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void permanentlyDeniedAudioOpensSettingsWithoutAsking() {
        PermissionUtil.requestReadMediaAudioPermission(results::add, activity);
        answer(new String[]{AUDIO}, PackageManager.PERMISSION_DENIED);
        // The settings intent opened by the first denial is taken from the queue, so the next
        // check sees only what the second call starts.
        shadowOf(activity).getNextStartedActivity();

        // The second call finds the refusal permanent and goes straight to settings.
        PermissionUtil.startActivityIfNotReadMediaAudioPermission(results::add, activity);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(Looper.getMainLooper()).idle();
        // No permission fragment was added this time.
        assertNull(activity.getFragmentManager().findFragmentByTag("XXPermissions"));
        // results is still empty, so neither call answered the callback.
        assertEquals(List.of(), results);
    }
}
