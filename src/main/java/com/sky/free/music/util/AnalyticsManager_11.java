package com.sky.free.music.util;

import com.sky.free.music.EventBusHelper;
import com.obdatra.app.lib.promote.Analytics;

/**
 * Event helpers for folders, settings, drawer and theme picker; boolean variants pick the on or
 * off event.
 */
public class AnalyticsManager_11 {
    //   tab display folder
    public static void tab_display() {
        // Shares the tab_display event with the home tabs; only the "folder" parameter tells it
        // apart.
        Analytics.sendEvent("tab_display", "folder");
    }

    //    Folder开关
    public static void folder_click_duration_on() {
        Analytics.sendEvent("folder_click", "duration_on");
    }

    public static void folder_click_duration_off() {
        Analytics.sendEvent("folder_click", "duration_off");
    }

    public static void folder_click_size_on() {
        Analytics.sendEvent("folder_click", "size_on");
    }

    public static void folder_click_size_off() {
        Analytics.sendEvent("folder_click", "size_off");
    }

    /**
     * Same parameter names as the setting variants below, but under folder_click, so the two
     * screens stay separate.
     */
    public static void folder_click_duration(boolean isCheck) {
        if (isCheck) {
            folder_click_duration_on();
        } else {
            folder_click_duration_off();
        }
    }

    public static void folder_click_size(boolean isCheck) {
        if (isCheck) {
            folder_click_size_on();
        } else {
            folder_click_size_off();
        }
    }

    //    文件列表
    public static void folder_click_folder() {
        Analytics.sendEvent("folder_click", "folder");
    }

    public static void folder_click_directory() {
        Analytics.sendEvent("folder_click", "directory");
    }

    //    设置
    public static void setting_click_duration(boolean isCheck) {
        if (isCheck) {
            setting_click_duration_on();
        } else {
            setting_click_duration_off();
        }
    }

    public static void setting_click_duration_on() {
        Analytics.sendEvent("setting_click", "duration_on");
    }

    public static void setting_click_duration_off() {
        Analytics.sendEvent("setting_click", "duration_off");
    }

    public static void setting_click_size(boolean isCheck) {
        if (isCheck) {
            setting_click_size_on();
        } else {
            setting_click_size_off();
        }
    }

    public static void setting_click_size_on() {
        Analytics.sendEvent("setting_click", "size_on");
    }

    public static void setting_click_size_off() {
        Analytics.sendEvent("setting_click", "size_off");
    }

    public static void setting_click_focus(boolean isCheck) {
        if (isCheck) {
            setting_click_focus_on();
        } else {
            setting_click_focus_off();
        }
    }

    public static void setting_click_focus_on() {
        Analytics.sendEvent("setting_click", "focus_on");
    }

    public static void setting_click_focus_off() {
        Analytics.sendEvent("setting_click", "focus_off");
    }

    public static void setting_click_download_always() {
        Analytics.sendEvent("setting_click", "download_always");
    }

    public static void setting_click_download_wifi() {
        Analytics.sendEvent("setting_click", "download_wifi");
    }

    public static void setting_click_download_never() {
        Analytics.sendEvent("setting_click", "download_never");
    }

    public static void setting_click_download(String name) {
        // name must not be null. A name matching none of the three modes sends no event.
        if (name.equals(ScreenUtil.AUTO_DOWNLOAD_MODE_ALWAYS.getName())) {
            setting_click_download_always();
        } else if (name.equals(ScreenUtil.AUTO_DOWNLOAD_MODE_ONLY_ON_WIFI.getName())) {
            setting_click_download_wifi();
        } else if (name.equals(ScreenUtil.AUTO_DOWNLOAD_MODE_NEVER.getName())) {
            setting_click_download_never();
        }
    }

    //    抽屉
    public static void drawer_click_share() {
        Analytics.sendEvent("drawer_click", "share");
    }

    public static void drawer_click_feedback() {
        Analytics.sendEvent("drawer_click", "feedback");
    }

    public static void drawer_click_policy() {
        Analytics.sendEvent("drawer_click", "policy");
    }

    public static void drawer_click_equalizer() {
        Analytics.sendEvent("drawer_click", "equalizer");
    }

    public static void drawer_click_theme() {
        Analytics.sendEvent("drawer_click", "theme");
    }

    public static void drawer_click_sleeper() {
        Analytics.sendEvent("drawer_click", "sleeper");
    }

    public static void drawer_click_settings() {
        Analytics.sendEvent("drawer_click", "settings");
    }

    public static void new_theme_display() {
        Analytics.sendEvent("new_theme_display");
    }

    //    一键换肤
    public static void new_theme_click_choose(int position) {
        // position is zero-based; the value sent is one-based, so position 0 sends "choose,1".
        Analytics.sendEvent("new_theme_click", EventBusHelper.newStringBuilder("choose,").append(position + 1).toString());
    }

    public static void new_theme_click_skip(int position) {
        // Same one-based rule as choose, e.g. position 2 sends "skip,3".
        Analytics.sendEvent("new_theme_click", EventBusHelper.newStringBuilder("skip,").append(position + 1).toString());
    }

    public static void notification_per_allow() {
        Analytics.sendEvent("notification_per_allow");
    }

    public static void storage_per_allow() {
        Analytics.sendEvent("storage_per_allow");
    }

    public static void play_success() {
        Analytics.sendEvent("play_success");
    }
}
