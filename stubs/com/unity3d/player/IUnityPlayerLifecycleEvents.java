/*
 * Stand-in for the Unity engine's player lifecycle listener (not rebuilt here).
 */
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
