/*
 * Reports which required components and assets the app lacks, as strings of names each ending in
 * ";". An empty string means nothing is missing. The activity check reads the activities declared
 * in the package through PackageManager, and the asset check lists the root of the assets folder.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import java.io.IOException;

public class CheckNeedPackageInfoUtils {

    public static String checkNeedService(Context context) {
        return null;
    }

    public static String checkNeedProvider(Context context) {
        return null;
    }

    public static String checkNeedActivity(Context context) {
        // Each entry ends with ";" and is removed once it is found declared. The result lists what
        // is missing, and "" means all are present. If only TwWebReActivity is declared, the
        // result is "com.eltator.gamesdk.activity.TwCommonWebActivity;".
        String target = "com.eltator.gamesdk.activity.TwWebReActivity;com.eltator.gamesdk.activity.TwCommonWebActivity;";
        try {
            PackageManager pm = context.getPackageManager();
            // If the package lookup fails, the exception is caught and the full target string is
            // returned, so every activity counts as missing.
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            for (ActivityInfo activityInfo : info.activities) {
                if (target.contains(activityInfo.name)){
                    target = target.replace(activityInfo.name+";","");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return target;
    }

    public static String checkNeedAssets(Context context) {
        String target = "supplierconfig.json;";
        try {
            AssetManager assets = context.getAssets();
            // list("") returns only the names at the assets root, so a file placed in a subfolder
            // is not found.
            String[] files = assets.list("");
            if(files!=null) {
                for (String file : files) {
                    // Each matching name is removed together with its ";". With
                    // supplierconfig.json present the target becomes "".
                    if (target.contains(file)){
                        target = target.replace(file+";","");
                    }
                }
            }
        } catch (IOException e) {
            // On an IOException the target is returned unchanged, so the asset is reported
            // missing.
            e.printStackTrace();
        }

        return target;
    }

}
