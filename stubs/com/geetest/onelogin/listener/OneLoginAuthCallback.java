/*
 * Stand-in for the carrier one-click login SDK (com.geetest.onelogin): answer to the privacy-terms prompt.
 */
package com.geetest.onelogin.listener;

public interface OneLoginAuthCallback {
    void onOLAuthCallback(boolean agreed);
}
