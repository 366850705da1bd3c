package com.eltator.gamesdk.zxing;

/**
 * Base of the QR scan helper that ZxingManager loads by class name; the subclass needs a public
 * no-arg constructor.
 */
public abstract class AbstractZxingHelper {

    /**
     * Opens the scanner; the scanned text goes to listener.onQRScanResult, closing the scanner to
     * listener.onScanClose.
     */
    public abstract void startQRScan(IQRScanLoginSuccessListener listener);
}
