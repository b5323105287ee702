/*
 * Static helpers: reading the running app's version name, opening a page for a given package with
 * a fallback launch, and polling an ad callback on a Handler until the ad reports loaded or a
 * timeout passes, reporting progress in between. AppUpdateManager.executeUpdate routes its
 * package-based update types through linkToGp.
 */
package promote.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.obdatra.app.lib.ads.StringFog;
import com.obdatra.app.lib.ads.listener.OnAdLoadedCallback;

public class PromoteCoreUtil {

    public static final String Core_Text = StringFog.decrypt(new byte[]{}, new byte[]{});


    /**
     * Returns an empty string instead of throwing when the package manager cannot find this app's
     * own package.
     */
    public static String getVersionName(Context _ctx) {
        String versionName = "";
        try {
            versionName = _ctx.getPackageManager().getPackageInfo(_ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Only ActivityNotFoundException leads to the second attempt, which drops setPackage so any
     * app able to handle the intent may open it; any failure of that retry is printed and
     * swallowed.
     */
    public static void linkToGp(Activity activity, String packageName) {
        try {
            Intent intent = new Intent(StringFog.decrypt(new byte[]{}, new byte[]{}), Uri.parse(StringFog.decrypt(new byte[]{}, new byte[]{}) + packageName));
            intent.setPackage(StringFog.decrypt(new byte[]{}, new byte[]{}));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Retry without a fixed target package
            try {
                activity.startActivity(new Intent(StringFog.decrypt(new byte[]{}, new byte[]{}), Uri.parse(StringFog.decrypt(new byte[]{}, new byte[]{}) + packageName)));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Needs a thread with a Looper, since new Handler() binds to the caller's Looper. The first
     * check runs after 1000 ms and later ones every progressUpdateMillis(). One of the success or
     * timeout callbacks then fires, followed by next(), and polling stops because nothing is
     * reposted. A timeout of zero or less fails at the first check unless the ad is already
     * loaded.
     */
    public static void listenAdLoadStatus(int timeout, @NonNull OnAdLoadedCallback callback) {
        final Handler handler = new Handler();
        final long startTime = System.currentTimeMillis();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback.isAdLoaded()) {
                    callback.loadAdSuccessInAdvance();
                    callback.next();
                } else if (System.currentTimeMillis() - startTime >= timeout) {
                    callback.loadAdFailUntilTimeExceed();
                    callback.next();
                } else {
                    handler.postDelayed(this, callback.progressUpdateMillis());
                    // Example: a timeout of 5000 with 2000 ms elapsed gives 0.4. The clamp holds
                    // the value in 0..1 even if time passes the timeout between the two clock
                    // reads.
                    float progress = (System.currentTimeMillis() - startTime) * 1.0f / timeout;
                    // limit it
                    float finalProgress;
                    if (progress < 0) {
                        finalProgress = 0;
                    } else {
                        //noinspection ConstantConditions
                        finalProgress = progress > 1 ? 1 : progress;
                    }

                    callback.onProgressUpdate(finalProgress);
                }
            }
        }, 1000);
    }

}
