/*
 * These tests check the update manager singleton. Without an update config, showAppUpdate must end
 * in the dialog's dismiss callback, run on the main thread, and never show an update.
 * getTargetDesc must decode a Base64 title to the same text on every call.
 */
package promote.core.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.sky.free.music.dialogs.AppUpdateDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateManagerTest {

    @Test
    public void withoutAnUpdateConfigTheFlowEndsInDismissOnTheMainThread() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The array lets the anonymous dialog write results back. Slot 0 marks that dismiss ran,
        // and slot 1 records whether it ran on the main looper.
        boolean[] ended = {false, false};
        AppUpdateManager.getInstance().showAppUpdate(activity, new AppUpdateDialog(activity) {
            @Override
            public void showAppUpdate() {
                throw new AssertionError("no update is configured");
            }

            @Override
            public void onDismissAppUpdate() {
                ended[0] = true;
                ended[1] = Looper.myLooper() == Looper.getMainLooper();
            }
        });
        // Allows up to 500 × 10 ms, about 5 s of real time. The main looper is idled each round so
        // that work posted from another thread gets to run.
        for (int i = 0; i < 500 && !ended[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ended[0]);
        assertTrue(ended[1]);
    }

    @Test
    public void encodedDescriptionsReadTheSameEachTime() {
        DescEntity desc = new DescEntity();
        desc.setLang("en");
        // The title is encoded without padding or line breaks, the same flags the test expects the
        // manager to decode.
        desc.setTitle(Base64.encodeToString("New version".getBytes(), Base64.NO_PADDING | Base64.NO_WRAP));
        AppUpdateEntity update = new AppUpdateEntity();
        update.setEncode(true);
        update.setDesc(List.of(desc));
        AppUpdateManager.getInstance().updateEntity = update;
        try {
            assertEquals("New version", AppUpdateManager.getInstance().getTargetDesc(RuntimeEnvironment.getApplication()).getTitle());
            // The second identical read would fail if the first read had changed the stored title
            // in place and the second decoded it again.
            assertEquals("New version", AppUpdateManager.getInstance().getTargetDesc(RuntimeEnvironment.getApplication()).getTitle());
        } finally {
            // Clearing the singleton's entity keeps this config from leaking into other tests.
            AppUpdateManager.getInstance().updateEntity = null;
        }
    }
}
