/*
 * QR scan callbacks that only write log lines: the scan result code, an extra success line when
 * that code is 0, camera open failures with their code and message, and the closing of the scan
 * page. No UI is updated by any of them.
 */
package com.eltator.ui;

import android.util.Log;

import com.eltator.gamesdk.zxing.IQRScanSuccessListener;

public class QRScanListener implements IQRScanSuccessListener {

    public final PersonalMenuAdapter adapter;

    public QRScanListener(PersonalMenuAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 扫码结果返回码，0 表示登录成功
     * @param result
     */
    @Override
    public void onScanResult(int result) {
        Log.e("eltator", "扫码" + "result = " + result);
        if (result == 0) {
            Log.e("eltator", "扫码登录成功");
        }
    }

    @Override
    public void onFail(int errorCode, String errorMessage) {
        Log.e("eltator", "打开摄像头失败：" + errorCode + "  " + errorMessage);

    }

    @Override
    public void onClose() {
        Log.e("eltator", "关闭扫码页面");
    }
}
