package com.sky.free.music.util;

import com.obdatra.app.lib.promote.Analytics;

public class AnalyticsManager10_9 {

    //    EQ
    public static void eq_display_from_source(int source) {
        // Source codes 1 to 4 each map to an entry point; any other value sends nothing.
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
        // One event name for both states; the parameter carries the new switch value.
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
}
