/*
 * Static pass-throughs to AndroidX ContextCompat and ActivityCompat for checking, requesting and
 * explaining runtime permissions, so callers get the compat handling across API levels.
 */
package com.brimemex.projectt;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class CompatHelper {
    private CompatHelper() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * The result comes back through the activity's onRequestPermissionsResult with this same
     * requestCode.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
