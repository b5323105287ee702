package promote.core.update;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sky.free.music.dialogs.AppUpdateDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateManagerTest {

    @Test
    public void withoutAnUpdateConfigTheFlowEndsInDismissOnTheMainThread() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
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
        for (int i = 0; i < 500 && !ended[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ended[0]);
        assertTrue(ended[1]);
    }
}
