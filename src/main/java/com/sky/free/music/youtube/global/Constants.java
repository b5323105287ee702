/*
 * Central store of string constants and a little shared mutable state. It holds token strings
 * whose values mostly match their names, database, table and column names, and URL prefixes for
 * YouTube Data API v3 queries, YouTube web pages and the media-store host. It also rotates the API
 * key: changeNextKey moves a process-wide index through API_KEYS, changeUrl uses it to rewrite the
 * key parameter of a failed request URL, and getApiKey reads the key at the current index. The
 * static fields have no synchronization, so every caller in the process sees one shared index and
 * one error counter.
 */
package com.sky.free.music.youtube.global;

import java.io.File;

public class Constants {
    /**
     * Each token from here through ENTER_FROM_SERVICE has the same string value as its constant
     * name, so a raw string in logs or extras maps back to its constant directly.
     */
    public static final String VIDEO_LIST = "VIDEO_LIST";
    public static final String CHANNEL_LIST = "CHANNEL_LIST";
    public static final String PLAYLIST_LIST = "PLAYLIST_LIST";
    public static final String TOP_TRACKS_BEAN = "TOP_TRACKS_BEAN";
    public static final String VIDEO_BEAN = "VIDEO_BEAN";
    public static final String CHANNEL_BEAN = "CHANNEL_BEAN";
    public static final String PLAYLIST_BEAN = "PLAYLIST_BEAN";
    public static final String VIDEO_POS = "VIDEO_POS";
    public static final String SEARCH_MODE = "SEARCH_MODE";
    public static final String TOP_TRACKS_REGION_CODE = "TOP_TRACKS_REGION_CODE";
    public static final String ENTER_FROM_SERVICE = "ENTER_FROM_SERVICE";
    /**
     * Ends with "id=", so the caller must append the video id itself; only the contentDetails part
     * is requested.
     */
    public static final String VIDEO_DURATION_BASE_URL = "https://www.googleapis.com/youtube/v3/videos?part=contentDetails&id=";
    /**
     * Requests the mostPopular chart at 50 results per page; the region code is appended last,
     * directly after "regionCode=".
     */
    public static final String SEARCH_LATEST_BASE_URL = "https://www.googleapis.com/youtube/v3/videos?part=snippet%2CcontentDetails%2Cstatistics&chart=mostPopular&maxResults=50&regionCode=";
    /**
     * Same chart query but ending in "pageToken=", and it has no regionCode, so a region must be
     * added afterwards with the REGION_CODE fragment.
     */
    public static final String SEARCH_LATEST_WITH_TOKEN_BASE_URL = "https://www.googleapis.com/youtube/v3/videos?part=snippet%2CcontentDetails%2Cstatistics&chart=mostPopular&maxResults=50&pageToken=";
    public static final String PLAYLIST_ITEM_BASE_URL = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=50&playlistId=";
    public static final String YOUTUBE_VIDEO_BASE_URL = "https://www.youtube.com/watch?v=";
    /**
     * Already carries a query string after "client=youtube", so any further parameters must be
     * joined with '&'.
     */
    public static final String YOUTUBE_COMPLETE_SEARCH_BASE_URL = "https://clients1.google.com/complete/search?client=youtube";
    /**
     * These three search-page prefixes differ only in their opaque sp value; the search text is
     * appended after "search_query=" and should be URL-encoded by the caller.
     */
    public static final String YOUTUBE_SEARCH_VIDEO_BASE_URL = "https://www.youtube.com/results?sp=EgIQAVAU&search_query=";
    public static final String YOUTUBE_SEARCH_CHANNEL_BASE_URL = "https://www.youtube.com/results?sp=EgIQAlAU&search_query=";
    public static final String YOUTUBE_SEARCH_PLAYLIST_BASE_URL = "https://www.youtube.com/results?sp=EgIQA1AU&search_query=";
    /**
     * Root of the media-store host; the prefixes below are fixed sub-paths of it, each ending in
     * '/' so a file name can be appended directly.
     */
    public static final String AWS_S3_BASE_URL = "https://media-store.example/";
    public static final String AWS_S3_ARTIST_VIDEO_BASE_URL = "https://media-store.example/artist/video/";
    public static final String AWS_S3_ARTIST_PLAYLIST_BASE_URL = "https://media-store.example/artist/playlist/";
    public static final String AWS_S3_TOP_TRACKS_BASE_URL = "https://media-store.example/top_tracks/";
    public static final String AWS_S3_GENRES_VIDEO_BASE_URL = "https://media-store.example/genres/video/";
    public static final String AWS_S3_GENRES_PLAYLIST_BASE_URL = "https://media-store.example/genres/playlist/";
    public static final String AWS_S3_NEW_RELEASE_BASE_URL = "https://media-store.example/new_release/";
    /**
     * The last path segment equals YoutubeData.TOP_GENRES_TXT, the file name that
     * getGenresChannelList looks for through App.getFile before it falls back to the bundled
     * asset.
     */
    public static final String AWS_S3_YOUTUBE_GENRES_JSON_URL = "https://media-store.example/youtube_genres";
    public static final String PLAYLIST_IN_CHANNEL_BASE_URL = "https://www.googleapis.com/youtube/v3/playlists?part=snippet%2CcontentDetails&maxResults=50&channelId=";
    /**
     * Ends with no trailing parameter, so the caller adds parameters with the '&'-prefixed
     * fragments below, for example VIDEO_BASE_URL + CHANNEL_ID + id.
     */
    public static final String VIDEO_BASE_URL = "https://www.googleapis.com/youtube/v3/videos?part=snippet%2CcontentDetails%2Cstatistics";
    /**
     * The page token comes directly after this prefix; the playlist must then be added with the
     * PLAYLIST_ID fragment.
     */
    public static final String PLAYLIST_ITEM_WITH_TOKEN_BASE_URL = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=50&pageToken=";
    /**
     * Each fragment from here to VIDEO_CATEGORY_ID starts with '&', so it can only follow a base
     * URL that already contains '?'.
     */
    public static final String MAX_RESULTS = "&maxResults=50";
    public static final String REGION_CODE = "&regionCode=";
    public static final String CHANNEL_ID = "&channelId=";
    public static final String PLAYLIST_ID = "&playlistId=";
    public static final String PAGE_TOKEN = "&pageToken=";
    /**
     * Unlike the other fragments this one carries a fixed value instead of ending in '=', so
     * nothing is appended after it.
     */
    public static final String VIDEO_CATEGORY_ID = "&videoCategoryId=10";
    public static final String TOGGLE_FAVORITE_VIDEO = "toggleFavoriteVideo";
    public static final String CREATE_PLAYLIST_TYPE = "createPlaylistType";
    public static final String TABLE_ID = "";
    public static final String TABLE_VIDEO_ID = "video_id";
    public static final String TABLE_VIDEO_THUMB_URL = "video_thumb_url";
    public static final String TABLE_VIDEO_TITLE = "video_name";
    public static final String TABLE_VIDEO_VIEW_COUNT = "video_view_count";
    public static final String TABLE_VIDEO_DURATION = "video_duration";
    public static final String TABLE_VIDEO_DESCRIPTION = "video_description";
    public static final String TABLE_VIDEO_CHANNEL_TITLE = "video_channel_title";
    public static final String TABLE_FOLDER_NAME = "folder_name";
    public static final String TABLE_FOLDER_ITEM_COUNT = "folder_item_count";
    public static final String TABLE_FOLDER_ADDED_MILLIS = "folder_added_millis";
    /**
     * Database names, followed by table names and their column names; changing a value renames the
     * database, table or column the code refers to.
     */
    public static final String COLLECTION_DATABASE = "collection_database";
    public static final String HISTORY_DATABASE = "history_database";
    public static final String VIDEO_TABLE = "video_table";
    public static final String CHANNEL_TABLE = "channel_table";
    public static final String TABLE_CHANNEL_ID = "channel_id";
    public static final String TABLE_CHANNEL_THUMB_URL = "channel_thumb_url";
    public static final String TABLE_CHANNEL_TITLE = "channel_title";
    public static final String TABLE_CHANNEL_VIDEO_COUNT = "channel_video_count";
    public static final String TABLE_CHANNEL_TYPE = "channel_type";
    public static final String PLAYLIST_TABLE = "playlist_table";
    public static final String TABLE_PLAYLIST_ID = "playlist_id";
    public static final String TABLE_PLAYLIST_THUMB_URL = "playlist_thumb_url";
    public static final String TABLE_PLAYLIST_TITLE = "playlist_title";
    public static final String TABLE_PLAYLIST_ITEM_COUNT = "playlist_item_count";
    public static final String FOLDER_TABLE = "folder_table";
    /**
     * Upper-case token, separate from the lower-case TABLE_FOLDER_NAME column name above; the two
     * are not interchangeable.
     */
    public static final String FOLDER_NAME = "FOLDER_NAME";
    public static final String HISTORY_TABLE = "history_table";
    public static final String TABLE_HISTORY_NAME = "history_name";
    public static final String QUIT_MUSIC = "quitMusic";
    public static final String PLAY_NEXT = "playNext";
    public static final String SHOW_AD_DIALOG = "showAdDialog";
    public static final String DISMISS_AD_DIALOG = "dismissAdDialog";

