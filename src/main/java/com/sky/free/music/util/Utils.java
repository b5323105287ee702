/*
 * Groups static helpers on an interface: Android version and overlay-permission checks used to
 * pick a window type, a dip-to-pixel conversion, string lookup through ConfigApplication's
 * context, and an RxJava wrapper. The wrapper runs a producer callback on an io thread and
 * delivers its single result or error to callbacks on the Android main thread.
 */
package com.sky.free.music.util;

import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.sky.free.music.callback.CallBack;

import ezy.assist.compat.SettingsCompat;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import promote.core.ConfigApplication;

public interface Utils {

    static boolean isAndroidROrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    static boolean hasOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return SettingsCompat.canDrawOverlays(ConfigApplication.getContext());
        }
        // Below API 23, drawing overlays needs no runtime grant, so the method returns true.
        return true;
    }

    static void setOverlayWindowType(Window window) {
        // Without overlay permission the window type is left unchanged. API 26 and later use
        // TYPE_APPLICATION_OVERLAY, and older releases use TYPE_SYSTEM_ERROR.
        if (hasOverlayPermission()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
            }
        }
    }

    /**
     * Convert dips to pixels.
     *
     * @param dipValue The DIP value.
     * @return The converted pixel value.
     */
    static float dipToPixels(float dipValue) {
        // The system metrics describe the default display, so at density 2.0, 16 dip gives 32
        // pixels.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, displayMetrics);
    }

    /**
     * 获取String
     */
    static String getStringById(@StringRes int id) {
        return ConfigApplication.getContext().getString(id);
    }

    static <T> void subscribeWithSuccess(@NonNull CallBack<SingleEmitter<T>> create, CallBack<T> successAction) {
        subscribeWithCallbacks(create, successAction, null);
    }

    static <T> void subscribeWithCallbacks(@NonNull CallBack<SingleEmitter<T>> create, CallBack<T> successAction, CallBack<Throwable> errorAction) {
        // The producer becomes the Single's source, so it runs on an io thread and must call
        // onSuccess or onError on the emitter, and the results arrive on the main thread.
        Single.create(create::onCallBack)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<T>() {
                    // The Disposable is not kept, so callers cannot cancel a running producer.
                    @Override
                    public void onSubscribe(Disposable paramAnonymousDisposable) {

                    }

                    @Override
                    public void onSuccess(T t) {
                        if (successAction != null) {
                            successAction.onCallBack(t);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.getMessage();
                        // With no errorAction, an error reaches successAction as null, so a
                        // success callback used through subscribeWithSuccess must accept null.
                        if (errorAction == null) {
                            successAction.onCallBack(null);
                        } else {
                            errorAction.onCallBack(t);
                        }
                    }
                });

    }
}
