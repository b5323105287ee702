// Replacement for ytplayer's PlaybackQuality (com.jaedongchicken:ytplayer), not served here: the
// YouTube playback qualities, in the order of the youtube_playback_quality array.
package com.jaedongchicken.ytplayer.model;

public enum PlaybackQuality {
    small,
    medium,
    large,
    hd720,
    hd1080,
    highres,
    auto
}
