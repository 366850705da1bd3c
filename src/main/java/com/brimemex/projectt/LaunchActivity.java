/*
 * Entry activity that sets the screen orientation through TwAPI and shows the SDK's agreement
 * dialog. It starts MainUnityPlayerActivity only from the onAccept callback, so the game opens
 * only after the user accepts.
 */
package com.brimemex.projectt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.eltator.game.sdk.TwSDKAgreementCallBack;
import com.eltator.gamesdk.TwAPI;

public class LaunchActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TwAPI.getInstance().setScreenOrientation(1);
        TwAPI.getInstance().showAgreement(this, new TwSDKAgreementCallBack() {
            @Override
            public void onAccept() {
                Intent intent = new Intent(LaunchActivity.this, MainUnityPlayerActivity.class);
                startActivity(intent);
            }
        });
    }
}
