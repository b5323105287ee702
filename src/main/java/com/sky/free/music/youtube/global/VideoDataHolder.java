/*
 * Holds one process-wide VideoBean list that every method accesses while holding the class lock;
 * getVideoList returns the live list itself, not a copy.
 */
package com.sky.free.music.youtube.global;

import com.sky.free.music.youtube.bean.VideoBean;

import java.util.ArrayList;
import java.util.List;

public class VideoDataHolder {

    private static List<VideoBean> videoList = new ArrayList<>();

    public static synchronized void setVideoList(List<VideoBean> videos) {
        // Copies first, so passing the held list itself does not come back empty after clear()
        // runs.
        List<VideoBean> copy = new ArrayList<>(videos);
        clear();
        videoList.addAll(copy);
    }

    public static synchronized List<VideoBean> getVideoList() {
        return videoList;
    }

    public static synchronized void clear() {
        videoList.clear();
    }
}
