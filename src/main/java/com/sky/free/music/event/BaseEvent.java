/*
 * A contract for events that carry one payload object, with an enum of common app events.
 */
package com.sky.free.music.event;

public interface BaseEvent {

    Object getObject();

    void setObject(Object object);

    enum CommonEvent implements BaseEvent{
        CHANGE_THEME,
        REFRESH_MAIN_ACTIVITY,
        UPDATE_CURRENT_PLAY_POS,
        UPDATE_PLAYBACK_BG,
        UPDATE_PLAYLIST_COUNT,
        UPDATE_RECENTLY_PLAY_COUNT,
        UPDATE_SONG_FAVORITE,
        UPDATE_MUSIC_PLAY_MODE,
        UPDATE_YOUTUBE_PLAY_MODE,
        HAS_STORAGE_PERMISSION,
        LACK_STORAGE_PERMISSION;

        /**
         * Each enum constant is a singleton, so a payload set on it is shared by every user of
         * that constant until it is replaced.
         */
        private Object obj;

        @Override
        public Object getObject(){
            return obj;
        }

        @Override
        public void setObject(Object object){
            this.obj = object;
        }
    }
}
