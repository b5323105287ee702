// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which is not served here.
// fetch and fetchAndActivate complete successfully with real Tasks; no server values exist, so the
// getters answer Remote Config's own defaults for a missing key: "", 0 and 0.0.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public String getString(String key) {
        return "";
    }

    public long getLong(String key) {
        return 0;
    }

    public double getDouble(String key) {
        return 0;
    }
}
