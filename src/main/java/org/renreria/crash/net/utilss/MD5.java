/*
 * Encodes the same way as Md5Utils.getMD5, so both give equal strings for equal text.
 */
package org.renreria.crash.net.utilss;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a text's UTF-8 bytes as 32 lower-case hex characters.
 */
public class MD5 {

    public static String getMD5String(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm every Java platform must provide, so this exception is not
            // expected and is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
