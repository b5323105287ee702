// Stand-in for the old support library's FragmentActivity (com.android.support:support-fragment),
// which is not served: Glide 3 names it in overloads of Glide.with and hands it on as a Context, so
// its request manager lookup needs the type as an Activity. Nothing in the project is one.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
