package com.sky.free.music.model;

/**
 * A song as a member of a playlist: idInPlayList is the id of its member row.
 */
public class PlaylistSong extends Song {

    public final int playlistId;
    /**
     * Unlike id, which is the audio row, this is the member row.
     */
    public final long idInPlayList;

    public PlaylistSong(long id, int playlistId, long idInPlayList) {
        super(id);
        this.playlistId = playlistId;
        this.idInPlayList = idInPlayList;
    }
}
