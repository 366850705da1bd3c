/*
 * Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer), which is not
 * rebuilt here. It is a plain View: no engine runs behind it. It keeps the activity that created it
 * in the public static currentActivity, as the engine does, and records every message sent to the
 * game through UnitySendMessage so that a run can read what the game would have received.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends View {
    private static final String TAG = "UnityPlayer";

    /** The activity hosting the player; read by reflection by the keep-alive helpers. */
    public static Activity currentActivity;

    /** Every UnitySendMessage call, as "object.method(arg)", in order. */
    public static final List<String> sentMessages = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String arg) {
        String message = gameObject + "." + method + "(" + arg + ")";
        Log.i(TAG, "UnitySendMessage " + message);
        synchronized (sentMessages) {
            sentMessages.add(message);
        }
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public boolean injectEvent(InputEvent event) {
        return true;
    }
}
