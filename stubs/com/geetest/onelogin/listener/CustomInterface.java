/*
 * Stand-in for the carrier one-click login SDK (com.geetest.onelogin): click on a custom view of the auth page.
 */
package com.geetest.onelogin.listener;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
