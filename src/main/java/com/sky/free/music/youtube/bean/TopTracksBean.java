package com.sky.free.music.youtube.bean;

/**
 * A chart playlist under its key: a region code, "CHARTn" or a top-tracks number.
 */
public class TopTracksBean {

    public String key;
    public PlaylistBean playlist;

    /**
     * Pairs a chart key with its playlist, without checking either.
     */
    public TopTracksBean(String key, PlaylistBean playlist) {
        this.key = key;
        this.playlist = playlist;
    }
}
