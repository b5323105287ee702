/*
 * Detects windows that sit above a given activity, using the global lists of root views and layout
 * params that WindowReflect reads. The two lists are treated as parallel, so entry i of one
 * belongs to entry i of the other. The token-based methods count a window as floating when it is a
 * different window and it passes a token test and a flag test. For the token test, the window must
 * share the activity's window token, share the token in the activity's own params, or have no
 * token. For the flag test, it must be both focusable and touch-modal. getFloatWindowViewByView
 * instead takes the windows listed after the activity up to the next tracked activity, which
 * requires init to have registered the FloatingActivityLifecycle. The same static lifecycle also
 * stores tagged draw listeners and tracks the top activity.
 */
package promote.core.window;

import android.app.Activity;
import android.app.Application;
import android.os.IBinder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FloatWindowManager {

    /**
     * Null until init runs; while it is null, every method that needs it returns early, empty or
     * null.
     */
    public static FloatingActivityLifecycle lifecycle;

    /**
     * Reuses an existing lifecycle instead of creating a second one, then registers it for
     * activity callbacks.
     */
    public static void init(Application application){
        if (lifecycle == null) {
            lifecycle = new FloatingActivityLifecycle();
        }
        application.registerActivityLifecycleCallbacks(lifecycle);
    }

    /**
     * Stores a draw listener under the tag for the activity's class. A null or empty tag, or a
     * missing lifecycle, makes the call do nothing, and any exception is printed rather than
     * thrown.
     */
    public static void addOnGlobalLayoutListener(Activity activity, String tag, ViewTreeObserver.OnDrawListener onDrawListener){
        if (tag == null || tag.isEmpty()) {
            return;
        }
        if (lifecycle == null) {
            return;
        }
        try{
            lifecycle.addOnGlobalLayoutListener(activity, tag, onDrawListener);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Uses the same guards as the add method and removes only the entry for this tag.
     */
    public static void removeOnGlobalLayoutListener(Activity activity, String tag){
        if (tag == null || tag.isEmpty()) {
            return;
        }
        if (lifecycle == null) {
            return;
        }

        try {
            lifecycle.removeOnGlobalLayoutListener(activity, tag);
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 获取浮窗
     * @return 返回符合条件的浮窗信息
     */
    public static HashMap<WindowManager.LayoutParams, View> getFloatWindowArgsByToken(Activity activity){
        HashMap<WindowManager.LayoutParams, View> floatingWindowMap = new HashMap<>();
        View mDecorView = activity.getWindow().getDecorView();
        IBinder iBinder = mDecorView.getWindowToken();
        ArrayList<View> viewList = WindowReflect.getViews();
        // index locates the activity's own window and is -1 when the decor view is not in the
        // list. The bounds check below also guards a params list shorter than that position.
        int index = viewList.indexOf(mDecorView);
        ArrayList<WindowManager.LayoutParams> paramsList = WindowReflect.getParams();
        if (index < 0 || index >= paramsList.size()){
            return floatingWindowMap;
        }
        // The token in the activity's own params can differ from the decor view's window token, so
        // both are accepted as owners below.
        IBinder tokenBinder = paramsList.get(index).token;

        for (int i = 0; i < paramsList.size(); i++) {
            WindowManager.LayoutParams w = paramsList.get(i);
            IBinder v = w.token;
            if (i == index ) {
                continue;
            }

            // A null token also matches, so windows without an owner token are included. Example:
            // a window added with this activity's token and with neither flag set is returned,
            // while a window with FLAG_NOT_FOCUSABLE or FLAG_NOT_TOUCH_MODAL set is skipped.
            if ((v == iBinder || v == null || v == tokenBinder) && mDecorView.getWindowId() != viewList.get(i).getWindowId()) {
                if ((w.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                    if ((w.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0) {
                        floatingWindowMap.put(w, viewList.get(i));
                    }
                }
            }
        }
        return floatingWindowMap;
    }

    /**
     * 获取浮窗
     * @return 返回符合条件的浮窗信息
     */
    public static ArrayList<View> getFloatWindowViewByToken(Activity activity){
        // Applies the same filter as getFloatWindowArgsByToken but returns only the views.
        ArrayList<View> floatingWindowList = new ArrayList<>();
        View mDecorView = activity.getWindow().getDecorView();
        IBinder iBinder = mDecorView.getWindowToken();
        ArrayList<View> viewList = WindowReflect.getViews();
        int index = viewList.indexOf(mDecorView);
        ArrayList<WindowManager.LayoutParams> paramsList = WindowReflect.getParams();
        if (index < 0 || index >= paramsList.size()){
            return floatingWindowList;
        }
        IBinder tokenBinder = paramsList.get(index).token;

        for (int i = 0; i < paramsList.size(); i++) {
            WindowManager.LayoutParams w = paramsList.get(i);
            IBinder v = w.token;
            if (i == index ) {
                continue;
            }

            if ((v == iBinder || v == null || v == tokenBinder) && mDecorView.getWindowId() != viewList.get(i).getWindowId()) {
                if ((w.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                    if ((w.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0) {
                        floatingWindowList.add(viewList.get(i));
                    }
                }
            }
        }
        return floatingWindowList;
    }


    public static ArrayList<View> getFloatWindowViewByView(Activity activity) {
        ArrayList<View> floatingWindowList = new ArrayList<>();
        if (lifecycle == null) {
            return floatingWindowList;
        }
        View mDecorView = activity.getWindow().getDecorView();
        ArrayList<View> activityDecorViewList = new ArrayList<>();
        // The decor views of all tracked activities act as boundaries in the scan below.
        List<Activity> activityList = lifecycle.getActivities();
        for (Activity a: activityList) {
            activityDecorViewList.add(a.getWindow().getDecorView());
        }

        ArrayList<View> viewList = WindowReflect.getViews();
        int index = viewList.indexOf(mDecorView);
        if (index < 0) {
            return floatingWindowList;
        }

        // Scans forward from the activity's own window and stops at the next activity decor view.
        // Example: for the list [A, dialog, toast, B, popup], where A and B are activity decor
        // views, activity A gets [dialog, toast].
        for (int i = index+1; i < viewList.size(); i++) {
            View v = viewList.get(i);
            if (activityDecorViewList.contains(v)) {
                break;
            }
            floatingWindowList.add(v);
        }

        return floatingWindowList;
    }


    public static boolean hasFloatingWindowByView(Activity activity) {
        ArrayList<View> floatingWindowList = getFloatWindowViewByView(activity);
        return !floatingWindowList.isEmpty();
    }


    public static boolean hasFloatWindowByToken(Activity activity) {
        // Returns true when at least one window passes the same token, WindowId and flag tests;
        // the list is built only to test whether it is empty.
        View mDecorView = activity.getWindow().getDecorView();
        IBinder iBinder = mDecorView.getWindowToken();
        ArrayList<View> viewList = WindowReflect.getViews();
        int index = viewList.indexOf(mDecorView);
        ArrayList<WindowManager.LayoutParams> paramsList = WindowReflect.getParams();
        if (index < 0 || index >= paramsList.size()){
            return false;
        }
        IBinder tokenBinder = paramsList.get(index).token;
        ArrayList<WindowManager.LayoutParams> floatingWindowList = new ArrayList<>();
        for (int i = 0; i < paramsList.size(); i++) {
            WindowManager.LayoutParams w = paramsList.get(i);
            View activityOrFloatingDecorView = viewList.get(i);
            IBinder v = w.token;
            if ((v == iBinder || v == null || v == tokenBinder) && mDecorView.getWindowId() != activityOrFloatingDecorView.getWindowId()) {
                if ((w.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                    if ((w.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0) {
                        floatingWindowList.add(w);
                    }
                }
            }
        }
        return !floatingWindowList.isEmpty();
    }



    /**
     * Null before init, before any activity resumes, or after the tracked top activity is
     * destroyed.
     */
    public static Activity getTopActivity() {
        if (lifecycle == null) {
            return null;
        }
        return lifecycle.getTopActivity();
    }

}
