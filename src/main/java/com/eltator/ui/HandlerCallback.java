/*
 * Handler callback that refreshes AccountHistoryPopup's adapter when a message with what 1
 * arrives, and reports every message as handled.
 */
package com.eltator.ui;

import android.os.Handler;
import android.os.Message;

public class HandlerCallback implements Handler.Callback {
    private final PopInfoDialog dialog;

    public HandlerCallback(PopInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            AccountHistoryPopup.refreshAdapter();
        }

        return true;
    }
}
