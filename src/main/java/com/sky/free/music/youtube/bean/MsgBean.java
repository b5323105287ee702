package com.sky.free.music.youtube.bean;

/**
 * An EventBus message: the name of what happened and its optional payload.
 */
public class MsgBean {

    private final String name;
    /**
     * The payload may be null. The receivers shown here match on the name only.
     */
    private final Object payload;

    public MsgBean(String name, Object payload) {
        this.name = name;
        this.payload = payload;
    }

    public String getName() {
        return name;
    }

    public Object getPayload() {
        return payload;
    }
}
