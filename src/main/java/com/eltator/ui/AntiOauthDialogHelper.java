package com.eltator.ui;

import android.app.Activity;
import android.view.View;

import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.net.model.AntiOauthContent;

/**
 * The anti-addiction notice (play-time or pay limits) for an account that has passed the real-name
 * check: the server's message with one button that closes it.
 */
public class AntiOauthDialogHelper {

    public static void show(Activity activity, AntiOauthContent content, String message) {
        final TwCommomDialog dialog = new TwCommomDialog();
        dialog.setTitle("防沉迷提示")
                .setContent(message)
                .setShowOneBtn(true)
                .setLeftBtnText("我知道了")
                .setDiaCancelable(false)
                .setLiftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show(activity.getFragmentManager(), "antiOauthDialog");
    }
}
