/*
 * Checks runtime permission state for the permission lists in Constants and builds a Chinese
 * prompt that names the missing ones. Each check method returns true as soon as one listed
 * permission is not granted, meaning a request is still needed, and false when all are granted or
 * the list is empty. getNeedPermissionMsg calls seletPermissionMsg to turn each missing permission
 * into a line of text.
 */
package com.eltator.gamesdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;

public class CheckNeedPermissionStateUtils {

    /**
     * 检测所需权限是否全部允许
     * **/
    public static boolean checkNeedPermissionState(Activity context) {
        // Stops at the first permission not granted. The result is true when something still needs
        // granting, whatever the doc comment above says.
        for (int i = 0; i< Constants.PERMISSIONS.length; i++){
            if(ContextCompat.checkSelfPermission(context, Constants.PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED){
                return true;
            }
        }
        return false;
    }

    /**
     * 检测所需权限是否全部允许
     * **/
    public static boolean checkNeedCheckPermissionState(Activity context) {
        // Runs the same loop over the same Constants.PERMISSIONS as checkNeedPermissionState.
        for (int i = 0; i< Constants.PERMISSIONS.length; i++){
            if(ContextCompat.checkSelfPermission(context, Constants.PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED){
                return true;

            }
        }
        return false;
    }

    /**
     * 检测存储权限是否全部允许
     * **/
    public static boolean checkNeedStoragePermissionState(Context context) {
        // Checks only the storage list and accepts any Context, not just an Activity.
        for (int i = 0; i< Constants.STORAGE_PERMISSIONS.length; i++){
            if(ContextCompat.checkSelfPermission(context, Constants.STORAGE_PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED){
                return true;

            }
        }
        return false;
    }

    /**
     * 获取需要提示的相关权限
     * **/
    public static String getNeedPermissionMsg(Activity context) {
        // Fixed header, followed by one line for each missing permission, then the closing
        // instruction.
        String msg = "当前游戏缺少以下必要权限:" ;
        for (int i = 0; i< Constants.PERMISSIONS.length; i++){
            if(ContextCompat.checkSelfPermission(context, Constants.PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED){
                // If READ_SMS is missing, this appends "\n读取手机短信权限". A permission with no case in
                // seletPermissionMsg adds an empty line.
                msg = msg+"\n"+ seletPermissionMsg(Constants.PERMISSIONS[i]);
            }
        }
        msg = msg+"\n请您允许所需要的权限才能正常游戏，请点击【确定】按钮进行权限授权";
        return msg;
    }

    /**
     * 获取权限对应的提示文字
     * **/
    public static String seletPermissionMsg(String permission) {
        // Stays "" for any permission that the switch does not list.
        String msg = "";
        switch (permission){
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                msg = "读取储存卡权限";
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                msg = "写入储存卡权限";
                break;
            case Manifest.permission.READ_PHONE_STATE:
                msg = "获取手机信息权限";
                break;
            case Manifest.permission.READ_SMS:
                msg = "读取手机短信权限";
                break;
            case Manifest.permission.SEND_SMS:
                msg = "发送手机短信权限";
                break;
        }
        return msg;
    }
}
