/*
 * Records the screen and microphone into an MP4 in the device's DCIM media collection while a
 * client is bound. onBind does all the work in order: it goes foreground with a notification and
 * reads the consent result and display size from the bind intent. It then obtains a
 * MediaProjection with a stop callback, prepares a MediaRecorder that writes to a new MediaStore
 * entry, mirrors the screen onto the recorder's surface through a virtual display, and starts
 * recording. release tears down the recorder, projection and display; it runs both when the
 * projection stops and in onDestroy.
 */
package com.brimemex.projectt.screencapture;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.brimemex.projectt.R;
import com.brimemex.projectt.MainUnityPlayerActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ScreenCaptureService extends Service {
    private static final String TAG = "ScreenCaptureService";

    /**
     * Fallback result code passed to getMediaProjection when the bind intent has no KEY_CODE
     * extra.
     */
    private static final int KEY_STOP = 180927;
    /**
     * Identifier of the foreground notification; stopForeground(true) in onDestroy removes it.
     */
    private static final int NOTIFICATION_ID = 220220;
    private int screenWidth;
    private int screenHeight;
    private int screenDpi;

    /**
     * Extra names shared with ScreenCapture, which fills them before binding.
     */
    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_DPI = "dpi";
    public static final String KEY_DATA = "data";
    public static final String KEY_CODE = "key_code";
    private final ScreenCaptureServiceBinder binder = new ScreenCaptureServiceBinder();
    private MediaProjection mediaProjection;
    private MediaRecorder mediaRecorder;
    private VirtualDisplay virtualDisplay;
    private MediaProjection.Callback mediaProjectionCallback;

    /**
     * Despite its name, builds the recording notification and calls startForeground, before onBind
     * asks for the projection; tapping the notification opens MainUnityPlayerActivity.
     */
    private void createNotificationChannel() {
        Notification.Builder builder = new Notification.Builder(this.getApplicationContext()); //获取Builder
        Intent nfIntent = new Intent(this, MainUnityPlayerActivity.class); //设置PendingIntent

        // From S on, a PendingIntent must declare FLAG_MUTABLE or FLAG_IMMUTABLE, so only this
        // branch passes a flag; the two builder chains are otherwise identical.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            builder
                    .setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, PendingIntent.FLAG_MUTABLE)) // 设置PendingIntent
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.app_icon)) // 设置下拉列表中的图标(大图标)
                    .setSmallIcon(R.mipmap.app_icon) // 设置状态栏内的小图标
                    .setContentText(getString(R.string.recording)) // 设置上下文内容
                    .setWhen(System.currentTimeMillis()); // 设置该通知发生的时间
        }else {
            builder
                    .setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, 0)) // 设置PendingIntent
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.app_icon)) // 设置下拉列表中的图标(大图标)
                    .setSmallIcon(R.mipmap.app_icon) // 设置状态栏内的小图标
                    .setContentText(getString(R.string.recording)) // 设置上下文内容
                    .setWhen(System.currentTimeMillis()); // 设置该通知发生的时间
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The app name string is the channel id here and in the channel created below, so the
            // notification lands in that low-importance channel.
            builder.setChannelId(getString(R.string.app_name));
        }

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(getString(R.string.app_name),
                    getString(R.string.recording), NotificationManager.IMPORTANCE_LOW);

            mNotificationManager.createNotificationChannel(notificationChannel);

        }


        Notification notification = builder.build(); // 获取构建好的Notification
        notification.defaults = Notification.DEFAULT_SOUND; // 设置为默认的声音
        startForeground(NOTIFICATION_ID, notification);
    }

    /**
     * MediaRecorder needs this order: sources, output format, output file, size, encoders and
     * rates, then prepare; reordering these calls makes MediaRecorder throw IllegalStateException.
     * mediaProjection must already be set for the virtual display at the end.
     */
    private void initMediaRecorder() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

        // Each recording is named by the current time in milliseconds, such as 1234567890.mp4.
        String fileName =System.currentTimeMillis() + ".mp4";
        String dir =  Environment.DIRECTORY_DCIM;
        Uri outfileUri = null;
        ParcelFileDescriptor fd = null;

        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");

        // On Q and later, MediaStore places the file under DCIM through RELATIVE_PATH; earlier
        // versions get an absolute DATA path, but only when external storage is mounted.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            //如果版本小于Q, 以下代码将报错
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, dir);
        } else {
            // Android 10 以下的手机，保存到外部存储的 DCIM 目录
            String rootDir = Environment.getExternalStorageState();
            if (rootDir.equals(Environment.MEDIA_MOUNTED)) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM" + File.separator + fileName;
                contentValues.put(MediaStore.MediaColumns.DATA, path);
            }
        }

        // Inserting creates the media entry, and the returned URI is opened for writing, so the
        // recorder writes through a file descriptor rather than a path.
        outfileUri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);

        try {
            fd = getContentResolver().openFileDescriptor(outfileUri, "w");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        mediaRecorder.setOutputFile(fd.getFileDescriptor());
        // 编码器要求宽高为偶数
        screenWidth = screenWidth / 2 * 2;
        screenHeight = screenHeight / 2 * 2;
        // Integer division rounds odd sizes down, so a width of 1081 becomes 1081 / 2 * 2 = 1080;
        // the virtual display below reuses the same even size.
        mediaRecorder.setVideoSize(screenWidth, screenHeight);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // 5 * 1024 * 1024 = 5,242,880 bits per second, at 30 frames per second.
        mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
        mediaRecorder.setVideoFrameRate(30);

        // If prepare fails, release clears mediaRecorder and no virtual display is made, so onBind
        // skips start(); the finally closes the descriptor in both cases.
        try {
            mediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            release();
            return;
        } finally {
            try {
                fd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // AUTO_MIRROR shows the default display's content on this virtual display, and rendering
        // into the recorder's surface is what feeds frames to the encoder.
        virtualDisplay = mediaProjection.createVirtualDisplay("ScreenCaptureService-display",
                screenWidth,
                screenHeight,
                screenDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mediaRecorder.getSurface(),
                null,
                null);
    }

    /**
     * Each part is checked for null, and the recorder and projection fields are set to null after
     * teardown, so a later call skips them.
     */
    private void release() {
        if (mediaRecorder != null) {
            mediaRecorder.setOnErrorListener(null);
            mediaProjection.stop();
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
            if (mediaProjectionCallback != null) {
                mediaProjection.unregisterCallback(mediaProjectionCallback);
                mediaProjectionCallback = null;
            }
            mediaProjection = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        createNotificationChannel();
        // If an extra is missing, KEY_STOP is used as the result code, width and height default to
        // 0, and dpi defaults to 1.
        int resultCode = intent.getIntExtra(KEY_CODE, KEY_STOP);
        screenWidth = intent.getIntExtra(KEY_WIDTH, 0);
        screenHeight = intent.getIntExtra(KEY_HEIGHT, 0);
        screenDpi = intent.getIntExtra(KEY_DPI, 1);
        Intent data = intent.getParcelableExtra(KEY_DATA);
        mediaProjection = ((MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE))
                .getMediaProjection(resultCode, data);
        // When the projection is stopped by the user or the system, the callback tears down the
        // recorder and display, which ends the recording.
        mediaProjectionCallback = new MediaProjection.Callback() {
            @Override
            public void onStop() {
                super.onStop();
                release();
            }
        };
        // A null handler delivers the callback on the calling thread's looper.
        mediaProjection.registerCallback(mediaProjectionCallback, null);
        initMediaRecorder();
        // mediaRecorder is null here only when prepare failed and release cleared it.
        if (mediaRecorder != null) {
            mediaRecorder.start();
        }
        return binder;
    }

    @Override
    public void onDestroy() {
        // Tears down the recorder, projection and display, then removes the foreground
        // notification.
        release();
        stopForeground(true);
        super.onDestroy();
    }

    /**
     * Returned from onBind; ScreenCapture ignores it, but a client in the same process could call
     * getRecordService to reach this instance.
     */
    public class ScreenCaptureServiceBinder extends Binder {
        public ScreenCaptureService getRecordService() {
            return ScreenCaptureService.this;
        }
    }

}