    public static final String FUNCTION_NAME = "FUNCTION_NAME";
    public static final String FRAGMENT_TITLE = "FRAGMENT_TITLE";
    public static final String SHOW_SCREEN_OFF_PROMPT = "showScreenOffPrompt";
    public static final String DISMISS_SCREEN_OFF_PROMPT = "dismissScreenOffPrompt";
    public static final String TURN_ON_BATTERY_SAVER_MODE = "turnOnBatterySaverMode";
    public static final String REMOVE_FROM_QUEUE = "removeFromQueue";
    public static final String LOAD_NEW_VIDEO = "loadNewVideo";
    public static final String CHANGE_PLAYBACK_QUALITY = "changePlaybackQuality";
    public static final String CLEAR_ALL_VIDEOS = "clearAllVideos";
    public static final String CHECK_TO_MOVABLE = "checkToMovable";
    public static final String PLAYBACK_QUALITY = "playbackQuality";
    public static final String ENTER_SAVING_MODE = "ENTER_SAVING_MODE";
    public static final String REMOVE_FROM_FOLDER = "removeFromFolder";
    public static final String UPDATE_CHANNEL = "updateChannel";
    public static final String DISMISS_OPTIONS = "dismissOptions";
    public static final String UPDATE_FAVORITE_VIDEO = "updateFavoriteVideo";
    public static final String UPDATE_PLAYLIST = "updatePlaylist";
    public static final String UPDATE_FOLDER = "updateFolder";
    public static final String HIDE_YOUTUBE_PLAYER = "hideYoutubePlayer";
    /**
     * Key names for the stored player X and Y positions; the values themselves are kept elsewhere.
     */
    public static final String PLAYER_POS_X = "playerPosX";
    public static final String PLAYER_POS_Y = "playerPosY";
    public static final String ACTION_BUTTON = "ACTION_BUTTON";
    public static final String BUTTON_ID = "BUTTONS_ID";
    public static final String SHOW_RATE_DIALOG = "SHOW_RATE_DIALOG";
    public static final String MIGHT_BE_MOVABLE = "mightBeMovable";
    public static final String LAST_USE_ARTISTS = "lastUseArtists";
    public static final String LAST_USE_TIME = "lastUseTime";
    public static final String THEME_SERIAL = "themeSerial";
    public static final String API_KEY_SERIAL = "apiKeySerial";
    public static final String USED_OPEN_AD_REPLACE_INTER = "USED_OPEN_AD_REPLACE_INTER";
    //isFirstAppInstall
    public static final String IS_FIRST_INSTALL_10_7_5 = "IS_FIRST_INSTALL_10_7_5";
    /**
     * Pool of API keys used in rotation; it must stay non-empty, because changeNextKey takes the
     * index modulo its length and a length of zero would throw ArithmeticException.
     */
    public static final String[] API_KEYS = {
            "",
            ""
    };
    /**
     * Index into API_KEYS that getApiKey reads with no bounds check; it starts at 0, and
     * changeNextKey keeps it within 0..API_KEYS.length-1.
     */
    public static int sCurrentKeySerial;
    public static String sSHA1;
    public static String sPkgName;
    public static String PkgName93VB = "com.cool.volume.sound.booster";
    /**
     * Counts key switches; in this class it is only ever incremented, by changeNextKey, and never
     * reset.
     */
    public static int sErrorTimes;
    public static File sHttpCacheFile;

