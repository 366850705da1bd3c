package com.eltator.gamesdk.utils;

import android.Manifest;

/**
 * Shared constants of the SDK utilities.
 */
public class Constants {

    /**
     * The permissions the SDK asks for at start-up. TwConnectSDK reports one result per entry.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * The storage permissions, checked before a screenshot is saved to the gallery.
     */
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * True while an SDK pay result is on its way back, so TwConnectSDK can tell its own pay
     * callbacks apart.
     */
    public static boolean ISPAYCALLBACK = false;
}
