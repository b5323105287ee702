/*
 * Adds no methods; a named alias of Application.ActivityLifecycleCallbacks within promote.core.
 */
package promote.core;

import android.app.Application;

public interface ConfigActivityLifecycleCallbacks extends Application.ActivityLifecycleCallbacks {
}
