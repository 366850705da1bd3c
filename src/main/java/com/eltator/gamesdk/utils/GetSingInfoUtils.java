/*
 * Hashes the app's first signing certificate and formats the digest as colon-separated hex. The
 * three public methods differ only in the MessageDigest algorithm name they pass to fingerprint.
 * fingerprint gets the certificate bytes from firstCertificate, and any exception, including an
 * unknown algorithm name, is logged and becomes "".
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * Fingerprints of the certificate the app is signed with, in keytool's form (upper-case hex pairs
 * joined by ':'). Each returns "" when the context is null or no signature can be read.
 */
public class GetSingInfoUtils {

    public static String signatureMD5(Context context) {
        return fingerprint(context, "MD5");
    }

    public static String signatureSHA1(Context context) {
        return fingerprint(context, "SHA1");
    }

    public static String signatureSHA256(Context context) {
        return fingerprint(context, "SHA256");
    }

    private static String fingerprint(Context context, String algorithm) {
        try {
            byte[] cert = firstCertificate(context);
            if (cert == null) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance(algorithm).digest(cert);
            StringBuilder sb = new StringBuilder();
            // Separators go only between bytes, so a 16-byte MD5 digest gives 16 pairs and 15
            // colons.
            for (int i = 0; i < digest.length; i++) {
                if (i > 0) {
                    sb.append(':');
                }
                // Masking with 0xFF keeps a negative byte from sign-extending, so -1 prints as
                // "FF".
                sb.append(String.format(Locale.US, "%02X", digest[i] & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtil.e("read signature failed: " + e.getMessage());
            return "";
        }
    }

    /**
     * The encoded first signing certificate, or null.
     */
    private static byte[] firstCertificate(Context context) throws PackageManager.NameNotFoundException {
        if (context == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        Signature[] signatures = null;
        // From API 28, the signing-info query is tried first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
            if (info.signingInfo != null) {
                signatures = info.signingInfo.getApkContentsSigners();
            }
        }
        // Falls back to the older signatures query on earlier platforms or when signingInfo
        // yielded no signers.
        if (signatures == null || signatures.length == 0) {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            signatures = info.signatures;
        }
        if (signatures == null || signatures.length == 0) {
            return null;
        }
        // Only index 0 is hashed, so with several signers the fingerprint covers just the first.
        return signatures[0].toByteArray();
    }
}
