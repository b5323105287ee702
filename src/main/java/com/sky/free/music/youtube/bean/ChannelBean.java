package com.sky.free.music.youtube.bean;

/**
 * A YouTube channel: an artist or a genre of the catalogue, or a subscribed one.
 */
public class ChannelBean {

    public String channelId;
    public String title;
    public String thumbUrl;
    public int videoCount;
    public int channelType;

    public ChannelBean(String channelId, String title, String thumbUrl) {
        this.channelId = channelId;
        this.title = title;
        this.thumbUrl = thumbUrl;
    }

    /**
     * The three-argument constructor leaves videoCount at 0.
     */
    public ChannelBean(String channelId, String title, int videoCount, String thumbUrl) {
        this(channelId, title, thumbUrl);
        this.videoCount = videoCount;
    }

    /**
     * Returns this so it can be chained after a constructor. Until it is called, channelType stays
     * 0.
     */
    public ChannelBean setChannelType(int channelType) {
        this.channelType = channelType;
        return this;
    }
}
