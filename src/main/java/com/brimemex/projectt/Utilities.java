package com.brimemex.projectt;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Static device, display and dialog helpers for the Unity shell. The getters that Unity reads
 * through PlatformHelper.jniCall answer plain strings.
 */
public final class Utilities {
    private static final String TAG = "Utilities";

    /**
     * Optional file in the app's external files folder whose text is handed to Unity as its
     * command line (intent extra "unity").
     */
    private static final String UNITY_ARGS_FILE = "unity_args.txt";

    /**
     * File in the app's external files folder that the logcat filter appends to.
     */
    private static final String LOGCAT_FILE = "logcat_filter.txt";

    private static final int DEFAULT_MAX_BRIGHTNESS = 255;

    /**
     * Real size of the display in pixels, system bars included. Filled by getDisplayInfo and
     * refreshed by resetDisplayInfo.
     */
    public static int realScreenWidth;
    public static int realScreenHeight;

    private static Process sLogcatProcess;

    private Utilities() {
    }

    public static void getDisplayInfo(Activity activity) {
        readRealSize(activity);
        Log.i(TAG, "display " + realScreenWidth + "x" + realScreenHeight);
    }

    /**
     * Reads the real size again, e.g. after a rotation or a fold.
     */
    public static void resetDisplayInfo(Activity activity) {
        readRealSize(activity);
    }

