package com.zeus;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/** A game activity as the engine gives it: its content is the Unity player view. */
public class UnityGameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new UnityPlayer(this));
    }
}
