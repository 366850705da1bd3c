package com.eltator.gamesdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of the device-environment data ("des_data") for the server.
 *
 * <p>The default public key is read from the manifest meta-data ELTATOR_RSA_PUBLIC_KEY (Base64 of
 * the X.509 encoded key). No key is built into the code: without that meta-data nothing is
 * encrypted and "" is returned, and callers then send no des_data.
 */
public class TWRSAUtils {

    public static final String META_PUBLIC_KEY = "ELTATOR_RSA_PUBLIC_KEY";

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /** PKCS#1 v1.5 padding takes 11 bytes of each block. */
    private static final int PADDING_BYTES = 11;

    /**
     * Encrypts the UTF-8 bytes of data with the default public key, block by block, and returns
     * the Base64 text (no line breaks) of the joined blocks; "" when no key is configured or
     * encryption fails.
     */
    public static String encryptWithDefault(String data) {
        Context context = ContextHolder.getContext();
        if (context == null || data == null) {
            return "";
        }
        String key = TWHttpUtils.getStringFromMateData(context, META_PUBLIC_KEY).trim();
        if (TextUtils.isEmpty(key)) {
            LogUtil.e("no RSA public key in meta-data " + META_PUBLIC_KEY);
            return "";
        }
        try {
            byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            int blockSize = ((RSAPublicKey) publicKey).getModulus().bitLength() / 8 - PADDING_BYTES;
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] plain = data.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < plain.length; offset += blockSize) {
                int length = Math.min(blockSize, plain.length - offset);
                out.write(cipher.doFinal(plain, offset, length));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e("RSA encrypt failed: " + e.getMessage());
            return "";
        }
    }
}
