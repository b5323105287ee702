/*
 * Reads the process's list of window root views and their layout params through reflection, using
 * a class and members whose names come from StringFog strings. getWindowHolderInstance calls a
 * no-argument static method on that class. getParams and getViews read two private fields of the
 * object it returns. Any failure yields null or an empty list instead of an exception. Two
 * predicates classify window type constants.
 */
package promote.core.window;

import android.view.View;
import android.view.WindowManager;

import com.obdatra.app.lib.ads.StringFog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class WindowReflect {

    /**
     * Returns null when the class cannot be loaded.
     */
    public static Class loadWindowHolderClass(){
        try {
            return Class.forName(StringFog.decrypt(new byte[]{}, new byte[]{}));
        }catch (Throwable e) {
            StringFog.decrypt(new byte[]{},
                    new byte[]{});
        }
        return null;
    }

    /**
     * 获取持有窗口列表的实例
     *
     */
    public static Object getWindowHolderInstance() {
        try {
            Class<?> holderClass = loadWindowHolderClass();
            // A null class from loadWindowHolderClass makes this call throw, and the catch turns
            // that into a null result.
            Method method = holderClass.getMethod(StringFog.decrypt(new byte[]{}, new byte[]{}));
            return method.invoke(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取窗口的参数列表
     *
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<WindowManager.LayoutParams> getParams() {
        try {
            Class<?> holderClass = loadWindowHolderClass();
            Field paramsField = holderClass.getDeclaredField(StringFog.decrypt(new byte[]{},
                    new byte[]{}));
            paramsField.setAccessible(true);

            // Returns the field's list object itself rather than a copy. A null instance or a
            // missing field ends in an empty list.
            return (ArrayList<WindowManager.LayoutParams>) paramsField.get(getWindowHolderInstance());
        } catch (Throwable e) {
            StringFog.decrypt(new byte[]{},
                    new byte[]{});
        }
        return new ArrayList<>();
    }

    /**
     * 获取窗口的View列表
     *
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<View> getViews() {
        try {
            Class<?> holderClass = loadWindowHolderClass();
            Field viewField = holderClass.getDeclaredField(StringFog.decrypt(new byte[]{},
                    new byte[]{}));
            viewField.setAccessible(true);

            // FloatWindowManager pairs entry i of this list with entry i of getParams.
            return (ArrayList<View>) viewField.get(getWindowHolderInstance());
        } catch (Throwable e) {
            StringFog.decrypt(new byte[]{},
                    new byte[]{});
        }
        return new ArrayList<>();
    }

    /**
     * 判断是否为系统的警告窗口
     *
     */
    public static boolean isSystemAlertWindowType(int windowType) {
        // Covers the older system window types as well as TYPE_APPLICATION_OVERLAY.
        return   windowType == WindowManager.LayoutParams.TYPE_PHONE
                || windowType == WindowManager.LayoutParams.TYPE_PRIORITY_PHONE
                || windowType == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                || windowType == WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
                || windowType == WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY
                || windowType == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    }

    /**
     * 判断是否为Toast类型的窗口
     *
     */
    public static boolean isToastWindowType(int windowType) {
        return  windowType == WindowManager.LayoutParams.TYPE_TOAST;
    }
}
