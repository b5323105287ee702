package com.sky.free.music.youtube.bean;

/**
 * A user playlist of videos ("folder") with its video count and creation time.
 */
public class FolderBean {

    public String name;
    public long itemCount;
    public long addedMillis;

    /**
     * All values are stored as given, and nothing here checks them.
     */
    public FolderBean(String name, long itemCount, long addedMillis) {
        this.name = name;
        this.itemCount = itemCount;
        this.addedMillis = addedMillis;
    }
}
