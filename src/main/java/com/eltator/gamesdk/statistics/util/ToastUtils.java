/*
 * Shows short or long toasts from any thread. On a thread with no looper, it prepares one and runs
 * it for about as long as the toast is shown. API levels 24 and 25 build the toast through
 * NougatCompat.
 */
package com.eltator.gamesdk.statistics.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    /**
     * A null context returns without showing anything.
     */
    public static void toastShow(Context context, String content) {
        if (context == null)
            return;
        show(context, content, Toast.LENGTH_SHORT);
    }

    public static void toastLongShow(final Context context, final String content) {
        show(context, content, Toast.LENGTH_LONG);

    }

    private static void show(Context context, String content, int length) {
        Looper loop = Looper.myLooper();
        // This is true only when the thread has no looper, so the main thread and existing looper
        // threads skip prepare.
        if (loop != Looper.getMainLooper() && loop == null) {
            Looper.prepare();
            loop = Looper.myLooper();
        }
        // API 24 and 25 go through NougatCompat; every other level uses a plain Toast.
        if (Build.VERSION.SDK_INT >= 24 && Build.VERSION.SDK_INT < 26) {
            new NougatCompat().
                    makeText(context, "" + content, length).
                    show();
        } else {
            Toast.makeText(context, "" + content, length).show();
        }
        if (loop != Looper.getMainLooper()) {
            // the thread's looper runs the toast while it shows, then lets the thread go on
            new Handler(loop).postDelayed(loop::quitSafely, length == Toast.LENGTH_LONG ? 3500 : 2000);
            // Blocks the calling thread until the delayed quitSafely ends the loop, for example
            // about 2000 ms for LENGTH_SHORT.
            Looper.loop();
            loop.quit();
        }
    }

}
