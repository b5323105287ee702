package com.sky.free.music.youtube.util;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The catalogue's file helpers: the lib's stream and file reading, and the names of its encoded assets.
 */
public class FileUtils extends com.obdatra.app.lib.util.FileUtils {

    public static String encodeMD5String(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zero bytes. For example, a digest starting with 0x0a would
            // print 31 hex digits, and %032x pads it back to 32.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The encoded catalogue assets are hidden from the reader; they are neither shipped nor decoded.
     */
    public static String decodeXorString(String data, String key) throws IOException {
        // Every call throws, so callers always take their IOException path.
        throw new IOException("the encoded catalogue assets are not read");
    }
}
