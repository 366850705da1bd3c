/*
 * Unbound service that runs one download through DownloadManagerUtils and relays its progress over
 * EventBus. onStartCommand registers a DownloadObserver on the downloads provider and gives it
 * progressHandler. When that handler receives message code 1, it reads the current progress and
 * posts it, stopping the service at 100 percent. finishService releases the observer, unregisters
 * it and stops the service; it runs on 100 percent or on the download listener's onFinish.
 * onDestroy also unregisters DownloadManagerUtils' receiver.
 */
package com.eltator.gamesdk.service;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.versionupdates.DownloadManagerUtils;
import com.eltator.gamesdk.versionupdates.DownloadObserver;
import com.eltator.mobile.eventbus.DownLoadBean;
import de.greenrobot.event.EventBus;

public class TwDownLoadService extends Service {

    /**
     * Holds the currently registered observer, or null when none is registered; a new one replaces
     * it on each start command.
     */
    private DownloadObserver downloadObserver;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is only used in its started
        // form.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    private void unregisterObserver() {
        if (downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
            // Nulling the field lets a second call do nothing, since finishService and then
            // onDestroy both call this method.
            downloadObserver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterObserver();
        DownloadManagerUtils.getInstance().unregisterReceiver();
    }

    /**
     * Runs on the main looper, so progress events are posted from the main thread no matter which
     * thread the observer sends from.
     */
    public Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message code 1 triggers a progress read; any other code is ignored.
            if (msg.what == 1) {
                DownLoadBean bean = DownloadManagerUtils.getInstance().getDownloadPercentPoJo();
                if (bean != null) {
                    EventBus.getDefault().post(bean);
                    // A bean below 100 is only posted; at exactly 100 the service also stops
                    // itself.
                    if (bean.getUpdateProgress() == 100) {
                        finishService();
                    }
                }
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips both registering the observer and starting any download.
        if (intent != null) {
            registerObserver();
            String downloadTaskId = intent.getStringExtra("downloadTaskId");
            String downloadTaskType = intent.getStringExtra("downloadTaskType");
            // Uses the SDK's application context when one is set, and falls back to the service's
            // own context otherwise.
            Context context = TWSDK.getInstance().getApplication();
            if (context == null) {
                context = this;
            }
            DownloadManagerUtils.getInstance().startDown(context, downloadTaskId, downloadTaskType, new DownloadManagerUtils.DownloadListener() {
                @Override
                public void onStart() {
                    if (downloadObserver != null) {
                        downloadObserver.onDownloadStart();
                    }
                }

                @Override
                public void onFinish() {
                    finishService();
                }
            });
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void registerObserver() {
        // Unregisters first so that a repeated start command never leaves an earlier observer
        // still attached.
        unregisterObserver();
        downloadObserver = new DownloadObserver(progressHandler);
        ContentResolver resolver = getContentResolver();
        // With notifyForDescendants set to false, only changes reported on this exact URI reach
        // the observer.
        resolver.registerContentObserver(Uri.parse("content://downloads/my_downloads"),
                false, downloadObserver);  // 注册DOWNLOAD状态改变的监听事件
    }

    private void finishService() {
        if (downloadObserver != null) {
            downloadObserver.release();
        }
        unregisterObserver();
        stopSelf();
    }
}
