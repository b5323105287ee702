/*
 * Compresses a bitmap into a byte array in the given format at quality 100; lossless formats such
 * as PNG ignore the quality value.
 */
package com.sky.free.music.youtube.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    public static byte[] bitmapToBytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }
}
