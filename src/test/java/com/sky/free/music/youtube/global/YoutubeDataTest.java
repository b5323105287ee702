/*
 * Robolectric tests of static helpers in the global package: YoutubeData's catalogue getters, its
 * YouTube link and language; the key rotation done by Constants.changeUrl; and the queue kept by
 * VideoDataHolder.
 */
package com.sky.free.music.youtube.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sky.free.music.youtube.bean.VideoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class YoutubeDataTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void hiddenCatalogueGivesEmptyListsAndLinksOpenYoutube() {
        // Each catalogue getter is expected to return an empty list rather than fail.
        assertTrue(YoutubeData.getChartPlaylistList(context, "US").isEmpty());
        assertTrue(YoutubeData.getTopTracksPlaylistList(context).isEmpty());
        assertTrue(YoutubeData.getArtistGlobalChannelList(context).isEmpty());
        assertTrue(YoutubeData.getGenresMainList(context).isEmpty());

        YoutubeData.linkToYoutube(context, "abc123");
        // linkToYoutube starts an activity whose data is the watch URL carrying the id as its v
        // parameter.
        Intent view = shadowOf(context).getNextStartedActivity();
        assertEquals("https://www.youtube.com/watch?v=abc123", view.getDataString());
        assertEquals(Locale.getDefault().getLanguage().toLowerCase(), YoutubeData.getLanguage(context));
    }

    @Test
    public void keyRotationKeepsTheKeyParameter() {
        String url = Constants.PLAYLIST_ITEM_BASE_URL + "PL1&key=" + Constants.getApiKey();
        String changed = Constants.changeUrl(url);
        // getApiKey is read again after changeUrl, so the expected URL holds whatever key is
        // current after the rotation.
        assertEquals(Constants.PLAYLIST_ITEM_BASE_URL + "PL1&key=" + Constants.getApiKey(), changed);
        // One changeUrl call leaves the error counter at 1.
        assertEquals(1, Constants.sErrorTimes);
    }

    @Test
    public void queueCanBeSetFromItsOwnList() {
        VideoDataHolder.setVideoList(List.of(new VideoBean("a", "A", "", "", "", "", 0), new VideoBean("b", "B", "", "", "", "", 0)));
        // Passing the holder's own list back in must keep both entries.
        VideoDataHolder.setVideoList(VideoDataHolder.getVideoList());
        assertEquals(2, VideoDataHolder.getVideoList().size());
        // Clears the static queue so no entries carry into other tests.
        VideoDataHolder.clear();
    }
}
