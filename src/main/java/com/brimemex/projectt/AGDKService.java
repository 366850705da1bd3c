/*
 * Bridges Android thermal status and game mode to Unity. init stores the activity in a static
 * field, publishes this object as instance and reads the game mode. onResume registers this object
 * as a PowerManager thermal listener and rereads the mode, and onPause removes the listener. Each
 * thermal change is sent to the Unity object "PlatformListener" as a decimal string. init must run
 * before the register, unregister or resume calls, because they dereference the stored activity.
 */
package com.brimemex.projectt;

import android.app.Activity;
import android.app.GameManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class AGDKService implements PowerManager.OnThermalStatusChangedListener{
    static final String TAG = "AGDKService";
    private static Activity unity3DActivity;
    public static AGDKService instance;

    /**
     * Cached result of GameManager.getGameMode; only assigned on API 31+, so it stays 0 on older
     * devices.
     */
    private static int gameMode;

    @Override
    public void onThermalStatusChanged(int status) {
        Log.d(TAG,"onThermalStatusChanged:"+status);
        UnityPlayer.UnitySendMessage("PlatformListener", "onThermalStatusChanged", String.valueOf(status));
    }

    public void init(Activity activity){
        unity3DActivity = activity;
        instance = this;
        getGameMode();
    }

    public void registerListener(){
        // Thermal status listeners exist only from API 29 (Q); on older devices nothing is
        // registered and no Unity messages are sent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PowerManager pm = (PowerManager) unity3DActivity.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                pm.addThermalStatusListener(this);
            }
        }
    }
    public void unregisterListener(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PowerManager pm = (PowerManager) unity3DActivity.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                pm.removeThermalStatusListener(this);
            }
        }
    }
    public void onPause() {
        unregisterListener();
    }
    public void onResume() {
        registerListener();
        getGameMode();
    }

    private void getGameMode() {
        // GameManager is available only from API 31, so below that the cached mode is left
        // unchanged.
        if (Build.VERSION.SDK_INT >= 31) {
            gameMode= unity3DActivity.getSystemService(GameManager.class).getGameMode();
            Log.d(TAG,"GameMode:"+gameMode);
        }
    }

}
