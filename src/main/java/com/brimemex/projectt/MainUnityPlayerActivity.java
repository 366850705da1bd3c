/*
 * Hosts the Unity player and ties the Eltator SDK into its lifecycle. onCreate starts AGDKService
 * on API 29 and above, then calls MainSDKService.initEltatorSDK with the saved state. After that,
 * each intent, permission, lifecycle, configuration, activity-result and save-state event goes to
 * TwAPI once the base class has handled it. The back key and back press both go to TwAPI.exit
 * instead of closing the activity directly.
 */
package com.brimemex.projectt;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.TwAPI;

public class MainUnityPlayerActivity extends UnityPlayerActivity {
    public Build InstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // AGDKService is created only from API 29, so onPause and onResume repeat this check and
        // also test its instance for null.
        if (Build.VERSION.SDK_INT >= 29) {
            new AGDKService().init(this);
        }
        MainSDKService.initEltatorSDK(savedInstanceState);
    }

    //所有activity的生命周期事件，调用TwAPI对应的方法
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TwAPI.getInstance().onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TwAPI.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TwAPI.getInstance().onStart();
    }

    @Override
    protected void onPause() {
        // AGDK is paused here before the base activity and TwAPI, and onResume resumes it before
        // them in the same way.
        if (Build.VERSION.SDK_INT >= 29){
            if(AGDKService.instance != null){
                AGDKService.instance.onPause();
            }
        }
        super.onPause();
        TwAPI.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        if (Build.VERSION.SDK_INT >= 29) {
            if(AGDKService.instance != null){
                AGDKService.instance.onResume();
            }
        }
        super.onResume();
        TwAPI.getInstance().onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TwAPI.getInstance().onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TwAPI.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TwAPI.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TwAPI.getInstance().onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The base handler's result is ignored. The back key is consumed with true, and every
        // other key reports false.
        super.onKeyDown(keyCode, event);
        if ( keyCode == KeyEvent.KEYCODE_BACK) {
            TwAPI.getInstance().exit(this);
            return true;
        }
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes go to TwConnectSDK rather than TwAPI.
        TwConnectSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TwAPI.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed(){
        // super is not called, so Android's default back action, which would finish the activity,
        // does not run, and leaving goes through TwAPI.exit.
        TwAPI.getInstance().exit(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TwAPI.getInstance().onSaveInstanceState(outState);
    }
}
