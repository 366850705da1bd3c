/*
 * Stand-in for the carrier one-click login SDK (com.geetest.onelogin): asks the app to prompt for the
 * privacy terms when the auth page's box is not ticked.
 */
package com.geetest.onelogin.listener;

import android.content.Context;

public interface OneLoginAuthListener {
    void onOLAuthListener(Context context, OneLoginAuthCallback callback);
}
