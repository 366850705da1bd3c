/*
 * Stand-in for the SDK's native security library (libsecurity), which can't be had here: the same
 * call done in Java. nativeAes encrypts (mode 0) or decrypts (mode 1) text with AES/ECB/PKCS5 under
 * the UTF-8 bytes of a 16-character key; cipher text travels as Base64.
 */
package com.mrljdx.security;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtils {

    public static String nativeAes(String data, String key, int mode) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            if (mode == 0) {
                cipher.init(Cipher.ENCRYPT_MODE, keySpec);
                return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
            }
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
