/*
 * Starts OnePixelActivity when the screen turns off and finishes it when the screen turns on,
 * driven by a receiver registered for those two broadcasts. A single lazily created instance holds
 * a weak reference to the running activity. The activity hands that reference over through
 * setKeepAliveReference, and finishOnePixelActivity then finishes and drops it. The shared lock
 * guards instance creation and updates of the reference.
 */
package com.zeus.androidkeepalive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.lang.ref.WeakReference;

class OnePixelManager {
    private static final String TAG = "ZeusKeepAliveManager";
    /**
     * Weak, so the manager never keeps a finished activity in memory. It is null until set and
     * again after finishing.
     */
    private WeakReference<Activity> _activity;
    private OnePixelReceiver _onePixelReceiver;

    //region 单例
    private static OnePixelManager _instance;
    /**
     * Guards singleton creation and every write of _activity.
     */
    private static Object _lock = new Object();

    public static OnePixelManager getInstance() {
        if(_instance == null){
            synchronized (_lock){
                if(_instance == null)
                     _instance = new OnePixelManager();
            }
        }
        return _instance;
    }
    //endregion

    /**
     * 关闭1像素Activity
     */
    public  void finishOnePixelActivity() {
        // Unlocked fast path. The null check is repeated under the lock so two callers cannot both
        // act on the same reference.
        if(_activity == null) return;
        synchronized (_lock) {
            if(_activity != null){
                Activity activity = _activity.get();
                if(activity != null){
                    activity.finish();
                }
                // Cleared even when the activity was already collected, so later screen-on events
                // do nothing until a new reference is set.
                _activity = null;
            }
        }
    }

    /**
     * 注册监听 开屏，锁屏 广播 开启关闭1像素
     * @param context
     */
    public  void registerOnePixelReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // Each call creates a new receiver and overwrites the field, so only the latest one is
        // reachable for unregistering.
        _onePixelReceiver = new OnePixelReceiver();
        context.registerReceiver(_onePixelReceiver, filter);
    }

    //用来约定上面的Activity实例
    public void setKeepAliveReference(OnePixelActivity activity) {
        synchronized (_lock) {
            _activity = new WeakReference<>(activity);
        }
    }

    public  void startOnePixelActivity(Context context) {
        try {
            Intent intent = new Intent();
                intent.setClass(context, OnePixelActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            // Start failures are logged and swallowed, so the screen-off broadcast handling never
            // throws from here.
            Log.e(TAG, "startOnePixelActivity Fail,"+e.toString());
        }
    }

    /**
     * 解除广播
     * @param context
     */
    public  void unregisterOnePixelReceiver(Context context) {
        // Does nothing if registerOnePixelReceiver was never called.
        if(_onePixelReceiver != null)
            context.unregisterReceiver(_onePixelReceiver);
    }
}