    private static void readRealSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        realScreenWidth = metrics.widthPixels;
        realScreenHeight = metrics.heightPixels;
    }

    /**
     * Returns the trimmed text of UNITY_ARGS_FILE in the external files folder, or "" when the
     * file is absent or unreadable.
     */
    public static String getUnityArgsFile(Activity activity) {
        File dir = activity.getExternalFilesDir(null);
        if (dir == null) {
            return "";
        }
        File file = new File(dir, UNITY_ARGS_FILE);
        if (!file.isFile()) {
            return "";
        }
        StringBuilder args = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                if (args.length() > 0) {
                    args.append(' ');
                }
                args.append(line.trim());
            }
        } catch (IOException e) {
            Log.e(TAG, "read " + file + " failed", e);
            return "";
        } finally {
            closeQuietly(reader);
        }
        return args.toString().trim();
    }

    /**
     * The manifest versionName, or "" when it is not set.
     */
    public static String getVersionName(Activity activity) {
        try {
            String versionName = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getVersionName failed", e);
            return "";
        }
    }

    /**
     * Battery charge in percent, e.g. "87".
     */
    public static String getBattaryLevel(Activity activity) {
        BatteryManager batteryManager = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
        return String.valueOf(batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
    }

    /**
     * The BatteryManager status code: "1" unknown, "2" charging, "3" discharging, "4" not
     * charging, "5" full.
     */
    public static String getBattaryState(Activity activity) {
        BatteryManager batteryManager = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
        return String.valueOf(batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS));
    }

    /**
     * "none", "wifi", "mobile", "ethernet" or "other" for the active network.
     */
    public static String getNetworkState(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = connectivityManager.getActiveNetwork();
        if (network == null) {
            return "none";
        }
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
        if (capabilities == null) {
            return "none";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "wifi";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "mobile";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "ethernet";
        }
        return "other";
    }

    /**
     * Memory available to the system in MB.
     */
    public static String GetavailMem(Activity activity) {
        return String.valueOf(getMemoryInfo(activity).availMem / (1024L * 1024L));
    }

    /**
     * Total memory of the device in MB.
     */
    public static String GettotalMem(Activity activity) {
        return String.valueOf(getMemoryInfo(activity).totalMem / (1024L * 1024L));
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Activity activity) {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    /**
     * Proportional set size of this process in MB.
     */
    public static String GetPss() {
        return String.valueOf(Debug.getPss() / 1024L);
    }

    /**
     * Brightness of the game window on the 0..getMaxBrightness() scale: the window's own value
     * when one was set, else the system setting.
     */
    public static String getBrightness(Activity activity) {
        int max = maxBrightness();
        float windowBrightness = activity.getWindow().getAttributes().screenBrightness;
        if (windowBrightness >= 0f) {
            return String.valueOf(Math.round(windowBrightness * max));
        }
        return String.valueOf(Settings.System.getInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, max));
    }

    public static String getMaxBrightness() {
        return String.valueOf(maxBrightness());
    }

    private static int maxBrightness() {
        Resources system = Resources.getSystem();
        int id = system.getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");
        if (id != 0) {
            try {
                return system.getInteger(id);
            } catch (Resources.NotFoundException e) {
                return DEFAULT_MAX_BRIGHTNESS;
            }
        }
        return DEFAULT_MAX_BRIGHTNESS;
    }

    /**
     * Sets the game window's brightness from a value on the 0..getMaxBrightness() scale (clamped).
     * Returns "1" when applied, "0" when the value is not a number.
     */
    public static String setBrightness(final Activity activity, String value) {
        int brightness;
        try {
            brightness = Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            Log.e(TAG, "setBrightness bad value: " + value);
            return "0";
        }
        int max = maxBrightness();
        final float level = Math.max(0, Math.min(brightness, max)) / (float) max;
        // Window attributes may only change on the UI thread; Unity calls from its own thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.screenBrightness = level;
                activity.getWindow().setAttributes(params);
            }
        });
        return "1";
    }

    /**
     * A JSON object with the device's brand, manufacturer, model, device, Android release and API
     * level.
     */
    public static String getDeviceInfoData() {
        JSONObject info = new JSONObject();
        try {
            info.put("brand", Build.BRAND);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("model", Build.MODEL);
            info.put("device", Build.DEVICE);
            info.put("release", Build.VERSION.RELEASE);
            info.put("sdk", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            Log.e(TAG, "getDeviceInfoData failed", e);
        }
        return info.toString();
    }

    /**
     * "1" when the build properties look like an emulator, else "0".
     */
    public static String IsEmulate() {
        boolean emulator = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.PRODUCT.contains("sdk_gphone")
                || Build.PRODUCT.contains("emulator")
                || Build.PRODUCT.contains("simulator")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
        return emulator ? "1" : "0";
    }

    /**
     * The processor name from /proc/cpuinfo ("Hardware", "model name" or "Processor" line), or
     * the first supported ABI when the file names none.
     */
    public static String getCpu() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                if (key.equals("Hardware") || key.equals("model name") || key.equals("Processor")) {
                    String value = line.substring(colon + 1).trim();
                    if (value.length() > 0) {
                        return value;
                    }
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "read /proc/cpuinfo failed: " + e.getMessage());
        } finally {
            closeQuietly(reader);
        }
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static boolean isSupport64bit() {
        return Build.SUPPORTED_64_BIT_ABIS.length > 0;
    }

    /**
     * Opens this app's details screen in the system settings.
     */
    public static void gotoAppSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void OppenAppSettings(Activity activity) {
        gotoAppSetting(activity);
    }

    /**
     * Starts copying this process's logcat into LOGCAT_FILE (external files folder of the game
     * activity, else its files folder). filter is a ';'-separated list of texts; a line is kept
     * when it contains any of them, and an empty filter keeps every line. A running filter is
     * stopped first.
     */
    public static synchronized void startFilterLogcat(String filter) {
        stopFilterLogcat();
        final List<String> keys = new ArrayList<>();
        if (filter != null) {
            for (String one : filter.split(";")) {
                if (one.length() > 0) {
                    keys.add(one);
                }
            }
        }
        Context context = SDKService.unity3DActivity;
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        final File out = new File(dir, LOGCAT_FILE);
        final Process process;
        try {
            process = new ProcessBuilder("logcat", "-v", "time").redirectErrorStream(true).start();
        } catch (IOException e) {
            Log.e(TAG, "startFilterLogcat failed", e);
            return;
        }
        sLogcatProcess = process;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                BufferedReader in = null;
                Writer writer = null;
                try {
                    in = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    writer = new FileWriter(out, true);
                    String line;
                    while ((line = in.readLine()) != null) {
                        if (matches(line, keys)) {
                            writer.write(line);
                            writer.write('\n');
                            writer.flush();
                        }
                    }
                } catch (IOException e) {
                    // The stream closes when stopFilterLogcat destroys the process.
                    Log.i(TAG, "logcat filter ended: " + e.getMessage());
                } finally {
                    closeQuietly(in);
                    closeQuietly(writer);
                }
            }
        }, "LogcatFilter");
        reader.setDaemon(true);
        reader.start();
        Log.i(TAG, "logcat filter started, file " + out);
    }

    private static boolean matches(String line, List<String> keys) {
        if (keys.isEmpty()) {
            return true;
        }
        for (String key : keys) {
            if (line.contains(key)) {
                return true;
            }
        }
        return false;
    }

    public static synchronized void stopFilterLogcat() {
        if (sLogcatProcess != null) {
            sLogcatProcess.destroy();
            sLogcatProcess = null;
        }
    }

    /**
     * Finishes the activity and kills this process.
     */
    public static void exitApp(Activity activity) {
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Asks whether to quit (exit_* strings); OK exits the app, cancel closes the dialog.
     */
    public static void showQuit(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.exit_title)
                .setMessage(R.string.exit_info)
                .setCancelable(false)
                .setPositiveButton(R.string.exit_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        exitApp(activity);
                    }
                })
                .setNegativeButton(R.string.exit_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Puts text on the clipboard as plain text.
     */
    public static void CopyToClipboard(Activity activity, String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * Copies a JSON object into a map; nested objects become maps, arrays lists and JSON null
     * null.
     */
    public static Map<String, Object> JsonToMap(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, jsonValue(json.opt(key)));
        }
        return map;
    }

    private static Object jsonValue(Object value) {
        if (value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            return JsonToMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(jsonValue(array.opt(i)));
            }
            return list;
        }
        return value;
    }

    /**
     * Shows an alert dialog whose texts are string resource NAMES (e.g. "permission_tip"). A null
     * name leaves that part out; a null negative name means no negative button. The dialog is
     * shown on the UI thread, since Unity may call from its own thread.
     */
    public static void showAlertDialog(final Activity activity, final int themeResId,
                                       final String title, final String msg,
                                       final String positiveText, final String negativeText,
                                       final boolean cancelable,
                                       final DialogInterface.OnClickListener positiveListener,
                                       final DialogInterface.OnClickListener negativeListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, themeResId);
                builder.setCancelable(cancelable);
                if (title != null) {
                    builder.setTitle(ResUtilities.GetResStringByName(activity, title));
                }
                if (msg != null) {
                    builder.setMessage(ResUtilities.GetResStringByName(activity, msg));
                }
                if (positiveText != null) {
                    builder.setPositiveButton(ResUtilities.GetResStringByName(activity, positiveText), positiveListener);
                }
                if (negativeText != null) {
                    builder.setNegativeButton(ResUtilities.GetResStringByName(activity, negativeText), negativeListener);
                }
                builder.show();
            }
        });
    }

    /**
     * Decodes the image behind uri. Returns null when the data is not an image.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /**
     * File system path behind uri: the path of a file uri, the data column of a media or
     * downloads content uri (documents from the media or external storage providers included),
     * or null when the uri names no file.
     */
    public static String GetPathFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":", 2);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                if (split.length == 2 && "primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            }
            if ("com.android.providers.media.documents".equals(authority) && split.length == 2) {
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return null;
                }
                return queryDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
            return null;
        }
        return queryDataColumn(context, uri, null, null);
    }

    @SuppressWarnings("deprecation")
    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index < 0 ? null : cursor.getString(index);
            }
            return null;
        } catch (RuntimeException e) {
            Log.e(TAG, "GetPathFromUri failed for " + uri, e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }
}
