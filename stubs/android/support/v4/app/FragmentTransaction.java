// Stand-in for the old support library's FragmentTransaction (com.android.support:support-fragment),
// which is not served: Glide 3's request manager lookup names the type, so it must load before
// Glide.with(context) runs. Nothing in the project uses one.
package android.support.v4.app;

public class FragmentTransaction {
}
