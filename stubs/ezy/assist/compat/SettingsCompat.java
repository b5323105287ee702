// Replacement for SettingsCompat (ezy.assist.compat), not served here: the two members the project
// calls, over the platform's own settings checks and screens.
package ezy.assist.compat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class SettingsCompat {

    public static boolean canDrawOverlays(Context context) {
        // This needs API 23 or later; the library also handles older systems.
        return Settings.canDrawOverlays(context);
    }

    public static void manageWriteSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
