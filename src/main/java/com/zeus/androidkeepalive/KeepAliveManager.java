/*
 * Singleton that switches a keep-alive service on and off by following the game Activity's
 * lifecycle. TurnOn stores the notification text and registers lifecycle callbacks plus a
 * one-pixel receiver. When a cared Activity stops, Open starts MuteMusicService; on Android 8+ it
 * binds first and promotes the service to the foreground in onServiceConnected. When the Activity
 * starts again, Close stops the service. The flags for requested (_isOn), running (_isOpen),
 * background and destroyed states are read back by MuteMusicService to decide whether to play,
 * stop or restart. Icon and color settings are kept here for the service's notification.
 */
package com.zeus.androidkeepalive;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class KeepAliveManager implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "ZeusKeepAliveManager";

    private static KeepAliveManager _instance;
    private static Object _lock = new Object();
    /**
     * Title text for the notification; it stays null until TurnOn, and the service falls back to
     * the app name when it is null or empty.
     */
    private       String NotificationStr;


    /**
     * _isOn records that keep-alive was requested, and _isOpen that the service was started and
     * not yet closed; both are volatile because MuteMusicService reads them from its own callbacks
     * and from the threads it spawns.
     */
    private volatile boolean _isOn                            = false;
    private volatile boolean _isOpen                          = false;
    private volatile boolean _isRegistedCallback              = false; // 用来判断是否已经注册Activity生命周期回调

    private          int     _notificationSmallIcon           = 0;
    private          int     _notificationSmallIconColor      = Color.WHITE;
    /**
     * -1 marks a channel as unset, so IsValidNotificationSmallIconColor fails and the default
     * Color.WHITE is never applied until SetNotificationSmallIcon stores three values in 0..255.
     */
    private          int     _notificationSmallIconColor_r    = -1;
    private          int     _notificationSmallIconColor_g    = -1;
    private          int     _notificationSmallIconColor_b    = -1;

    /**
     * Set on stop and cleared on start of a cared Activity; TurnOn, TurnOff and the service's
     * restart check all branch on it.
     */
    private          boolean _isBackgroud                            = false; // 是否在后台
    private          boolean _isDestory                              = false; // 是否已经被销毁了

    // android 8+ 先绑定服务，连接后再启动前台服务并显示通知
    ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                if ( !_isOpen ) {
                    return;
                }
                MuteMusicService.LocalBinder nBinder = (MuteMusicService.LocalBinder) service;
                MuteMusicService mService = nBinder.getService();
                Intent _start = new Intent(getContext(), MuteMusicService.class);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getContext().startForegroundService(_start);
                }
                mService.startForegroundNotification();
            }catch (Exception e){
                Log.e(TAG,"startForegroundNotification Fail: "+e.getMessage());
            } finally {
                //finally unbind service
                getContext().unbindService(this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.w(TAG,"Service is disconnected..");
        }

        @Override
        public void onBindingDied(ComponentName name) {
            Log.w(TAG ,"Binding has dead.");
        }

        @Override
        public void onNullBinding(ComponentName name) {
            Log.w(TAG ,"Bind was null.");
        }
    };

    /**
     * Lazy creation with a check before and inside the lock, so only the first callers
     * synchronize.
     */
    public static KeepAliveManager getInstance(){
        if (_instance == null) {
            synchronized (_lock) {
                if (_instance == null) {
                    _instance = new KeepAliveManager();
                }
            }
        }

        return _instance;
    }

    private Activity _context;
    /**
     * Caches the first non-null Activity; a null result is not stored, so every later call repeats
     * the reflective lookup until it succeeds.
     */
    private Activity getContext() {
        if (_context == null) {
            _context = ContextUtil.GetContext();
        }
        return _context;
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) getContext().getSystemService(getContext().NOTIFICATION_SERVICE);
    }

    public static int GetKeepAliveNotificationId()
    {
        return MuteMusicService.NotificationId;
    }

    /**
     * getResourceId returns 0 for an unknown name, which makes the service fall back to the app
     * icon. The raw r, g and b are kept separately so the range check can reject, for example, r =
     * 300 or r = -1 even though a color int was built.
     */
    public void SetNotificationSmallIcon( String notificationIcon, String iconType, int r, int g, int b)
    {
        _notificationSmallIcon = MuteMusicService.getResourceId(getContext(), notificationIcon, iconType, getContext().getPackageName());
        _notificationSmallIconColor = Color.rgb(r, g, b);
        _notificationSmallIconColor_r = r;
        _notificationSmallIconColor_g = g;
        _notificationSmallIconColor_b = b;
    }
    public int GetNotificationSmallIcon()
    {
        return _notificationSmallIcon;
    }
    
    public int GetNotificationSmallIconColor() { return _notificationSmallIconColor; }

    public String GetNotificationStr() { return NotificationStr; }

    public boolean IsValidNotificationSmallIconColor() {
        return _notificationSmallIconColor_r >= 0 && _notificationSmallIconColor_r <=255 &&
                _notificationSmallIconColor_g >= 0 && _notificationSmallIconColor_g <=255 &&
                _notificationSmallIconColor_b >= 0 && _notificationSmallIconColor_b <=255;
    }

    public boolean IsBackGround() {
        return _isBackgroud;
    }

    /**
     * Reports destroyed only when no Activity was ever found, or when a cared Activity was
     * destroyed and the cached _context itself reports isDestroyed. Example: a different cared
     * Activity is destroyed while _context still lives, which gives false. onActivityCreated
     * clears the flag again.
     */
    public boolean IsDestroy() {
        // app被销毁了要关闭服务
        if ( _context == null ) {
            // 如果连_context都没获取到，那么app已经不在了
            return true;
        }

        if ( _isDestory ) {
            return _context.isDestroyed();
        } else {
            return false;
        }
    }

    /**
     * From Android 7 the NotificationManager answers directly. Earlier versions call the hidden
     * AppOpsManager.checkOpNoThrow by reflection, and any reflection failure is treated as
     * allowed.
     */
    public boolean IsNotificationAllow(){
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getNotificationManager().areNotificationsEnabled();
        } else {
            AppOpsManager mAppOps = (AppOpsManager)getContext().getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = getContext().getApplicationInfo();
            String pkg = getContext().getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            int value;
            try {
                Class appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
                // Field.getInt ignores its argument for a static field, so the Integer.class
                // passed here is never used.
                int opPostNotification = opPostNotificationValue.getInt(Integer.class);
                value = (int)checkOpNoThrowMethod.invoke(mAppOps, opPostNotification, uid, pkg);
            }
            catch (ClassNotFoundException | RuntimeException | NoSuchMethodException | NoSuchFieldException
                    | InvocationTargetException | IllegalAccessException e) {
                return true;
            }
            return value == AppOpsManager.MODE_ALLOWED;
        }
    }

    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    public boolean IsOn() {
        return _isOn;
    }

    public boolean IsOpen() {
        return _isOpen;
    }

    /**
     * Only the first call while off stores the text; later calls keep the old text. If the app is
     * already in the background, the service is opened at once instead of waiting for the next
     * stop callback.
     */
    public void TurnOn(String notificationStr)
    {
        if ( !_isOn ) {
            NotificationStr = notificationStr;
            _isOn = true;
            registCallback();
        }

        if ( IsBackGround() ) {
            Open();
        }
    }

    /**
     * _isOn must be cleared before unregistCallback, which acts only when it is false. Callbacks
     * left registered while in the background are removed later, when onActivityStarted calls
     * unregistCallback with _isOn already false.
     */
    public void TurnOff()
    {
        if ( _isOn ) {
            _isOn = false;
        }

        // 后台的时候不取消监听，因为要靠监听重新打开播放音乐
        // 这里不会保存播放音乐的状态，关闭的时候直接停止播放音乐
        if (!IsBackGround()) {
            unregistCallback();
        }

        Close();
    }

    // 打开保活服务
    private void Open() {
        // When notifications are denied, _isOpen stays false, so the next stop callback tries
        // again.
        if ( _isOn && !_isOpen ) {
            // 发送通知需要权限
            if ( !IsNotificationAllow() ) {
                return;
            }
            Log.i(TAG,"Open");
            _isOpen = true;
            startMuteMusicService();
        }
    }

    // 关闭保活服务
    private void Close() {
        // Guarded by _isOpen, so the duplicate calls from onActivityStarted and
        // onActivityPostStarted stop the service only once.
        if ( _isOpen ) {
            Log.i(TAG,"Close");
            _isOpen = false;
            TryCloseMuteMusicService();
        }
    }

    // 注册Activity生命周期回调
    private void registCallback() {
        // The flag is set before registering so that a repeated TurnOn cannot register the same
        // callbacks or receiver twice.
        if ( _isOn && !_isRegistedCallback ) {
            _isRegistedCallback = true;
            getContext().getApplication().registerActivityLifecycleCallbacks(this); // 注册生命周期回调，API14+

            // 注册1像素Activity相关的广播接收器
            OnePixelManager.getInstance().registerOnePixelReceiver(getContext());
        }
    }

    // 取消注册Activity生命周期回调
    private void unregistCallback() {
        if ( !_isOn && _isRegistedCallback ) {
            _isRegistedCallback = false;
            getContext().getApplication().unregisterActivityLifecycleCallbacks(this);

            OnePixelManager.getInstance().unregisterOnePixelReceiver(getContext());
        }
    }

    /**
     * Stops the service only when CurServiceStatus says Running, which onStartCommand sets and
     * onDestroy resets. An instance that was only bound, and never reached onStartCommand, is
     * therefore not stopped here.
     */
    public void TryCloseMuteMusicService() {
        try {
            int curStatus = MuteMusicService.CurServiceStatus.get();
            if ( curStatus == MuteMusicService.Status.Running ) {
                Intent intent = new Intent(getContext(), MuteMusicService.class);
                getContext().stopService(intent);
            }
        }catch (Exception e) {
            Log.e(TAG,e.toString(), e.fillInStackTrace());
        }
    }

    // 启动播放静音音乐的服务
    public void startMuteMusicService()
    {
        // Public so MuteMusicService.onDestroy can restart itself. On Android 8+ BIND_AUTO_CREATE
        // creates the service, and the foreground start happens in connection; if binding throws,
        // the foreground service is started directly instead.
        Intent intent_start = new Intent(getContext(), MuteMusicService.class);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // android 8+ 需要先绑定服务，才能显示前台通知
            try {
                getContext().bindService(intent_start, connection, getContext().BIND_AUTO_CREATE);
            }catch (RuntimeException e){
                Log.e(TAG ,"Directly Call startForegroundService, Bind Service Fail: "+e.getMessage());
                //try to start service
                getContext().startForegroundService(intent_start);
            }
        }else{
            getContext().startService(intent_start);
        }

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // _isDestory is reset here so that a recreated cared Activity no longer counts as
        // destroyed.
        if ( !ContextUtil.IsCaredActivity(activity) ) { // 必须是Cared Activity才起作用
            return;
        }
        _isDestory = false;
        Log.i(TAG,"onActivityCreated " + activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if ( !ContextUtil.IsCaredActivity(activity) ) { // 必须是Cared Activity才起作用
            return;
        }
        _isBackgroud = false;
        Log.i(TAG,"onActivityStarted " + activity);
        // Returning to the foreground stops the service; unregistCallback only has an effect if
        // TurnOff already cleared _isOn.
        Close();
        unregistCallback();     // App从后台切回前台或从后台被唤起时，取消生命周期监听
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if ( !ContextUtil.IsCaredActivity(activity) ) { // 必须是Cared Activity才起作用
            return;
        }
        Log.i(TAG,"onActivityResumed " + activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if ( !ContextUtil.IsCaredActivity(activity) ) { // 必须是Cared Activity才起作用
            return;
        }
        Log.i(TAG,"onActivityPaused " + activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if ( !ContextUtil.IsCaredActivity(activity) ) { // 必须是Cared Activity才起作用
            return;
        }
        _isBackgroud = true;
        Log.i(TAG,"onActivityStopped " + activity);
        // Entering the background opens the service; Open does nothing unless keep-alive is on and
        // not already open.
        Open();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        if ( !ContextUtil.IsCaredActivity(activity) ) { // 必须是Cared Activity才起作用
            return;
        }
        Log.i(TAG, "onActivitySaveInstanceState " + activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if ( !ContextUtil.IsCaredActivity(activity) ) { // 必须是Cared Activity才起作用
            return;
        }

        Log.i(TAG,"onActivityDestroyed " + activity);
        // This only sets a flag; IsDestroy also checks that the cached Activity itself is
        // destroyed.
        _isDestory = true;
    }

    @Override
    public void onActivityPostStarted(Activity activity) {
        if ( !ContextUtil.IsCaredActivity(activity) ) { // 必须是Cared Activity才起作用
            return;
        }

        // These Post callbacks repeat the start handling; the _isOpen and registration guards make
        // the second pass a no-op.
        _isBackgroud = false;
        Log.i(TAG,"onActivityPostStarted " + activity);
        Close();
        unregistCallback();
    }

    @Override
    public void onActivityPostStopped(Activity activity) {
        if ( !ContextUtil.IsCaredActivity(activity) ) { // 必须是Cared Activity才起作用
            return;
        }

        // Same as onActivityStopped; Open's guard keeps the second call from starting the service
        // twice.
        _isBackgroud = true;
        Log.i(TAG,"onActivityPostStopped " + activity);
        Open();
    }

    @Override
    public void onActivityPreDestroyed(Activity activity) {
        if ( !ContextUtil.IsCaredActivity(activity) ) { // 必须是Cared Activity才起作用
            return;
        }

        Log.i(TAG,"onActivityPreDestroyed " + activity);
        _isDestory = true;
    }
}
