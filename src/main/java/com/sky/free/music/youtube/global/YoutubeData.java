/*
 * Loads bundled data files, XOR-decodes each one with FileUtils using the MD5 of its own name, and
 * parses the JSON into TopTracksBean, PlaylistBean or ChannelBean lists or plain strings. For
 * genres, a file from App.getFile is preferred over the asset. It also opens or shares YouTube
 * watch URLs. No state is kept between calls, so each call reopens and decodes its file. Checked
 * I/O and JSON errors are caught and printed, and the caller gets what was built before the
 * failure, or an empty string.
 */
package com.sky.free.music.youtube.global;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.sky.free.music.App;
import com.sky.free.music.R;
import com.sky.free.music.youtube.bean.ChannelBean;
import com.sky.free.music.youtube.bean.PlaylistBean;
import com.sky.free.music.youtube.bean.TopTracksBean;
import com.sky.free.music.youtube.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeData {
    public static final String TOP_GENRES_TXT = "youtube_genres";
    private static final String GENRES_LOCAL_NAME_TXT = "youtube_genres_local_name";
    private static final String GENRES_PLAYLIST_ID_TXT = "youtube_genres_playlist_id";
    private static final String TOP_TRACKS_TXT = "youtube_top_tracks";
    private static final String TOP_ARTISTS_TXT = "youtube_artist";
    private static final String GLOBAL_CODE = "GLOBAL";
    private static final String MAIN_GENRES_REGION_CODE = "MAIN";
    private static final String DEFAULT_GENRES_REGION_CODE = "";


    /**
     * Starts a VIEW intent for the watch URL; NEW_TASK lets a non-Activity context start it. Any
     * exception, such as ActivityNotFoundException when no app handles the URL, is printed and
     * swallowed.
     */
    public static void linkToYoutube(Context context, String videoId) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.YOUTUBE_VIDEO_BASE_URL + videoId));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the region entry first, then CHART1 to CHART13 without CHART5, which makes 13
     * entries on success. A JSON error partway through leaves the entries added before it.
     */
    public static ArrayList<TopTracksBean> getChartPlaylistList(Context context, String regionCode) {
        ArrayList<TopTracksBean> playlists = new ArrayList<>();
        InputStream is = null;
        try {
            is = context.getApplicationContext().getAssets().open(TOP_TRACKS_TXT);
            // asset files are XOR-encoded with the MD5 of their own name
            String xorStr = FileUtils.decodeXorString(FileUtils.streamToString(is), FileUtils.encodeMD5String(TOP_TRACKS_TXT));
            JSONObject jsonObject = new JSONObject(xorStr);

            // A missing region falls back to GLOBAL, and the bean is tagged with GLOBAL rather
            // than the requested code. If GLOBAL is also missing, getJSONArray throws and the list
            // stays empty.
            if (!jsonObject.has(regionCode)) {
                regionCode = GLOBAL_CODE;
            }
            PlaylistBean playlistBean = getPlaylistBeanFromJson(jsonObject, regionCode);
            playlists.add(new TopTracksBean(regionCode, playlistBean));
            for (int i = 1; i <= 13; i++) {
                if (i == 5) {
                    continue;
                }
                String iStr = "CHART" + i;
                playlistBean = getPlaylistBeanFromJson(jsonObject, iStr);
                playlists.add(new TopTracksBean(iStr, playlistBean));
            }

        } catch (IOException | JSONException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return playlists;
    }

    /**
     * Reads the same asset as getChartPlaylistList but looks up the keys "1" to "6", giving six
     * entries on success.
     */
    public static ArrayList<TopTracksBean> getTopTracksPlaylistList(Context context) {
        ArrayList<TopTracksBean> playlists = new ArrayList<>();
        InputStream is = null;
        try {
            is = context.getApplicationContext().getAssets().open(TOP_TRACKS_TXT);
            String xorStr = FileUtils.decodeXorString(FileUtils.streamToString(is), FileUtils.encodeMD5String(TOP_TRACKS_TXT));
            JSONObject jsonObject = new JSONObject(xorStr);

            for (int i = 1; i <= 6; i++) {
                String iStr = "" + i;
                PlaylistBean playlistBean = getPlaylistBeanFromJson(jsonObject, iStr);
                playlists.add(new TopTracksBean(iStr, playlistBean));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return playlists;
    }

    /**
     * Expects an array ordered as [playlistId, channelId, channelTitle, title]; an array with
     * fewer than four items, or a missing key, throws JSONException to the caller.
     */
    private static PlaylistBean getPlaylistBeanFromJson(JSONObject jsonObject, String iStr) throws JSONException {
        JSONArray array = jsonObject.getJSONArray(iStr);
        String playlistId = array.getString(0);
        String channelId = array.getString(1);
        String channelTitle = array.getString(2);
        String title = array.getString(3);
        // The two middle constructor arguments are passed as null; the channel fields are filled
        // in afterwards through setChannel.
        return new PlaylistBean(playlistId, title, null, null).setChannel(channelId, channelTitle);
    }

    /**
     * Passes GLOBAL as the region, so the fallback inside getChannelListFromJson goes to the same
     * key.
     */
    public static ArrayList<ChannelBean> getArtistGlobalChannelList(Context context) {
        return getArtistChannelList(context, GLOBAL_CODE);
    }

    public static ArrayList<ChannelBean> getArtistChannelList(Context context, String regionCode) {
        ArrayList<ChannelBean> channelBeans = new ArrayList<>();
        InputStream is = null;
        try {
            is = context.getApplicationContext().getAssets().open(TOP_ARTISTS_TXT);
            String jsonString = FileUtils.streamToString(is);
            String xorStr = FileUtils.decodeXorString(jsonString, FileUtils.encodeMD5String(TOP_ARTISTS_TXT));
            // Channel type 1 tags these beans as artist entries; getGenresChannelList passes 2
            // instead.
            channelBeans.addAll(getChannelListFromJson(xorStr, regionCode, GLOBAL_CODE, 1));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return channelBeans;
    }

    /**
     * Expects a JSON object that maps region codes to arrays of {title, channelId, thumbUrl}. If
     * the fallback key is also missing, or the text is not valid JSON, the exception is caught and
     * the list is empty or holds only the entries parsed so far.
     */
    private static ArrayList<ChannelBean> getChannelListFromJson(String xorStr, String regionCode, String regionCodeFail, int channelType) {
        ArrayList<ChannelBean> channelBeans = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(xorStr);
            if (!jsonObject.has(regionCode)) {
                regionCode = regionCodeFail;
            }
            JSONArray array = jsonObject.getJSONArray(regionCode);

            for (int i = 0; i < array.length(); i++) {
                jsonObject = array.getJSONObject(i);
                String title = jsonObject.getString("title");
                // Skips only entries whose title exactly equals "K-Pop"; the comparison is
                // case-sensitive.
                if ("K-Pop".equals(title)) {
                    continue;
                }
                String channelId = jsonObject.getString("channelId");
                String thumbUrl = jsonObject.getString("thumbUrl");
                channelBeans.add(new ChannelBean(channelId, title, thumbUrl).setChannelType(channelType));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return channelBeans;
    }

    /**
     * Both sources are decoded with the key taken from TOP_GENRES_TXT, so a file found through
     * App.getFile must use the same encoding as the asset. A missing region falls back to
     * DEFAULT_GENRES_REGION_CODE.
     */
    public static ArrayList<ChannelBean> getGenresChannelList(Context context, String regionCode) {
        ArrayList<ChannelBean> channelBeans = new ArrayList<>();
        InputStream is = null;
        try {
            File file = App.getFile(TOP_GENRES_TXT);
            String jsonString;
            // On the file branch, is stays null, so the finally block closes only the asset
            // stream.
            if (file.exists()) {
                jsonString = FileUtils.fileToString(file);
            } else {
                is = context.getApplicationContext().getAssets().open(TOP_GENRES_TXT);
                jsonString = FileUtils.streamToString(is);
            }

            String xorStr = FileUtils.decodeXorString(jsonString, FileUtils.encodeMD5String(TOP_GENRES_TXT));
            channelBeans.addAll(getChannelListFromJson(xorStr, regionCode, DEFAULT_GENRES_REGION_CODE, 2));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return channelBeans;
    }

    /**
     * Loads the entries stored under the MAIN key of the same genres data.
     */
    public static ArrayList<ChannelBean> getGenresMainList(Context context) {
        return getGenresChannelList(context, MAIN_GENRES_REGION_CODE);
    }


    /**
     * Looks channelId up in a flat object that maps ids to strings; an unknown id or a read or
     * parse failure returns "".
     */
    public static String getChannelPlaylistId(Context context, String channelId) {
        InputStream is = null;
        try {
            is = context.getApplicationContext().getAssets().open(GENRES_PLAYLIST_ID_TXT);
            String jsonString = FileUtils.streamToString(is);
            String xorStr = FileUtils.decodeXorString(jsonString, FileUtils.encodeMD5String(GENRES_PLAYLIST_ID_TXT));
            JSONObject jsonObject = new JSONObject(xorStr);
            if (jsonObject.has(channelId)) {
                // Returning from inside try still runs the finally block, so the asset stream is
                // closed on this path too.
                return jsonObject.getString(channelId);
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * Returns the decoded text without parsing it, or "" if the asset cannot be read.
     */
    public static String getGenresLocalNameJson(Context context) {
        InputStream is = null;
        try {
            is = context.getApplicationContext().getAssets().open(GENRES_LOCAL_NAME_TXT);
            String jsonString = FileUtils.streamToString(is);
            return FileUtils.decodeXorString(jsonString, FileUtils.encodeMD5String(GENRES_LOCAL_NAME_TXT));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    public static String getLanguage(Context context) {
        // Locale.getDefault() reflects the default locale at the time of the call, so the result
        // follows later locale changes.
        String language = Locale.getDefault().getLanguage().toLowerCase();
        if (TextUtils.isEmpty(language)) {
            language = "";
        } else if (language.equals("")) {
            language = ((App) context.getApplicationContext()).isCN() ? "" : "";
        }
        return language;
    }

    /**
     * Wraps a text/plain SEND intent holding the watch URL in a chooser titled with
     * R.string.share. NEW_TASK is added only for a non-Activity context, which cannot start an
     * activity without it.
     */
    public static void shareVideo(Context context, String videoId) {
        Intent sendIntent = new Intent("android.intent.action.SEND");
        sendIntent.putExtra("android.intent.extra.TEXT", Constants.YOUTUBE_VIDEO_BASE_URL + videoId);
        sendIntent.setType("text/plain");

        Intent shareIntent = Intent.createChooser(sendIntent, context.getString(R.string.share));

        if (!(context instanceof Activity)) {
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        int requestCode = 0;
        // FLAG_IMMUTABLE exists from API 23 on and newer Android versions require a mutability
        // flag. With request code 0 and FLAG_UPDATE_CURRENT, a matching existing PendingIntent is
        // reused and its extras are replaced.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, requestCode, shareIntent, flags);
        try {
            // If the PendingIntent was cancelled, the chooser is started directly instead, still
            // carrying any NEW_TASK flag added above.
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
            context.startActivity(shareIntent);
        }
    }
}
