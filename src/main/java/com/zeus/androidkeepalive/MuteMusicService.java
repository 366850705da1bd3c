/*
 * Foreground service that keeps a looping silent audio clip playing while the app is in the
 * background. onCreate and each onStartCommand build the ongoing notification and call
 * startForeground. onStartCommand then asks KeepAliveManager whether keep-alive is still on and
 * open: if so, playback starts on a worker thread; if not, a thread asks the manager to stop the
 * service. CurServiceStatus is static state shared with KeepAliveManager to show that a started
 * instance exists. onDestroy releases the player off the main thread and, below Android 12,
 * restarts the service while the manager still wants it.
 */
package com.zeus.androidkeepalive;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

public class MuteMusicService extends Service {

    /**
     * KeepAliveManager's connection casts the bound IBinder to this class, which works only for an
     * in-process bind.
     */
    public class LocalBinder extends Binder {
        public MuteMusicService getService() {
            // Return this instance so clients can call public methods
            return MuteMusicService.this;
        }
    }

    private final LocalBinder binder = new LocalBinder();

    public class Status {
        public static final int None = 0;
        public static final int Running = 1;
    }

    /**
     * Static, so KeepAliveManager can read it without a reference to the running service; it holds
     * Status.None or Status.Running.
     */
    public static AtomicInteger CurServiceStatus = new AtomicInteger(Status.None);

    private MediaPlayer _mediaPlayer;
    private Thread _playThread = null;
    /**
     * Read and written under the instance lock, so a play thread that runs after onDestroy sees it
     * and does not create a new player.
     */
    private boolean _destroyed = false;
    /**
     * The same id is used by every startForeground call here, including InnnerService's, so each
     * call replaces one notification.
     */
    public static int NotificationId = 100000;
    private static final String TAG = KeepAliveManager.TAG;

    /**
     * Static, so the channel is created at most once per process.
     */
    private static boolean _createdChannel;



