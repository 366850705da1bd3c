/*
 * Callback for a QR scan started through ZxingManager.startScan. It receives the scanned code
 * text, or a notice that the scanner closed.
 */
package com.eltator.gamesdk.zxing;

public abstract class IQRScanLoginSuccessListener {


    /**
     * @param resultCode 二维码id
     */
    public abstract void onQRScanResult(String resultCode);

    /**
     * 扫一扫关闭
     */
    public abstract void onScanClose();

}
