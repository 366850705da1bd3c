/*
 * Stand-in for the QR scanner helper the SDK loads by name through ZxingManager (the camera scan
 * screen, org.journeyapps.barcodescanner.custom.TWZxingHelper, not served by any registry). The
 * camera is a device, so nothing is read from it: a run hands the text the camera would read
 * through the static scan(text); the reading reaches the listener on the main thread, as the scan
 * screen's result would.
 */
package org.journeyapps.barcodescanner.custom;

import android.os.Handler;
import android.os.Looper;

import com.eltator.gamesdk.zxing.AbstractZxingHelper;
import com.eltator.gamesdk.zxing.IQRScanLoginSuccessListener;

public class TWZxingHelper extends AbstractZxingHelper {

    /** The listener of the scan on screen, null while none is open. */
    private static IQRScanLoginSuccessListener openScan;

    /** Text given while no scan was open: the next scan reads it at once. */
    private static String waitingText;

    public TWZxingHelper() {
    }

    /**
     * Opens the scan: text already given is read at once, otherwise the scan waits for scan(text).
     */
    @Override
    public void startQRScan(IQRScanLoginSuccessListener listener) {
        String text;
        synchronized (TWZxingHelper.class) {
            text = waitingText;
            waitingText = null;
            openScan = text == null ? listener : null;
        }
        if (text != null) {
            deliver(listener, text);
        }
    }

    /**
     * The camera reads text: the open scan gets it and closes; with none open, the next scan gets
     * it.
     */
    public static void scan(String text) {
        IQRScanLoginSuccessListener listener;
        synchronized (TWZxingHelper.class) {
            listener = openScan;
            openScan = null;
            if (listener == null) {
                waitingText = text;
            }
        }
        if (listener != null) {
            deliver(listener, text);
        }
    }

    private static void deliver(final IQRScanLoginSuccessListener listener, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onQRScanResult(text);
            }
        });
    }
}
