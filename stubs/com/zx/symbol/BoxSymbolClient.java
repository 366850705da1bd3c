/*
 * Stand-in for the vendor's box-detection SDK (com.zx.symbol), which tells whether the game runs
 * on a "box" (a TV box or cloud device) rather than a handset. Only the members the game SDK calls.
 * It answers from the device itself: a device without a touch screen, or a television, is a box.
 */
package com.zx.symbol;

import android.content.Context;
import android.content.pm.PackageManager;

public class BoxSymbolClient {

    /** The version of this stand-in, handed to onConnected. */
    public static final long VERSION = 1L;

    private static volatile boolean boxSymbol;

    /** Result of connect. */
    public interface BoxSymbolCallback {
        void onConnected(long version);

        void onDisconnected();

        void onConnectError();
    }

    /**
     * Reads the device's features and answers at once: onConnected, or onConnectError when the
     * features cannot be read.
     */
    public static void connect(Context context, BoxSymbolCallback callback) {
        try {
            PackageManager pm = context.getPackageManager();
            boxSymbol = !pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)
                    || pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK);
        } catch (RuntimeException e) {
            callback.onConnectError();
            return;
        }
        callback.onConnected(VERSION);
    }

    /** Whether the device is a box, as found by the last connect. */
    public static boolean isBoxSymbol() {
        return boxSymbol;
    }
}
