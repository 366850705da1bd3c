/*
 * Static helpers that look up values in the app's own package by name: manifest meta-data text,
 * and resource ids for layouts, strings, icons and view ids. A null name or a lookup that resolves
 * to nothing comes back as an empty string or 0 rather than an exception, so callers must test for
 * those values.
 */
package com.brimemex.projectt;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

public final class ResUtilities {
    private static final String TAG = "ResUtilities";

    /**
     * Returns the manifest meta-data value for key as text. It returns an empty string when the
     * activity or key is null or empty, when there is no meta-data bundle, when the key is absent,
     * or when any exception is thrown. Values that are not Integers go through String.valueOf, so
     * a boolean entry comes back as "true" or "false".
     */
    public static String GetAppMetaDataString(Activity activity, String key) {
        ApplicationInfo applicationInfo;
        if (activity == null || key == null || key.length() == 0) {
            return "";
        }
        try {
            PackageManager packageManager = activity.getPackageManager();
            // API level 33 added the ApplicationInfoFlags overload, and older levels use the
            // int-flag form. Both branches pass the same flag value.
            if (Build.VERSION.SDK_INT >= 33) {
                applicationInfo = packageManager.getApplicationInfo(activity.getPackageName(), PackageManager.ApplicationInfoFlags.of(128L));
            } else {
                applicationInfo = packageManager.getApplicationInfo(activity.getPackageName(), 128);
            }
            if (applicationInfo.metaData != null && applicationInfo.metaData.containsKey(key)) {
                Object obj = applicationInfo.metaData.get(key);
                // Integer meta-data values are treated as string resource ids
                return obj instanceof Integer ? activity.getString(((Integer) obj).intValue()) : String.valueOf(obj);
            }
            return "";
        } catch (Exception e) {
            Log.e(TAG, "Read manifest meta-data failed. key=" + key, e);
            return "";
        }
    }

    public static int GetResLayoutIdByName(Context context, String name) {
        if (name == null) {
            return 0;
        }
        try {
            Resources resources = context.getResources();
            if (resources != null) {
                return resources.getIdentifier(name, "layout", context.getPackageName());
            }
            return 0;
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    /**
     * Resolves the name to an id through GetResStringIdByName before reading the text. An id of 0
     * is logged and returns an empty string instead of being passed to getString.
     */
    public static String GetResStringByName(Context context, String name) {
        if (name == null) {
            return "";
        }
        try {
            Resources resources = context.getResources();
            if (resources != null) {
                int stringId = GetResStringIdByName(context, name);
                if (stringId != 0) {
                    return resources.getString(stringId);
                }
                Log.e(TAG, "GetResStringByName Error:" + name);
            }
            return "";
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    private static int GetResStringIdByName(Context context, String name) {
        if (name == null) {
            return 0;
        }
        try {
            Resources resources = context.getResources();
            if (resources != null) {
                return resources.getIdentifier(name, "string", context.getPackageName());
            }
            return 0;
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    /**
     * Tries a mipmap with this name first and falls back to a drawable of the same name. A result
     * of 0 means neither exists.
     */
    public static int findIconIdInContextByName(Context context, String name) {
        if (name == null) {
            return 0;
        }
        try {
            Resources resources = context.getResources();
            if (resources != null) {
                int identifier = resources.getIdentifier(name, "mipmap", context.getPackageName());
                return identifier == 0 ? resources.getIdentifier(name, "drawable", context.getPackageName()) : identifier;
            }
            return 0;
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    /**
     * Looks up a resource of type "id", as used for views, in the app package. getIdentifier
     * returns 0 for an unknown name.
     */
    public static int findResourcesIdInContextByName(Context context, String name) {
        if (name == null) {
            return 0;
        }
        try {
            Resources resources = context.getResources();
            if (resources != null) {
                return resources.getIdentifier(name, "id", context.getPackageName());
            }
            return 0;
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }
}
