/*
 * Static façade returning device and app facts as strings for report parameters. The methods that
 * need the Application throw RuntimeException until Inspector has been initialized. The rest read
 * Build or MilitaryBox directly and work at any time. getUUID combines two guarded values, so it
 * also needs initialization.
 */
package com.eltator.reportbus;

import android.os.Build;

import com.eltator.reportbus.util.MilitaryBox;

public class DeviceParam {

    public static String getDeviceId() {
        // Throws rather than returning null or an empty string, so a call made before
        // Inspector.check must expect an unchecked exception.
        if (Inspector.getInspector().isIsInitialized()) {
            return MilitaryBox.getDeviceId(Inspector.getInspector().getApplication());
        } else throw new RuntimeException("it's not Initialized");
    }

    public static String getAndroidId() {
        if (Inspector.getInspector().isIsInitialized()) {
            return MilitaryBox.getAndroid(Inspector.getInspector().getApplication());
        } else throw new RuntimeException("it's not Initialized");
    }

    public static String getNetWordType() {
        if (Inspector.getInspector().isIsInitialized()) {
            // Concatenating with "" turns whatever MilitaryBox returns into its string form.
            return "" + MilitaryBox.getNetWordType(Inspector.getInspector().getApplication());
        } else throw new RuntimeException("it's not Initialized");
    }

    public static String getAppVersionName() {
        if (Inspector.getInspector().isIsInitialized()) {
            return MilitaryBox.getAppVersionName(Inspector.getInspector().getApplication());
        } else throw new RuntimeException("it's not Initialized");
    }

    public static String getAppVersionCode() {
        if (Inspector.getInspector().isIsInitialized()) {
            return "" + MilitaryBox.getAppVersionCode(Inspector.getInspector().getApplication());
        } else throw new RuntimeException("it's not Initialized");
    }

    public static String getRemainMemory() {
        if (Inspector.getInspector().isIsInitialized()) {
            return MilitaryBox.getRamAvailableMemory(Inspector.getInspector().getApplication());
        } else throw new RuntimeException("it's not Initialized");
    }

    public static String getResolution() {
        if (Inspector.getInspector().isIsInitialized()) {
            return MilitaryBox.getScreenResolution(Inspector.getInspector().getApplication());
        } else throw new RuntimeException("it's not Initialized");
    }

    /**
     * Needs no Application, so it skips the initialization check; the same holds for every method
     * below except getUUID.
     */
    public static int getCpuCount() {
        return MilitaryBox.getCpuCores();
    }

    public static String getCpuHardWare() {
        return MilitaryBox.getCpuHardWare();
    }

    public static String getCpuMaxFrequency() {
        return MilitaryBox.getCpuMaxFrep();
    }

    public static String getDeviceBrand() {
        // BRAND, MODEL and VERSION.RELEASE are fixed platform values.
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDiskSize() {
        return MilitaryBox.getRomTotalMemory();
    }

    public static String getMemoy() {
        return MilitaryBox.getRamTotalMemory();
    }

    public static String getOs() {
        return "android";
    }

    public static String getRemainDiskSize() {
        return MilitaryBox.getRomAvailableMemory();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getUUID() {
        // For example, an Android id "a1" and a device id "d2" give "a1-d2". Either part throws if
        // the bus is not initialized, and a null part becomes "null" in the joined string.
        return getAndroidId() + "-" + getDeviceId();
    }

}
