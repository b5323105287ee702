/*
 * Wraps each tracked user action in a static method that sends a fixed event name, often with a
 * fixed parameter string, through Analytics.sendEvent. The class holds no state, so its methods
 * can be called in any order from any caller. Each method sends at most one event. Methods that
 * take an int, a boolean or a String first map that argument to a parameter value or to another
 * helper, and some argument values map to nothing.
 */
package com.sky.free.music.util;

import com.obdatra.app.lib.promote.Analytics;

public class AnalyticsManager {

    //    HOME页
    public static void home_display() {
        // Uses the one-argument form, so this event carries no parameter value, unlike the tab
        // events below.
        Analytics.sendEvent("home_display");
    }

    public static void home_tab_display_songs() {
        // All tab events share the name tab_display and differ only in the parameter value.
        Analytics.sendEvent("tab_display", "songs");
    }

    public static void home_tab_display_artists() {
        Analytics.sendEvent("tab_display", "artists");
    }

    public static void home_tab_display_albums() {
        Analytics.sendEvent("tab_display", "albums");
    }

    public static void home_tab_display_playlists() {
        Analytics.sendEvent("tab_display", "playlists");
    }

    public static void home_tab_display_home() {
        Analytics.sendEvent("tab_display", "home");
    }

    public static void home_click_drawer() {
        Analytics.sendEvent("home_click", "drawer");
    }

    public static void home_click_search() {
        Analytics.sendEvent("home_click", "search");
    }

    //rating_popup
    public static void rating_popup_click_close() {
        // Each rating popup choice is a parameter value of the same rating_popup_click event, so a
        // star count is sent as a string such as 5_star rather than as a number.
        Analytics.sendEvent("rating_popup_click", "close");
    }

    public static void rating_popup_click_feedback() {
        Analytics.sendEvent("rating_popup_click", "feedback");
    }

    public static void rating_popup_click_5_star() {
        Analytics.sendEvent("rating_popup_click", "5_star");
    }

    public static void rating_popup_click_4_star() {
        Analytics.sendEvent("rating_popup_click", "4_star");
    }

    public static void rating_popup_click_3_star() {
        Analytics.sendEvent("rating_popup_click", "3_star");
    }

    public static void rating_popup_click_2_star() {
        Analytics.sendEvent("rating_popup_click", "2_star");
    }

    public static void rating_popup_click_1_star() {
        Analytics.sendEvent("rating_popup_click", "1_star");
    }

    //    app_start
    public static void app_start_new_user() {
        // The caller picks which of the two to send; nothing in this class tracks whether a user
        // is new.
        Analytics.sendEvent("app_start", "new_user");
    }

    public static void app_start_old_user() {
        Analytics.sendEvent("app_start", "old_user");
    }

    //    EQ
    public static void eq_display_from_source(int source) {
        // Source codes 1 to 4 map to where the equalizer was opened from. Any other value, such as
        // 0 or 5, falls to default and sends nothing.
        switch (source) {
            case 1:
                Analytics.sendEvent("eq_display", "playing_more");
                break;
            case 2:
                Analytics.sendEvent("eq_display", "drawer");
                break;
            case 3:
                Analytics.sendEvent("eq_display", "main");
                break;
            case 4:
                Analytics.sendEvent("eq_display", "playing_icon");
                break;
            default:
                break;
        }
    }

    public static void eq_click_switch(boolean isOn) {
        // The switch state becomes the parameter value, on or off, of a single eq_click event.
        if (isOn) {
            Analytics.sendEvent("eq_click", "on");
        } else {
            Analytics.sendEvent("eq_click", "off");
        }
    }

    public static void eq_click_preset() {
        Analytics.sendEvent("eq_click", "preset");
    }

    public static void eq_click_save() {
        Analytics.sendEvent("eq_click", "save");
    }

    public static void eq_click_renew() {
        Analytics.sendEvent("eq_click", "renew");
    }

    public static void eq_click_slide() {
        Analytics.sendEvent("eq_click", "slide");
    }

    public static void eq_click_bass() {
        Analytics.sendEvent("eq_click", "bass");
    }

    public static void eq_click_virtualizer() {
        Analytics.sendEvent("eq_click", "virtualizer");
    }

    public static void eq_click_reverb() {
        Analytics.sendEvent("eq_click", "reverb");
    }

    /*
     * Event helpers for folders, settings, drawer and theme picker; boolean variants pick the on or
     * off event.
     */
    //   tab display folder
    public static void tab_display() {
        // Sends the folder tab under the same tab_display name as the home tabs, with folder as
        // the parameter value.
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
     * Delegates instead of sending directly, so calling it with true sends exactly what
     * folder_click_duration_on sends.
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
        // Settings toggles reuse the duration_on/off and size_on/off values of the folder toggles,
        // so only the event name, setting_click or folder_click, tells the two screens apart.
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
        // Compares name with each auto-download mode name from ScreenUtil in order and sends the
        // first match. A name that matches none sends nothing, and a null name throws
        // NullPointerException from name.equals.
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
        // Position is zero-based and is sent one-based after a comma in one parameter string:
        // position 0 gives choose,1 and position 2 gives choose,3.
        Analytics.sendEvent("new_theme_click", "choose," + (position + 1));
    }

    public static void new_theme_click_skip(int position) {
        // Uses the same encoding as choose, so skipping the first theme sends skip,1.
        Analytics.sendEvent("new_theme_click", "skip," + (position + 1));
    }

    public static void notification_per_allow() {
        // The permission and playback events use the one-argument form and carry no parameter
        // value.
        Analytics.sendEvent("notification_per_allow");
    }

    public static void storage_per_allow() {
        Analytics.sendEvent("storage_per_allow");
    }

    public static void play_success() {
        Analytics.sendEvent("play_success");
    }
}
