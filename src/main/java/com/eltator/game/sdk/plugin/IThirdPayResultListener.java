package com.eltator.game.sdk.plugin;

import android.graphics.Bitmap;

/**
 * Result of a third-party payment request.
 */
public interface IThirdPayResultListener {

    void onPayResultData(String payType, String url, Bitmap bitmap);

    void onPayFail(String message);
}
