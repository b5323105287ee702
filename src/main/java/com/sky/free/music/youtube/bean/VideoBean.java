/*
 * Holds one video, filled in through the seven-argument constructor; every field stays public and
 * mutable.
 */
package com.sky.free.music.youtube.bean;

/**
 * A YouTube video as lists, favourites and the player show it.
 */
public class VideoBean {

    public String id;
    public String title;
    public String description;
    public String thumbUrl;
    public String channelTitle;
    /**
     * Duration is kept as text, while the view count is numeric.
     */
    public String duration;
    public long viewCount;

    public VideoBean(String id, String title, String description, String thumbUrl, String channelTitle,
                     String duration, long viewCount) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.thumbUrl = thumbUrl;
        this.channelTitle = channelTitle;
        this.duration = duration;
        this.viewCount = viewCount;
    }
}
