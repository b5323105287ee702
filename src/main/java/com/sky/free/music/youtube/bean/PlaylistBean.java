/*
 * Holds a playlist's id, title, thumbnail and item count; the owning channel is set afterwards
 * through a chained setter.
 */
package com.sky.free.music.youtube.bean;

/**
 * A YouTube playlist; a catalogue playlist also names the channel it belongs to.
 */
public class PlaylistBean {

    public String id;
    public String title;
    public String thumbUrl;
    /**
     * The item count is kept as text rather than a number.
     */
    public String itemCount;
    public String channelId;
    public String channelTitle;

    public PlaylistBean(String id, String title, String thumbUrl, String itemCount) {
        this.id = id;
        this.title = title;
        this.thumbUrl = thumbUrl;
        this.itemCount = itemCount;
    }

    /**
     * Returns this, so it can be chained onto the constructor.
     */
    public PlaylistBean setChannel(String channelId, String channelTitle) {
        this.channelId = channelId;
        this.channelTitle = channelTitle;
        return this;
    }
}
