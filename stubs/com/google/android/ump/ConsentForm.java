// Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform), the
// consent service of the ads, which is not served here and is not rebuilt.
package com.google.android.ump;

public class ConsentForm {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
