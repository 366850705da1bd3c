package com.eltator.gamesdk.zxing;

/**
 * Scan callback that reports the scanned id as an int, with separate failure and close callbacks.
 */
public interface IQRScanSuccessListener {

    /**
     * @param loginId 二维码id
     */
    void onScanResult(int loginId);

    /**
     * 扫码失败
     *
     * @param resultCode 返回的错误码
     * @param msg        错误内容
     */
    void onFail(int resultCode, String msg);


    /**
     * 关闭扫码界面
     */
    void onClose();
}
