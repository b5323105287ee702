/*
 * Splits a path string at the last occurrence of character code 47 into the part after it (the
 * name) and the part before it (the parent). Null input gives an empty string from one method and
 * null from the other.
 */
package com.sky.free.music.util;

public class FolderUtil {

    public static String getFileName(String filePath) {
        if (filePath != null) {
            // A path without that character returns the whole string unchanged, so "song" gives
            // "song"; null gives "".
            int index = filePath.lastIndexOf(47);
            if (index >= 0) {
                return filePath.substring(index + 1);
            }
        } else {
            return "";
        }
        return filePath;
    }

    public static String getParentFilePath(String filePath) {
        if (filePath != null) {
            int index = filePath.lastIndexOf(47);
            if (index >= 0) {
                // For "x/y", index is 1, so the result is "x"; a path with no separator gives ""
                // below.
                return filePath.substring(0, index);
            }
            return "";
        }
        return null;
    }
}
