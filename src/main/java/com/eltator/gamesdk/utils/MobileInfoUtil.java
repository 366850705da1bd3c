package com.eltator.gamesdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Hardware facts sent with requests. Memory and storage sizes are decimal texts in KiB. Every
 * method answers "" (or 0 / false) instead of failing when a value cannot be read.
 */
public class MobileInfoUtil {

    /**
     * Total RAM in KiB ("MemTotal" of /proc/meminfo).
     */
    public static String getRamTotalMemory() {
        String line = findLine("/proc/meminfo", "MemTotal");
        if (line == null) {
            return "";
        }
        return line.replaceAll("\\D+", "");
    }

    /**
     * RAM still available to apps, in KiB.
     */
    public static String getRamAvailableMemory(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            return String.valueOf(info.availMem / 1024);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The CPU's hardware name ("Hardware" of /proc/cpuinfo), else Build.HARDWARE.
     */
    public static String getCpuHardWare() {
        String line = findLine("/proc/cpuinfo", "Hardware");
        if (line != null && line.indexOf(':') >= 0) {
            String name = line.substring(line.indexOf(':') + 1).trim();
            if (!name.isEmpty()) {
                return name;
            }
        }
        return Build.HARDWARE == null ? "" : Build.HARDWARE;
    }

    /**
     * The highest clock of the first CPU core in kHz, "" when unknown.
     */
    public static String getCpuMaxFrep() {
        String value = readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        return value == null ? "" : value.trim();
    }

    public static int getCpuCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Total size of the app data partition in KiB.
     */
    public static String getRomTotalMemory() {
        try {
            return String.valueOf(dataDirectory().getTotalSpace() / 1024);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Free space of the app data partition in KiB.
     */
    public static String getRomAvailableMemory() {
        try {
            return String.valueOf(dataDirectory().getUsableSpace() / 1024);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Full display size in pixels as "width*height".
     */
    public static String getScreenResolution(Context context) {
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Point size = new Point();
            wm.getDefaultDisplay().getRealSize(size);
            return size.x + "*" + size.y;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True when the device has a camera flash.
     */
    public static boolean isHasCameraLight(Context context) {
        try {
            return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The app's files directory (on the data partition) when the context is known, else the
     * system data directory.
     */
    private static File dataDirectory() {
        Context context = ContextHolder.getContext();
        if (context != null && context.getFilesDir() != null) {
            return context.getFilesDir();
        }
        return Environment.getDataDirectory();
    }

    private static String findLine(String path, String prefix) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(prefix)) {
                    return line;
                }
            }
        } catch (Exception e) {
            // unreadable: unknown
        }
        return null;
    }

    private static String readFirstLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        } catch (Exception e) {
            return null;
        }
    }
}
