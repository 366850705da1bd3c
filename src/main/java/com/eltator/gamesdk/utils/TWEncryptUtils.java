package com.eltator.gamesdk.utils;

import com.eltator.gamesdk.internal.MD5;

/**
 * Digest helpers.
 */
public class TWEncryptUtils {

    /**
     * MD5 of the UTF-8 bytes of text, as 32 lower-case hex digits.
     */
    public static String md5(String text) {
        return MD5.getMD5String(text);
    }
}
