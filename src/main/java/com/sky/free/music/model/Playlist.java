/*
 * A Parcelable pair of a MediaStore playlist id and its name.
 */
package com.sky.free.music.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A MediaStore playlist; it travels to its detail screen in an Intent.
 */
public class Playlist implements Parcelable {

    public final int id;
    public final String name;

    public Playlist(int id, String name) {
        this.id = id;
        this.name = name;
    }

    protected Playlist(Parcel in) {
        // Reads in the same order that writeToParcel writes, int then string, so a change to one
        // side needs the same change to the other.
        this(in.readInt(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild a Playlist, or an array of them, from a
     * Parcel.
     */
    public static final Creator<Playlist> CREATOR = new Creator<Playlist>() {
        @Override
        public Playlist createFromParcel(Parcel in) {
            return new Playlist(in);
        }

        @Override
        public Playlist[] newArray(int size) {
            return new Playlist[size];
        }
    };
}
