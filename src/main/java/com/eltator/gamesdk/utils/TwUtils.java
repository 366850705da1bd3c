package com.eltator.gamesdk.utils;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * General helpers of the SDK: resource ids by name, screen size, phone numbers, URL query
 * parameters and the saved-account preferences.
 */
public class TwUtils {

    /**
     * The id of the resource called name of the given type ("layout", "id", "drawable",
     * "string", "style", "dimen", "color"...) in the app's package; 0 when there is none.
     */
    public static int addRInfo(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Same as addRInfo(Context, String, String) with the application context from ContextHolder.
     */
    public static int addRInfo(String type, String name) {
        return addRInfo(ContextHolder.getContext(), type, name);
    }

    /**
     * The string stored under key in the SDK preferences (see SPUtils), "" when absent.
     */
    public static String getStringKeyForValue(Context context, String key) {
        return (String) SPUtils.get(context, key, "");
    }

    public static void setSharePreferences(Context context, String key, String value) {
        SPUtils.put(context, key, value);
    }

    public static void setSharePreferences(Context context, String key, boolean value) {
        SPUtils.put(context, key, value);
    }

    private static DisplayMetrics getMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Width in pixels of the area apps draw in (without system decorations).
     */
    public static float getScreenWidth(Context context) {
        return getMetrics(context).widthPixels;
    }

    /**
     * Height in pixels of the area apps draw in (without system decorations).
     */
    public static float getScreenHeight(Context context) {
        return getMetrics(context).heightPixels;
    }

    /**
     * Full width of the display in pixels, including areas taken by system bars or cut-outs.
     */
    public static float getRealScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return getScreenWidth(context);
        }
        Point size = new Point();
        wm.getDefaultDisplay().getRealSize(size);
        return size.x;
    }

    /**
     * True for an 11-digit mainland mobile number: 1, then 2-9, then nine digits.
     */
    public static boolean isMobileNumber(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        return mobiles.matches("[1][23456789]\\d{9}");
    }

    /**
     * Masks the middle of a phone number: "13812345678" gives "138****5678". Text shorter than
     * seven characters is returned unchanged.
     */
    public static String hideNumberForPhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * The query parameters of url as a map of decoded names to decoded values ("a?x=1&y=2" gives
     * {x=1, y=2}). A url without a query gives an empty map.
     */
    public static Map<String, String> getRequestParamsFromUrl(String url) {
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return params;
        }
        String query = url.substring(start + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(name), decode(value));
        }
        return params;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
