// Stand-in for Firebase's FirebaseApp (com.google.firebase:firebase-common), which is not served here.
// Only the member the project calls; there is no Firebase project to connect to.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
