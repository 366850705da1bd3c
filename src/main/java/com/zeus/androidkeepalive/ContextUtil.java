/*
 * Finds the game's running Activity by reflection: it first tries to load the Unity player class,
 * then the UE4 game activity class, and reads a static Activity field from whichever loads first.
 * It also decides, from an Activity's class name alone, whether that Activity belongs to the game
 * engine; KeepAliveManager uses this test to filter every lifecycle callback it receives.
 */
package com.zeus.androidkeepalive;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Field;

public class ContextUtil {

    /**
     * Unity wins when both engine classes load, so the UE4 path is tried only when the Unity class
     * is absent; when neither loads, an error is logged and null is returned.
     */
    public static Activity GetContext()
    {
        // 先判断是否是Unity，再判断是否为UE4
        Class<?> unityclass = GetContextClass("com.unity3d.player.UnityPlayer"); //Unity Context
        if (unityclass != null) {
            return GetContextUnity(unityclass);
        }

        Class<?> ue4class = GetContextClass("com.epicgames.ue4.GameActivity"); //UE4 Context
        if (ue4class != null) {
            return GetContextUE4(ue4class);
        }
        
        Log.e(KeepAliveManager.TAG, "GetContext fail!!!");
        return null;
    }

    /**
     * Class.forName also initializes the class it loads; a ClassNotFoundException is swallowed so
     * the caller sees null and moves on to the next engine.
     */
    private static Class<?> GetContextClass(String className)
    {
        Class<?> gameclass = null;
        try {
            gameclass = Class.forName(className);
        } catch (ClassNotFoundException ignored) {
        }

        return gameclass;
    }

    /**
     * 通过反射获取UE4
     * @return 获取到的Activity
     */
    private static Activity GetContextUE4(Class<?> gameclass ){
        try {
            // 此处获取的field为当前运行的activity
            Field field = gameclass.getDeclaredField("_activity");
            // Needed because the field may not be public; without it the read falls into the
            // IllegalAccessException branch and null is returned.
            field.setAccessible(true);
            // The Class object is passed only as a placeholder receiver: Field.get ignores the
            // argument for a static field.
            return (Activity) field.get(gameclass);
        } catch (IllegalAccessException e) {
            Log.e(KeepAliveManager.TAG,e.toString(),e.fillInStackTrace());
        } catch (NoSuchFieldException e) {
            Log.e(KeepAliveManager.TAG,e.toString(),e.fillInStackTrace());
        }
        return null;
    }

    /**
     * 通过反射获取Unity
     * @return 获取到的Activity
     */

    private static Activity GetContextUnity( Class<?> gameclass) {

        Activity gameActivity = null;
        try {
            // Unlike the UE4 path there is no setAccessible call, so this read works only while
            // currentActivity is publicly accessible; otherwise the error is logged and null is
            // returned.
            Field field = gameclass.getDeclaredField( "currentActivity");
            gameActivity = (Activity) field.get( gameclass);

        } catch (IllegalAccessException e) {
            Log.e(KeepAliveManager.TAG,e.toString(),e.fillInStackTrace());
        } catch (NoSuchFieldException e) {
            Log.e(KeepAliveManager.TAG,e.toString(),e.fillInStackTrace());
        }

        return gameActivity;
    }

    // 判断是否是有关注的Activity
    public static boolean IsCaredActivity(Activity activity)
    {
        // A null Activity is never cared about. Example: "com.unity3d.player.UnityPlayerActivity"
        // contains "Unity" and passes, and "com.epicgames.unreal.GameActivity" passes through the
        // prefix test.
        if ( activity != null ) {
            // 是否是Unity
            String className = activity.getClass().getName();
            // The Unity check is a case-sensitive substring match on the fully qualified class name,
            // so package names count too; the UE check matches the engine's package prefix.
            if (className.contains("Unity"))return true;

            // 是否是UE，因为UE可能是UE4或者UE5
            if (className.startsWith("com.epicgames.")) return true;
        }
        return false;
    }
}
