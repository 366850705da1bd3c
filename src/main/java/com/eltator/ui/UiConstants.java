/*
 * Compile-time constants for debug state, build type, UI package name and skin name, with no
 * instance state or logic.
 */
package com.eltator.ui;

public final class UiConstants {

    public static final boolean DEBUG_MODE = false;
    
    public static final String BUILD_TYPE = "release";
    
    public static final String GAMESDK_UI_PACKAGE = "com.eltator.gamesdk.ui";
    
    public static final String SKIN_NAME = "tlbb2_skin";
}
