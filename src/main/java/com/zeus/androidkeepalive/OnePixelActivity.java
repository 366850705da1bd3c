/*
 * Activity whose window is shrunk to a single pixel in the top-left corner; on creation it hands
 * itself to OnePixelManager. Its other lifecycle methods only log.
 */
package com.zeus.androidkeepalive;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class OnePixelActivity extends Activity {
    private static final String TAG = "ZeusKeepAliveManager";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // The LEFT|TOP gravity together with x = y = 0 pins the window to the corner; the 1 × 1
        // size is in pixels.
        window.setGravity(Gravity.LEFT|Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.height = 1;
        params.width = 1;
        window.setAttributes(params);
        // Registered only after the window is resized, so OnePixelManager receives the Activity in
        // its one-pixel form.
        OnePixelManager.getInstance().setKeepAliveReference(this);

        Log.i(OnePixelActivity.TAG, "onCreate");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(OnePixelActivity.TAG, "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(OnePixelActivity.TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(OnePixelActivity.TAG, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(OnePixelActivity.TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(OnePixelActivity.TAG, "onDestroy");
    }
}
