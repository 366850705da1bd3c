/*
 * Compile-time constants describing this SDK build: package, build type, version code and name,
 * and debug flag.
 */
package com.eltator.gamesdk.core;

public final class SdkBuildInfo {

    public static final String packageName = "com.eltator.gamesdk.core";

    public static final String buildType = "release";

    public static final int versionCode = 523;

    public static final String versionName = "5.2.3";

    public static final boolean debug = false;

}