    /**
     * Started only below Android 8: it posts a blank notification under the shared id as a
     * foreground service and stops itself during onCreate.
     */
    public static class InnnerService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            startForeground(NotificationId, new Notification());
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    @Override
    public void onCreate() {
        // The foreground start happens before the IsDestroy check. When the app is gone,
        // stopForeground(true) removes the notification, but the service itself is not stopped
        // here.
        super.onCreate();
        Log.i(TAG, "ZeusKeepAliveManager---->start service,build version：" + Build.VERSION.SDK_INT);
        createNotificationAndStartForeground();

        if( KeepAliveManager.getInstance().IsDestroy() ) {
            Log.i(TAG, "app not running, close service.");
            stopForeground(true);
        }
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        createNotificationAndStartForeground();
        CurServiceStatus.set(Status.Running);

        if ( CheckOpen() )  {
            playMusicInThread();
        } else {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    KeepAliveManager.getInstance().TryCloseMuteMusicService();
                }
            });
            thread.start();
        }
        return START_NOT_STICKY;
    }

    /**
     * 定义创建通知和开启前台服务的方法
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationAndStartForeground() {
        // Up to three attempts: failures on attempts 1 and 2 loop again through continue, and a
        // third failure logs once more and falls through to break.
        int tryTimes = 0;
        while(true){
            tryTimes++;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // 点击通知时发送给接收器的Intent
                    Intent notificationIntent = new Intent(this, MuteMusicServiceNotificationReceiver.class);
                    // 创建通知内容
                    PendingIntent pendingIntent;
                    // From Android 12 a PendingIntent must state its mutability explicitly, so
                    // FLAG_MUTABLE is added only there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        pendingIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    
                    // 优先用上层设置的NotificationIcon
                    int iconId = KeepAliveManager.getInstance().GetNotificationSmallIcon();
                    // Icon fallback order is the icon set through KeepAliveManager, then the
                    // application icon, then mipmap app_icon, then mipmap ic_launcher. A zero
                    // result is only logged, and the notification is still built with it.
                    if (iconId == 0) {
                        // 上层没有设置NotificationIcon，优先用AppIcon
                        try {
                            int identifier = getPackageManager().getApplicationInfo(getPackageName(),0 ).icon;
                            iconId = identifier;
                        } catch (Exception e) {
                            Log.e(TAG,e.toString(), e.fillInStackTrace());
                        }
                    } 
                    if (iconId == 0) {
                        // 找不到AppIcon，用默认app_icon
                        iconId = getResourceId(this, "app_icon", "mipmap", getPackageName());
                    }
                    if (iconId == 0) {
                        // 找不到app_icon，用默认ic_launcher
                        iconId = getResourceId(this, "ic_launcher", "mipmap", getPackageName());
                    }
                    
                    
                    if (iconId == 0) {
                        Log.e(TAG,"[KeepAlive] icon id is zero");
                    }

                    // 创建通知的渠道
                    Notification.Builder mBuilder = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        
                        if (!_createdChannel) {
                            _createdChannel = true;
                            // 第三个参数 NotificationManager.IMPORTANCE_HIGH 设置通知的重要程度
                            NotificationChannel notificationChannel = new NotificationChannel("ZeusAndroidKeepAlive", "KeepAppAlive", NotificationManager.IMPORTANCE_HIGH);
                            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            manager.createNotificationChannel(notificationChannel);
                        }
                        
                        // 设置通知的渠道
                        mBuilder = new Notification.Builder(this, "ZeusAndroidKeepAlive");
                    } else {
                        mBuilder = new Notification.Builder(this);
                    }
                    // 优先用上层设置的Notification字符串
                    String notificationStr = KeepAliveManager.getInstance().GetNotificationStr();
                    // getAppName can itself return null, in which case the title is left unset.
                    if (notificationStr == null || notificationStr.length() == 0) {
                        // 上层没有设置的时候，用APP名字
                        notificationStr = getAppName(this);
                    }
                    mBuilder.setSmallIcon(iconId)
                            .setWhen(System.currentTimeMillis())
                            .setTicker("KeepAppAlive")
                            // 设置状态栏的显示的信息，此处不设置，没有通知显示效果
                            .setContentTitle(notificationStr)
                            // 设置前台运行
                            .setOngoing(true)
                            .setContentIntent(pendingIntent)
                            // 设置是否可以自动消除
                            // 提示：当点击了通知时则通知自动消除
                            .setAutoCancel(true);

                    if (KeepAliveManager.getInstance().IsValidNotificationSmallIconColor()) {
                        mBuilder.setColor(KeepAliveManager.getInstance().GetNotificationSmallIconColor());
                    }

                    // 正式启动通知
                    if (android.os.Build.VERSION.SDK_INT >= 34) { // Build.VERSION_CODES.UPSIDE_DOWN_CAKE 34
                        startForeground(NotificationId, mBuilder.build(), 1);
                    } else {
                        startForeground(NotificationId, mBuilder.build());
                    }                    
                } else {
                    // Below Android 8 a blank notification is used, and InnnerService is started
                    // with the same id.
                    startForeground(NotificationId, new Notification());
                    startService(new Intent(this, InnnerService.class));
                }
            }catch (Exception e){
                Log.e(TAG, "creat notification fail:" + e.toString(),e.fillInStackTrace());
                if (tryTimes < 3) {
                    continue;
                }
                Log.e(TAG, "creat notification fail: tryTimes >= 3");
            }
            break;
        }
    }

    /**
     * 获取资源
     *
     * @param ctx
     * @param pVariableName
     * @param pResourcename
     * @param pPackageName
     * @return
     */
    public static int getResourceId(Context ctx, String pVariableName, String pResourcename, String pPackageName) {

        // Returns 0 both when the package is unknown and when getIdentifier finds no resource of
        // that name and type.
        PackageManager manager = ctx.getPackageManager();
        try {
            Resources resources = manager.getResourcesForApplication(pPackageName);

            return resources.getIdentifier(pVariableName, pResourcename, pPackageName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.toString(),e.fillInStackTrace());
        }

        return 0;
    }

    /**
     * 获取APP名字
     *
     * @param context
     * @return 失败返回 null
     */
    public static String getAppName(Context context) {
        // labelRes is 0 when the label is a literal string rather than a resource; getString then
        // throws, which is caught, and null is returned.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            Log.e(TAG, e.toString(),e.fillInStackTrace());
        }

        return null;
    }

    // 创建通知并开启前台服务
    public void startForegroundNotification()
    {
        createNotificationAndStartForeground();
    }


    /**
     * Any exception while asking the manager counts as open, so music plays rather than the
     * service stopping.
     */
    private boolean CheckOpen() {
        // 这里再判断一次是否开启了，防止前面启动后很快又关闭了
        try {
            // 判断app是否在运行，app运行才播放音乐
            boolean bDestroy = KeepAliveManager.getInstance().IsDestroy();
            Log.i(TAG, "app running:" + !bDestroy);
            if (!bDestroy && KeepAliveManager.getInstance().IsOn() && KeepAliveManager.getInstance().IsOpen()) {
                // 启动播放音乐线程
                return true;
            }
        } catch ( Exception e ) {
            Log.e(TAG, e.toString(), e.fillInStackTrace());

            return true;
        }
        return false;
    }

    private void playMusicInThread() {
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    startPlayMusic();
                }
            });
            // The thread is kept so stopPlayMusic can join it before stopping and releasing the
            // player.
            _playThread = thread;

            thread.start();
        } catch ( Exception e) {
            Log.e(TAG, e.toString(),e.fillInStackTrace());
        }
    }


    /**
     * Synchronized with the block in onDestroy, so _destroyed and _mediaPlayer are seen
     * consistently. Either the player is created before onDestroy captures it, or this method sees
     * _destroyed and returns.
     */
    private synchronized void startPlayMusic () {
        try {
            if (_destroyed) {
                return;
            }
            // 初始化MediaPlayer
            if (_mediaPlayer == null) {
                // 循环播放静音资源
                _mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.silence);
                _mediaPlayer.setLooping(true);
            }

            // 播放音乐
            if (_mediaPlayer != null && !_mediaPlayer.isPlaying()) {
                Log.i(TAG,"start play music thread");
                _mediaPlayer.start();
            }

        } catch ( Exception e) {
            Log.e(TAG, e.toString(),e.fillInStackTrace());
        }
    }

    /**
     * Static and given the player and thread as arguments, so the stop work reads no instance
     * state after destruction; the join runs on the new thread and not on the main thread.
     */
    private static void stopMusicInThread(MediaPlayer player, Thread playThread) {
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    stopPlayMusic(player, playThread);
                }
            });
            thread.start();

        } catch ( Exception e) {
            Log.e(TAG, e.toString(),e.fillInStackTrace());
        }
    }

    private static void stopPlayMusic(MediaPlayer player, Thread playThread) {
        if (playThread != null) {
            try {
                // Waiting for the play thread ensures start() has finished before stop() and
                // release(), so playback cannot begin on a released player.
                playThread.join();
            } catch (InterruptedException e) {
                Log.e(TAG, e.toString(),e.fillInStackTrace());
            }
        }

        // 暂停播放音频
        if (player != null && player.isPlaying())  {
            Log.i(TAG,"stop play music thread");
            player.stop();
        }
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cleared first so a TryCloseMuteMusicService that runs during teardown does not call
        // stopService again.
        CurServiceStatus.set(Status.None);

        MediaPlayer player;
        // Setting _destroyed and reading _mediaPlayer under the same lock as startPlayMusic hands
        // exactly one player to the stop thread.
        synchronized (this) {
            _destroyed = true;
            player = _mediaPlayer;
        }
        stopMusicInThread(player, _playThread);

        Log.i(TAG, "ZeusKeepAliveManager---->stop service");

        // app被系统回收，android12以下重新启动服务
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            if ( KeepAliveManager.getInstance().IsOn() && KeepAliveManager.getInstance().IsOpen() &&
                KeepAliveManager.getInstance().IsBackGround() && !KeepAliveManager.getInstance().IsDestroy()) {
                Log.i(TAG, "ZeusKeepAliveManager---->restart service");
                KeepAliveManager.getInstance().startMuteMusicService();
            }
        }

    }
}
