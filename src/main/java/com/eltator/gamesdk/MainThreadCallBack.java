/*
 * Delivers messages to the abstract onMessage, on the thread that built the object when that
 * thread had a Looper, otherwise at once on whichever thread calls dispatchWhat or postMessage.
 */
package com.eltator.gamesdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class MainThreadCallBack {
    private static final String TAG = "TwCallBackBaseListener";

    private Handler handler;

    public MainThreadCallBack() {
        // 构造线程有 Looper 时，回调切回该线程执行
        if (Looper.myLooper() != null) {
            handler = new Handler() {
                @Override
                public void handleMessage(final Message msg) {
                    onMessage(msg);
                }
            };
        }
    }

    public void dispatchWhat(int what) {
        Message message = Message.obtain();
        message.what = what;
        if (handler != null) {
            handler.sendEmptyMessage(what);
        } else {
            onMessage(message);
        }
    }

    public void postMessage(Message message) {
        // A null handler means the constructing thread had no Looper, so onMessage runs inline and
        // finishes before this method returns.
        if (handler != null) {
            handler.sendMessage(message);
        } else {
            onMessage(message);
        }
    }

    public abstract void onMessage(Message msg);
}
