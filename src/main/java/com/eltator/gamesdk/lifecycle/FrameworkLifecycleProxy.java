/*
 * One shared instance, obtained through of(), holds a list of observers and implements the
 * observer interface itself by forwarding each call to every observer in the order they were
 * added. register is package-private, so observers can only be added from within this package. The
 * list is a CopyOnWriteArrayList: each forwarding loop walks a snapshot, so a register call made
 * during a forward does not disturb that loop, and the new observer only receives later calls.
 * Example: registering A, B and then A again leaves [A, B], and onResume calls A, then B.
 */
package com.eltator.gamesdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.eltator.gamesdk.model.bo.Intention;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the registered FrameworkLifecycleObservers and hands every lifecycle call on to each of
 * them, in registration order. With no observer registered every call does nothing.
 */
public class FrameworkLifecycleProxy implements FrameworkLifecycleObserver {

    private static final FrameworkLifecycleProxy INSTANCE = new FrameworkLifecycleProxy();

    /**
     * Duplicates are found with contains, which compares by equals.
     */
    private final List<FrameworkLifecycleObserver> observers = new CopyOnWriteArrayList<>();

    private FrameworkLifecycleProxy() {
    }

    public static FrameworkLifecycleProxy of() {
        return INSTANCE;
    }

    /**
     * Adds each non-null observer once; an observer already registered is not added again.
     */
    void register(FrameworkLifecycleObserver... newObservers) {
        // A null array is ignored, and null elements inside it are skipped.
        if (newObservers == null) {
            return;
        }
        for (FrameworkLifecycleObserver observer : newObservers) {
            if (observer != null && !observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    @Override
    public void attachBaseContext(Context baseContext) {
        // If an observer throws, the exception leaves this method and the observers after it are
        // not called; the same holds for every forwarding method below.
        for (FrameworkLifecycleObserver observer : observers) {
            observer.attachBaseContext(baseContext);
        }
    }

    @Override
    public void onApp(Application application) {
        for (FrameworkLifecycleObserver observer : observers) {
            observer.onApp(application);
        }
    }

    @Override
    public void onCreate() {
        for (FrameworkLifecycleObserver observer : observers) {
            observer.onCreate();
        }
    }

    @Override
    public void onStart(Activity activity) {
        for (FrameworkLifecycleObserver observer : observers) {
            observer.onStart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        for (FrameworkLifecycleObserver observer : observers) {
            observer.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        for (FrameworkLifecycleObserver observer : observers) {
            observer.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        for (FrameworkLifecycleObserver observer : observers) {
            observer.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        for (FrameworkLifecycleObserver observer : observers) {
            observer.onDestroy(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        for (FrameworkLifecycleObserver observer : observers) {
            observer.onActivityResult(activity, requestCode, resultCode, intent);
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity) {
        for (FrameworkLifecycleObserver observer : observers) {
            observer.onConfigurationChanged(activity);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (FrameworkLifecycleObserver observer : observers) {
            observer.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRequestPurchase(Activity activity, Intention intention) {
        for (FrameworkLifecycleObserver observer : observers) {
            observer.onRequestPurchase(activity, intention);
        }
    }
}
