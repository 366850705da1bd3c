package com.eltator.gamesdk.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Device-environment checks (in Java).
 *
 * <p>The environment is a JSON object: "virtual" is 1 on a real device and 0 on an emulator;
 * "device" describes the hardware (brand/model/device/hardware of Build) and is empty when the
 * system reports none of them.
 */
public class SafeLibUtil {

    /** Files found only on emulators. */
    private static final String[] EMULATOR_FILES = {
            "/dev/socket/qemud",
            "/dev/qemu_pipe",
            "/system/lib/libc_malloc_debug_qemu.so",
            "/system/bin/qemu-props",
            "/dev/socket/genyd",
            "/dev/socket/baseband_genyd"
    };

    /**
     * Callback through which env(Context, InvocationHandler, ClassLoader) reports; its one method
     * reaches the handler as a Method named "onComplete" with the env JSON text as argument.
     */
    public interface EnvCallback {
        void onComplete(String env);
    }

    /**
     * The environment JSON of this device.
     */
    public static JSONObject env(Context context) {
        JSONObject object = new JSONObject();
        try {
            object.put("virtual", isEmulator() ? 0 : 1);
            object.put("device", deviceDescription());
        } catch (Exception e) {
            LogUtil.e("env failed: " + e.getMessage());
        }
        return object;
    }

    /**
     * Builds the environment JSON and hands its text to handler as the call onComplete(String)
     * of an EnvCallback proxy made with classLoader. The call is posted to the main thread, so
     * it arrives after the caller's current work.
     */
    public static void env(final Context context, InvocationHandler handler, ClassLoader classLoader) {
        final EnvCallback callback = (EnvCallback) Proxy.newProxyInstance(classLoader,
                new Class<?>[]{EnvCallback.class}, handler);
        final String env = env(context).toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(env);
            }
        });
    }

    /**
     * The Wi-Fi MAC address ("aa:bb:cc:dd:ee:ff") when the system exposes it, else "".
     */
    public static String getMacAddress(Context context) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mac.length; i++) {
                    if (i > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format(Locale.US, "%02x", mac[i] & 0xFF));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            LogUtil.e("read mac failed: " + e.getMessage());
        }
        return "";
    }

    /**
     * Resumes a Cocos2d-x engine when the game is built on one (calls Cocos2dxHelper.onResume());
     * does nothing for other engines.
     */
    public static void resumeCocos2dx(Context context) {
        try {
            Class<?> helper = Class.forName("org.cocos2dx.lib.Cocos2dxHelper");
            Method onResume = helper.getMethod("onResume");
            onResume.invoke(null);
        } catch (ClassNotFoundException e) {
            // not a Cocos2d-x game
        } catch (Exception e) {
            LogUtil.e("resume cocos2dx failed: " + e.getMessage());
        }
    }

    private static boolean isEmulator() {
        String fingerprint = lower(Build.FINGERPRINT);
        String model = lower(Build.MODEL);
        String product = lower(Build.PRODUCT);
        String hardware = lower(Build.HARDWARE);
        String manufacturer = lower(Build.MANUFACTURER);
        if (fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || fingerprint.contains("vbox") || (fingerprint.contains("test-keys") && product.contains("sdk"))) {
            return true;
        }
        if (model.contains("google_sdk") || model.contains("emulator") || model.contains("android sdk built for")) {
            return true;
        }
        if (hardware.equals("goldfish") || hardware.equals("ranchu") || hardware.contains("vbox")
                || hardware.contains("nox") || hardware.contains("ttvm")) {
            return true;
        }
        if (product.contains("sdk_gphone") || product.equals("sdk") || product.contains("emulator")
                || product.contains("simulator") || product.contains("vbox") || product.contains("nox")) {
            return true;
        }
        if (manufacturer.contains("genymotion")) {
            return true;
        }
        for (String path : EMULATOR_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private static String deviceDescription() {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{Build.BRAND, Build.MODEL, Build.DEVICE, Build.HARDWARE}) {
            if (part == null || part.isEmpty() || Build.UNKNOWN.equals(part)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('/');
            }
            sb.append(part);
        }
        return sb.toString();
    }

    private static String lower(String text) {
        return text == null ? "" : text.toLowerCase(Locale.US);
    }
}