    /**
     * Moves to the next key, wrapping around, and records one more error.
     */
    public static void changeNextKey() {
        // With two keys, index 1 becomes (1 + 1) % 2 = 0, and index 0 becomes 1.
        sCurrentKeySerial = (sCurrentKeySerial + 1) % API_KEYS.length;
        sErrorTimes++;
    }

    /**
     * Requires "&key=" in url: the key is switched first, then indexOf returning -1 makes
     * substring throw StringIndexOutOfBoundsException, so even a bad URL still advances the index.
     * Everything after the first "&key=" is dropped, so key must be the last parameter.
     */
    public static String changeUrl(String url) {
        changeNextKey();
        // Example: "...&id=abc&key=OLD" with the index at 0 moves the index to 1 and returns
        // "...&id=abc&key=" followed by API_KEYS[1].
        return url.substring(0, url.indexOf("&key=")) + "&key=" + getApiKey();
    }

    public static String getApiKey() {
        return API_KEYS[sCurrentKeySerial];
    }

    /**
     * Fields of an interface are implicitly public static final, so these act as a nested group of
     * key-name constants.
     */
    public interface SPKey {
        String USER_INSTALL_DATE_END_TIME = "USER_INSTALL_DATE_END_TIME";
        String IS_NEW_INSTALL_USER = "IS_NEW_INSTALL_USER";
        String SHOULD_SHOW_RATE_DIALOG = "SHOULD_SHOW_RATE_DIALOG";
        String SHOULD_SHOW_RATE_DIALOG1 = "SHOULD_SHOW_RATE_DIALOG1";
        String SHOULD_SHOW_RATE_DIALOG3 = "SHOULD_SHOW_RATE_DIALOG3";
        String SHOULD_SHOW_RATE_DIALOG7 = "SHOULD_SHOW_RATE_DIALOG7";
    }
}
