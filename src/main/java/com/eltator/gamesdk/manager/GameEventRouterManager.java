/*
 * Forwards named events with a Bundle from anywhere in the SDK to one registered listener, through
 * a lazily created process-wide instance. Events sent while no listener is set are dropped, not
 * queued.
 */
package com.eltator.gamesdk.manager;

import android.os.Bundle;

import com.eltator.gamesdk.callback.OnGameEventRouterListener;

public class GameEventRouterManager {

    private static GameEventRouterManager mInstance;
    private OnGameEventRouterListener mListener;

    private GameEventRouterManager() {
    }

    public static GameEventRouterManager gtmInstance() {
        if (mInstance == null) {
            synchronized (GameEventRouterManager.class) {
                if (mInstance == null) {
                    mInstance = new GameEventRouterManager();
                }
            }
        }
        return mInstance;
    }

    public void sendEvent(String action, Bundle bundle) {
        if (mListener != null) {
            mListener.onRouterEvent(action, bundle);
        }
    }

    /**
     * Replaces any earlier listener, and passing null stops delivery.
     */
    public void setOnGameEventRouterListener(OnGameEventRouterListener gameEventRouterListener) {
        this.mListener = gameEventRouterListener;
    }
}
