/*
 * Load settings for a native banner that hold the target container and an auto-hide view only
 * through WeakReference, so the config keeps neither view alive and either getter returns null
 * once the view is gone or was never set. clearViewGroup is the cleanup step: it resets the tag of
 * each view still alive and drops both references.
 */
package com.obdatra.app.lib.ads.base;

import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * 加载原生横幅广告配置类。
 * <p>
 * 此类用于配置加载原生横幅广告所需的各项参数，包括容器视图和自动隐藏视图。
 */
public class BaseNativeBannerLoadConfig extends BaseLoadConfig {

    /**
     * 父视图容器的弱引用，用于避免内存泄漏。
     */
    public WeakReference<ViewGroup> viewGroupRef = null;

    /**
     * 需要自动隐藏的视图的弱引用，用于避免内存泄漏。
     */
    public WeakReference<View> autoHideViewRef = null;

    /**
     * 清除配置中的视图引用，以释放资源。
     * <p>
     * 重置或销毁视图引用时，调用该方法可以避免内存泄漏。
     */
    public void clearViewGroup() {
        // A collected view is skipped, but its reference is still set to null, so later getters
        // return null.
        if (null != viewGroupRef) {
            ViewGroup viewGroup = viewGroupRef.get();
            if (viewGroup != null) {
                viewGroup.setTag(null); // 清除容器的标签
            }
            viewGroupRef = null; // 释放引用
        }
        if (null != autoHideViewRef) {
            View autoHideView = autoHideViewRef.get();
            if (autoHideView != null) {
                autoHideView.setTag(null); // 清除自动隐藏视图的标签
            }
            autoHideViewRef = null; // 释放引用
        }
    }

    /**
     * 获取自动隐藏的视图。
     *
     * @return 自动隐藏的视图对象。如果未设置，则返回 null。
     */
    public View getAutoHideView() {
        return (null == autoHideViewRef) ? null : autoHideViewRef.get();
    }

    /**
     * 获取父视图容器。
     *
     * @return 父视图容器对象。如果未设置，则返回 null。
     */
    public ViewGroup getViewGroup() {
        return (null == viewGroupRef) ? null : viewGroupRef.get();
    }

    /**
     * 设置自动隐藏的视图。
     *
     * @param viewGroup 自动隐藏的视图对象。
     */
    public void setAutoHideViewGroup(View viewGroup) {
        // Accepts any View despite the method name; passing null stores a reference whose get()
        // returns null.
        this.autoHideViewRef = new WeakReference<>(viewGroup);
    }

    /**
     * 设置父视图容器。
     *
     * @param viewGroup 父视图容器对象。
     */
    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroupRef = new WeakReference<>(viewGroup);
    }

}
