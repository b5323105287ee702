package com.sky.free.music;

import com.sky.free.music.youtube.bean.MsgBean;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

    public static void post(String name, Object payload, EventBus bus) {
        bus.post(new MsgBean(name, payload));
    }

    public static StringBuilder newStringBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder appendPath(String base, String separator) {
        return new StringBuilder(base).append(separator);
    }

    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static String keyFor(String prefix, int id) {
        return prefix + "_" + id;
    }
}
