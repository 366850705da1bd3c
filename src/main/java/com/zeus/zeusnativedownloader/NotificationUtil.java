/*
 * Posts download notifications, either with a caller-given id or an auto-incremented one,
 * optionally with a progress bar. Each notification comes from getBuilder. It creates the
 * high-importance channel once on Android 8+, opens the app's launch activity on tap, and picks a
 * small icon from the configured resource with fallbacks. The activity from ContextUtil and the
 * NotificationManager are fetched lazily and cached in static fields shared by every method. The
 * class also reports whether notifications are allowed and opens the system notification settings.
 */
package com.zeus.zeusnativedownloader;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.zeus.androidkeepalive.ContextUtil;
import com.zeus.androidkeepalive.MuteMusicService;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotificationUtil {
    private static Activity _context;
    private static NotificationManager _mgr;
    private static String _channelId = "ZeusAndroidHttpDownloader";
    /**
     * Last auto id. It is incremented before use, so the first auto id is 100001.
     */
    private static int _id = 100000;
    /**
     * 0 means unset, which makes getBuilder try its fallback icons.
     */
    private static int _notificationSmallIcon;
    private static int _notificationSmallIconColor = -1;
    /**
     * Each component stays -1 until SetNotificationSmallIcon, which keeps the color invalid and
     * unset on notifications.
     */
    private static int _notificationSmallIconColor_r = -1;
    private static int _notificationSmallIconColor_g = -1;
    private static int _notificationSmallIconColor_b = -1;
    /**
     * Set before creating the channel, so createNotificationChannel runs only on the first build
     * per process.
     */
    private static boolean _createdChannel;
    private final static String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    private final static String CHECK_OP_NO_THROW = "checkOpNoThrow";

    public static void CancelNotification(int id) {
        getNotificationManager().cancel(id);
    }

    public static void GoToNotificationSetting() {
        Intent localIntent = new Intent();
        // Android 8+ reads the package from the platform extra; older versions read app_package
        // and app_uid instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            localIntent.putExtra("android.provider.extra.APP_PACKAGE", getContext().getPackageName());
        } else {
            localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            localIntent.putExtra("app_package", getContext().getPackageName());
            localIntent.putExtra("app_uid", getContext().getApplicationInfo().uid);
        }
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(localIntent);
    }

    public static boolean IsNotificationAllow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getNotificationManager().areNotificationsEnabled();
        }
        // Older systems: query the hidden AppOps check via reflection
        int result = 0;
        AppOpsManager mAppOps = (AppOpsManager) getContext().getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = getContext().getApplicationInfo();
        String pkg = getContext().getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
            // The field is static, so the argument to get is ignored and the op's constant value
            // is read.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            result = (Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg);
        } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException e) {
            // If any reflection step fails, notifications are assumed to be allowed.
            return true;
        }
        return (result == AppOpsManager.MODE_ALLOWED);
    }

    public static boolean IsValidNotificationSmallIconColor(){
        // True only when all three components lie in 0..255. Example: the initial -1 values give
        // false, so no color is applied.
        return !(_notificationSmallIconColor_r < 0 ||
                _notificationSmallIconColor_r > 255) &&
                !(_notificationSmallIconColor_g < 0 ||
                        _notificationSmallIconColor_g > 255) &&
                !(_notificationSmallIconColor_b < 0 ||
                        _notificationSmallIconColor_b > 255);
    }

    public static void SetNotificationSmallIcon(String name, String type, int r, int g, int b) {
        // If the returned id is 0, getBuilder falls back to the application icon and mipmap names.
        _notificationSmallIcon = MuteMusicService.getResourceId(getContext(), name, type,
                getContext().getPackageName());
        // Color.rgb packs the components without range checks; out-of-range values are stored but
        // rejected by IsValidNotificationSmallIconColor.
        _notificationSmallIconColor = Color.rgb(r, g, b);
        _notificationSmallIconColor_r = r;
        _notificationSmallIconColor_g = g;
        _notificationSmallIconColor_b = b;
    }

    public static int ShowNotification(int id, String title){
        return ShowNotification(id, title, null);
    }

    public static int ShowNotification(int id, String title, String desc){
        if (desc != null) {
            Log.i("Zeus", "[DownloadHelper] ShowNotification: title=" + title + " desc=" + desc + " id=" + id);
        } else {
            Log.i("Zeus", "[DownloadHelper] ShowNotification: title=" + title + " id=" + id);
        }
        Notification.Builder builder = getBuilder(title, desc);
        // Posting with an id already shown replaces that notification.
        getNotificationManager().notify(id, builder.build());
        return id;
    }


    public static int ShowNotification(String title){
        return ShowNotification(title, null);
    }

    public static int ShowNotification(String title, String desc){
        // The check follows the increment, so after wrapping the returned id is 100000.
        if (++_id >= Integer.MAX_VALUE) {
            _id = 100000;
        }
        return ShowNotification(_id, title, desc);
    }

    public static int ShowProgressNotification(int id, String title, String desc, int max, int p,
                                               boolean result) {
        Notification.Builder builder = getBuilder(title, desc);
        // result is the indeterminate flag; when true the bar ignores max and p.
        builder.setProgress(max, p, result);
        // Later updates with the same id then refresh silently instead of alerting each time.
        builder.setOnlyAlertOnce(true);
        getNotificationManager().notify(id, builder.build());
        return id;
    }

    /**
     * Returns null if the label cannot be read.
     */
    public static String getAppName() {
        try {
            PackageManager packageManager = getContext().getPackageManager();
            ApplicationInfo applicationInfo = getContext().getApplicationInfo();
            return String.valueOf(packageManager.getApplicationLabel(applicationInfo));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    private static Notification.Builder getBuilder(String title, String desc) {
        // Tapping opens the app's launcher activity. Request code 0 is shared by every
        // notification, so they all resolve to the same PendingIntent.
        Intent notificationIntent = getContext().getPackageManager().getLaunchIntentForPackage(getContext()
                .getPackageName());
        PendingIntent contentIntent = null;
        // Android 12 and later require an explicit mutability flag when creating a PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIntent = PendingIntent.getActivity(getContext(), 0, notificationIntent,
                    PendingIntent.FLAG_MUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(getContext(), 0, notificationIntent, 0);
        }

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!_createdChannel) {
                _createdChannel = true;
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(
                        _channelId,
                        "Download",
                        importance
                );
                getNotificationManager().createNotificationChannel(mChannel);
            }
            builder = new Notification.Builder(getContext(), _channelId);
        } else {
            builder = new Notification.Builder(getContext());
        }

        builder.setContentTitle(title);
        // A null or empty description leaves the notification with only a title.
        if (desc != null && !desc.equals("")) {
            builder.setContentText(desc);
        }

        builder.setContentIntent(contentIntent);
        // Fallback order is the configured icon, the application icon, mipmap app_icon, then
        // mipmap ic_launcher. Each step runs only while the id is still 0.
        int resId = _notificationSmallIcon;
        try {
            if (resId == 0)
                resId = getContext().getPackageManager().getApplicationInfo(getContext()
                        .getPackageName(), 0).icon;
        }catch (Exception e){
            // A lookup failure is printed and the remaining fallbacks still run.
            e.printStackTrace();
        }
        if (resId == 0) {
            resId = MuteMusicService.getResourceId(getContext(), "app_icon", "mipmap", getContext()
                    .getPackageName());
        }

        if (resId == 0) {
            resId = MuteMusicService.getResourceId(getContext(), "ic_launcher", "mipmap", getContext()
                    .getPackageName());
        }

        // Only logged; the zero id is still passed to setSmallIcon.
        if (resId == 0) {
            Log.e("Zeus", "[DownloadHelper] icon id is zero");
        }

        builder.setSmallIcon(resId);
        if(IsValidNotificationSmallIconColor())
            builder.setColor(_notificationSmallIconColor);
        // Priority affects systems before Android 8; on later ones the channel importance applies.
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setAutoCancel(true);
        return builder;
    }

    private static Activity getContext() {
        // Fetched from ContextUtil only while null, so a null result is retried on the next call.
        if (_context == null) {
            _context = ContextUtil.GetContext();
        }
        return _context;
    }

    private static NotificationManager getNotificationManager() {
        if (_mgr == null) {
            // Obtained through getContext, so the first successful call fixes the manager for the
            // rest of the process.
            _mgr = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return _mgr;
    }
}
