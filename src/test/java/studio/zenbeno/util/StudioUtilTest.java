/*
 * These tests exercise StudioUtil against a real MainActivity: the first-open privacy prompt and
 * its stored flag, the policy link that opens a web dialog, the share and feedback intents, and
 * the toasts shown when no app can take an intent. setUp pauses frames, builds the activity and
 * accepts the prompt it shows at start, so each test begins with no dialog pending. Tests that
 * need the prompt again set the first_open_app flag back to true themselves.
 */
package studio.zenbeno.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sky.free.music.R;
import com.sky.free.music.ui.activities.MainActivity;
import com.vavasdk.PolicyWView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StudioUtilTest {

    private Activity activity;

    @Before
    public void setUp() {
        // The rate prompt loops its demo animation: frames run only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
        // setup() runs create, start and resume, and the prompt appears during these steps.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity has shown the prompt on its first start: accept it.
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.tv_start).performClick();
    }

    @Test
    public void promptShowsOnceAndStartStoresTheFlag() {
        // Setting the flag back to true makes the prompt eligible to show again.
        DontUse_PrefHelper.setBoolean(activity, "first_open_app", true);
        int[] accepted = {0};
        // The call returns true only when it shows the prompt.
        assertTrue(StudioUtil.showPromptPolicyDialogIfNecessary(activity, R.drawable.ic_logo, () -> accepted[0]++));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());

        prompt.findViewById(R.id.tv_start).performClick();
        assertFalse(prompt.isShowing());
        assertEquals(1, accepted[0]);
        // Pressing start is expected to store the flag as false, so the default of true is not
        // returned.
        assertFalse(DontUse_PrefHelper.getBoolean(activity, "first_open_app", true));

        // With the flag now false, the call returns false, no new dialog appears and the accept
        // action does not run again.
        assertFalse(StudioUtil.showPromptPolicyDialogIfNecessary(activity, R.drawable.ic_logo, () -> accepted[0]++));
        assertSame(prompt, ShadowDialog.getLatestDialog());
        assertEquals(1, accepted[0]);
    }

    @Test
    public void policyLinkOpensTheWebDialogAndDismissReleasesIt() {
        DontUse_PrefHelper.setBoolean(activity, "first_open_app", true);
        // No accept action is passed, because this test never presses start.
        StudioUtil.showPromptPolicyDialogIfNecessary(activity, R.drawable.ic_logo, null);
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg);
        Spanned text = (Spanned) msg.getText();
        // The policy text's position in the message selects the one clickable span that covers it.
        int at = text.toString().indexOf(activity.getString(R.string.policy));
        ClickableSpan[] links = text.getSpans(at, at + 1, ClickableSpan.class);
        assertEquals(1, links.length);

        // The span is clicked directly. 100 ms of looper time lets the web dialog appear.
        links[0].onClick(msg);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        MaterialDialog web = (MaterialDialog) ShadowDialog.getLatestDialog();
        PolicyWView view = (PolicyWView) web.getCustomView();
        // The web view is the dialog's custom view, and the test reads back the last page it
        // loaded.
        assertEquals("https://publisher.example/privacy.html", shadowOf(view).getLastLoadedUrl());

        web.getActionButton(DialogAction.POSITIVE).performClick();
        // The first idle lets the dismissal finish. The second idle lets the web view's destroy
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(web.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(shadowOf(view).wasDestroyCalled());
    }

    @Test
    public void shareAndFeedbackFireTheirIntents() {
        StudioUtil.share(activity, "Listen to this");
        // share wraps its send intent in a chooser. The inner intent's text carries the message
        // and the store link.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("Listen to this"));
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=com.sky.free.music"));

        StudioUtil.sendFeedback(activity, "v2");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        // The feedback mail uses a bare mailto: URI, puts the address in the EXTRA_EMAIL array and
        // builds the subject as "Feedback-" plus the given version.
        assertEquals("mailto:", mail.getDataString());
        assertEquals("feedback@publisher.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Feedback-v2", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void withNoAppToTakeTheIntentTheToastsShow() {
        // With activity checks on, Robolectric throws ActivityNotFoundException when no activity
        // resolves an intent. That is what triggers the not-installed toasts.
        shadowOf(activity.getApplication()).checkActivities(true);
        StudioUtil.sendFeedback(activity, "v2");
        assertEquals(activity.getString(R.string.email_no_installed), ShadowToast.getTextOfLatestToast());

        StudioUtil.openGpPublishAccount(activity);
        assertEquals(activity.getString(R.string.googleplay_not_installed), ShadowToast.getTextOfLatestToast());
    }
}
