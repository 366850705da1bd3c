package com.eltator.gamesdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.eltator.gamesdk.model.bo.Intention;

/**
 * Receives the application and game-activity lifecycle calls the SDK hands on (see
 * FrameworkLifecycleProxy). Registered through Lifecycle.registerObservers.
 */
public interface FrameworkLifecycleObserver {

    void attachBaseContext(Context baseContext);

    void onApp(Application application);

    void onCreate();

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);

    void onConfigurationChanged(Activity activity);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * A channel (non-Eltator) purchase is about to start; the Intention carries the TWPayParams.
     */
    void onRequestPurchase(Activity activity, Intention intention);
}
