// Stand-in for the old support library's Fragment (com.android.support:support-fragment), which is
// not served: Glide 3 names it in overloads of Glide.with, so the compiler and Glide's instanceof
// checks need the type. Nothing in the project is one.
package android.support.v4.app;

public class Fragment {
}
