package com.sky.free.music.model;

/**
 * A song of the MediaStore audio table.
 */
public class Song {

    /**
     * The MediaStore row id, fixed at construction.
     */
    public final long id;

    public Song(long id) {
        this.id = id;
    }
}
