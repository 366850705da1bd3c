/*
 * Tracks whether the app is in the background by counting started activities through Application
 * lifecycle callbacks. The single instance registers itself with the Application of the activity
 * from ContextUtil on a getInstance call, so even IsBackGround can trigger registration.
 * UnRegistActivityLifecycleCallbacks removes it and clears the cached activity, and the next
 * getInstance registers it again. Only activities accepted by ContextUtil.IsCaredActivity change
 * the state.
 */
package com.zeus.zeusnativedownloader;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zeus.androidkeepalive.ContextUtil;

public class BackgroundUtil implements Application.ActivityLifecycleCallbacks {
    /**
     * Starts false, so before any stop callback the app reads as foreground.
     */
    private boolean isBackground = false;

    private int startedCount = 0;

    /**
     * Used only to reach the Application; cleared on unregister and when this activity is
     * destroyed, so it is fetched again.
     */
    private static Activity _context;
    private static Activity GetContext(){
        if(_context == null){
            _context = ContextUtil.GetContext();
        }
        return _context;
    }

    private static BackgroundUtil _instance;
    private static boolean isRegister;
    private static Object _lock = new Object();

    public static boolean IsBackGround(){
        return getInstance().isBackground;
    }

    public static void UnRegistActivityLifecycleCallbacks(){
        if(!isRegister || _instance == null)return;
        synchronized (_lock){
            if(!isRegister || _instance == null)return;
            GetContext().getApplication().unregisterActivityLifecycleCallbacks(_instance);
            isRegister = false;
            _context = null;
        }
    }

    public static BackgroundUtil getInstance() {
        if(_instance == null){
            synchronized (_lock){
                if(_instance == null){
                    _instance = new BackgroundUtil();
                }
            }
        }
        // Registration is checked separately from creation so that a call after unregistering
        // re-registers the existing instance.
        if(isRegister)return _instance;
        if(_instance == null)return _instance;
        synchronized (_lock){
            if(isRegister)return _instance;
            if(_instance == null)return _instance;
            GetContext().getApplication().registerActivityLifecycleCallbacks(_instance);
            isRegister = true;
        }

        return _instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if(!ContextUtil.IsCaredActivity(activity))return;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if(!ContextUtil.IsCaredActivity(activity))return;
        // Counts the started cared activities; the app is background only when none remain.
        startedCount++;
        isBackground = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if(!ContextUtil.IsCaredActivity(activity))return;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if(!ContextUtil.IsCaredActivity(activity))return;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if(!ContextUtil.IsCaredActivity(activity))return;
        // Guarded so a stop without a matching start, such as for an activity started before
        // registration, cannot push the count below zero. Example: two started and one stopped
        // leaves 1, so the app stays foreground.
        if(startedCount > 0)startedCount--;
        isBackground = startedCount == 0;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        if(!ContextUtil.IsCaredActivity(activity))return;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Checked before the cared filter so the cached activity is dropped whatever its kind.
        if(activity == _context)_context = null;
        if(!ContextUtil.IsCaredActivity(activity))return;
    }

    @Override
    public void onActivityPostStarted(Activity activity) {
        if(!ContextUtil.IsCaredActivity(activity))return;
        isBackground = false;
    }

    @Override
    public void onActivityPostStopped(Activity activity) {
        if(!ContextUtil.IsCaredActivity(activity))return;
        // Recomputed after the stop callbacks complete, from the same count as onActivityStopped.
        isBackground = startedCount == 0;
    }
}
