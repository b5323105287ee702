/*
 * Declares an empty marker interface with no methods or constants.
 */
package com.sky.free.music.youtube.util;

public interface JsonPauseUtil {
}
