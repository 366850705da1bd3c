/*
 * Maps the feature names "camera", "audio", "storage" and "notifications" to Android permissions,
 * reports whether they are held, and starts requests through the shared PermissionsHelper.
 * hasPermissionState and requestPermission first check the current grant, using API-level rules
 * for audio, storage and notifications. Only if a permission is still needed is a
 * PermissionRequest built by one of the factory methods and subscribed. The asynchronous outcome
 * is then sent to Unity as JSON by onRequestPermission, so a false return from requestPermission
 * means the answer comes later by message. requestLaunchPermissions asks for notification access,
 * plus Bluetooth connect on API 34 and up, and reports nothing back.
 */
package com.brimemex.projectt.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.brimemex.projectt.CompatHelper;
import com.unity3d.player.UnityPlayer;

import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public final class PermissionsInit {

    /**
     * Package-private values for the rationale and app-settings dialogs; other classes in this
     * package can read them.
     */
    static final String rationaleTitle = "permission_tip";

    static final String rationaleMsg = "permission_tip_common";

    static final String rationalePositiveButtonText = "permission_allow";

    static final String negativeButtonText = "permission_close";

    static final String appSettingTitle = "permission_errortip";

    static final String appSettingMsg = "permission_set_common";

    static final String appSettingPositiveButtonText = "permission_setting";

    static final String appSettingNegativeButtonQuitText = "permission_quit";

    /**
     * A framework dialog style resource, while appSettingTheme below is an AlertDialog theme
     * constant; the two are different kinds of id.
     */
    static final int rationaleTheme = android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;

    static final int appSettingTheme  = AlertDialog.THEME_DEVICE_DEFAULT_LIGHT;

    /**
     * Returns 1 when every permission behind the feature is granted and 0 otherwise, including for
     * unknown feature names. On API 34 and up, "audio" needs both RECORD_AUDIO and
     * BLUETOOTH_CONNECT.
     */
    public static int hasPermissionState(Activity activity,String permission) {
        int state=0;
        switch (permission)
        {
            case "camera":
                if (CompatHelper.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    state=1;
                }
                break;
            case "audio":
                // Android 14 以上核验正确的权限
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                {
                    if((CompatHelper.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) && (CompatHelper.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED))
                    {
                        state=1;
                    }
                }
                else
                {
                    if (CompatHelper.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                        state=1;
                    }
                }
                break;
            case "storage":
                if (CompatHelper.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    state=1;
                }
                break;
            case "notifications":
                if (CompatHelper.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    state=1;
                }
                break;
        }
        return state;
    }

    /**
     * Returns true when nothing needs to be asked, including for unknown names. Returns false
     * after starting a request; the result of that request is delivered later through
     * onRequestPermission.
     */
    public static boolean requestPermission(Activity activity,String permission) {
        switch (permission)
        {
            case "camera":
                if(CompatHelper.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                {
                    return true;
                }
                PermissionRequest cameraPermissionRequset = getCameraPermissionRequset();
                // The subscription is not kept. The Boolean it receives is true only if every
                // permission in the request was granted.
                PermissionsHelper.getInstance().request(activity,cameraPermissionRequset).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        onRequestPermission(permission, aBoolean);
                    }
                });
                break;
            case "audio":
                // 连接蓝牙设备需要蓝牙权限
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                {
                    // On API 34 and up, audio counts as held only when Bluetooth connect is also
                    // granted, matching getAudioPermissionRequset.
                    if((CompatHelper.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) && (CompatHelper.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED))
                    {
                        return true;
                    }
                }
                else
                {
                    if(CompatHelper.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
                    {
                        return true;
                    }
                }
                PermissionRequest audioPermissionRequset = getAudioPermissionRequset();
                PermissionsHelper.getInstance().request(activity,audioPermissionRequset).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        onRequestPermission(permission, aBoolean);
                    }
                });
                break;
            case "storage":
                // Only READ_EXTERNAL_STORAGE is checked here, even though the request built below
                // also asks for WRITE_EXTERNAL_STORAGE.
                if(CompatHelper.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                {
                    return true;
                }
                else
                {
                    // Android11权限问题
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R && Environment.isExternalStorageManager())
                    {
                        return true;
                    }

                    // Android13权限问题
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) return true;
                }
                PermissionRequest storagePermissionRequset = getStoragePermissionRequset();
                PermissionsHelper.getInstance().request(activity,storagePermissionRequset).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        onRequestPermission(permission, aBoolean);
                    }
                });
                break;
            case "notifications":
                if(CompatHelper.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED)
                {
                    return true;
                }
                else
                {
                    // Android12权限问题
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return true;
                }
                PermissionRequest notificationsPermissionRequset = getnotificationsPermissionRequset();
                PermissionsHelper.getInstance().request(activity,notificationsPermissionRequset).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        onRequestPermission(permission, aBoolean);
                    }
                });
                break;
            default:
                return true;
        }
        return false;
    }

    public static PermissionRequest getCameraPermissionRequset()
    {
        PermissionRequest request = new PermissionRequest.Builder(Manifest.permission.CAMERA)
                .setRationaleMsg("permission_tip_camera")
                .setAppSettingMsg("permission_set_camera")
                .build();
        return request;
    }

    public static PermissionRequest getAudioPermissionRequset()
    {
        PermissionRequest request;
        // Android 14 以上核验正确的权限
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
        {
            // Both permissions go into one request, so the Boolean result is true only if both are
            // granted.
            request = new PermissionRequest.Builder(Manifest.permission.RECORD_AUDIO,Manifest.permission.BLUETOOTH_CONNECT)
                    .setRationaleMsg("permission_tip_audio")
                    .setAppSettingMsg("permission_set_audio")
                    .build();
        }
        else
        {
            request = new PermissionRequest.Builder(Manifest.permission.RECORD_AUDIO)
                    .setRationaleMsg("permission_tip_audio")
                    .setAppSettingMsg("permission_set_audio")
                    .build();
        }
        return request;
    }

    public static PermissionRequest getStoragePermissionRequset()
    {
        // Both storage permissions go in one request, so one denial makes the reported result "0".
        PermissionRequest request = new PermissionRequest.Builder(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setRationaleMsg("permission_tip_storage")
                .setAppSettingMsg("permission_set_storage")
                .build();
        return request;
    }

    public static PermissionRequest getnotificationsPermissionRequset()
    {
        PermissionRequest request = new PermissionRequest.Builder(Manifest.permission.POST_NOTIFICATIONS)
                .setRationaleMsg("permission_tip_notifications")
                .setAppSettingMsg("permission_set_notifications")
                .build();
        return request;
    }

    // 启动时请求权限
    public static void requestLaunchPermissions(Activity activity)
    {
        // android13之前不用请求
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return;

        PermissionRequest request;
        // Android 14 以上核验正确的权限
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
        {
            request = new PermissionRequest.Builder(Manifest.permission.POST_NOTIFICATIONS,Manifest.permission.BLUETOOTH_CONNECT)
                    .setNotShowRationale()
                    .build();
        }
        else
        {
            request = new PermissionRequest.Builder(Manifest.permission.POST_NOTIFICATIONS)
                    .setNotShowRationale()
                    .build();
        }

        // The outcome is ignored on purpose of nothing here: no message is sent to Unity for
        // launch permissions.
        PermissionsHelper.getInstance().request(activity,request).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {

            }
        });
    }

    private static void onRequestPermission(String permission,boolean aBoolean)
    {
        // Builds a payload such as {"permission":"camera","result":"1"}, where "1" means every
        // permission in the request was granted and "0" means at least one was not.
        JSONObject data = new JSONObject();
        try {
            data.put("permission", permission);
            data.put("result", aBoolean?"1":"0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even if building the JSON failed, in which case the payload may lack fields. The
        // target is the Unity object "PlatformListener" and its method "OnRequestPermission".
        UnityPlayer.UnitySendMessage("PlatformListener", "OnRequestPermission", data.toString());
    }
}
