package com.obdatra.app.lib.ads;

import com.github.megatronking.stringfog.xor.StringFogImpl;

/**
 * Global Helper
 *
 */
public final class StringFog {

    private static final StringFogImpl IMPL = new StringFogImpl();

    /**
     * Decrypt string from bytes.
     *
     * @param data Input data
     * @param key Secret key
     * @return Decrypt string
     */
    public static String decrypt(byte[] data, byte[] key) {
        return IMPL.decrypt(data, key);
    }

}
