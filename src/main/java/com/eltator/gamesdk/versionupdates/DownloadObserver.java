package com.eltator.gamesdk.versionupdates;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the system's download table while an update downloads: each change asks the handler
 * (message 1) to read the progress again.
 */
public class DownloadObserver extends ContentObserver {

    private Handler handler;
    private boolean started;

    public DownloadObserver(Handler handler) {
        super(handler);
        this.handler = handler;
    }

    /** The download is queued: report its state once now, then on every change. */
    public void onDownloadStart() {
        started = true;
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onChange(boolean selfChange) {
        if (started) {
            handler.sendEmptyMessage(1);
        }
    }

    /** Stops reporting; pending progress reads are dropped. */
    public void release() {
        started = false;
        handler.removeMessages(1);
    }
}
