/*
 * Splash screen. onCreate inflates the splash layout, looked up by name, and fades its image in
 * over two seconds. When the animation ends, control passes to the game's launch activity, which
 * is resolved by class name at runtime and replaces this one.
 */
package com.eltator.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

public class TWSplashActivity extends Activity {

    private void appendAnimation() {
        AlphaAnimation alphaAnim = new AlphaAnimation(0f, 1f);
        // With a repeat count of zero the reverse mode never applies, so the fade runs once from
        // transparent to opaque.
        alphaAnim.setRepeatMode(Animation.REVERSE);
        alphaAnim.setRepeatCount(0);
        alphaAnim.setDuration(2000L);

        ImageView tw_img_splash =
                ((ImageView) findViewById(getResources().getIdentifier("tw_img_splash", "id", getPackageName())));
        tw_img_splash.setAnimation(alphaAnim);

        alphaAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startGameActivity();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void startGameActivity() {
        try {
            // The target is loaded by name, so a missing class throws here. The exception is only
            // printed, and this activity is not finished.
            Class<?> cls = Class.forName("com.brimemex.projectt.LaunchActivity");
            Intent intent = new Intent(TWSplashActivity.this, cls);
            intent.putExtra("ISFRISTACTIVITY", "NO");
            startActivity(intent);
            TWSplashActivity.this.finish();
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("eltator_splash", "layout", getPackageName()));
        appendAnimation();
    }

}
