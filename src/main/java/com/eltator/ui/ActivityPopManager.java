package com.eltator.ui;

import android.app.Activity;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.callback.OnHotActivityClickListener;
import com.eltator.gamesdk.dialog.DialogShowManager;
import com.eltator.gamesdk.net.model.ActivityPopBean;

/**
 * Keeps the "manual" activity pop of the list loaded after login (ActivityPopReporter): the one the
 * player opens through the game's hot-activity entry (TwAPI.openHotActivity) rather than on a
 * trigger. Once set, that entry opens it; ticking "no remind" on it ends that.
 */
public class ActivityPopManager {

    private static volatile ActivityPopManager instance;

    private volatile ActivityPopBean.Data manualPop;

    public static ActivityPopManager getInstance() {
        if (instance == null) {
            synchronized (ActivityPopManager.class) {
                if (instance == null) {
                    instance = new ActivityPopManager();
                }
            }
        }
        return instance;
    }

    public void setManualPop(ActivityPopBean.Data pop) {
        manualPop = pop;
        TwConnectSDK.getInstance().setOnHotActivityClickListener(new OnHotActivityClickListener() {
            @Override
            public void openHotActivity(Activity activity, String key) {
                showManualPop(activity);
            }
        });
    }

    private void showManualPop(Activity activity) {
        ActivityPopBean.Data pop = manualPop;
        if (pop == null) {
            return;
        }
        ActivityPopDialog dialog = new ActivityPopDialog();
        dialog.setPopData(pop);
        dialog.setListener(new ActivityPopDialog.PopActionListener() {
            @Override
            public void onPopAction(ActivityPopBean.Data data) {
                if (manualPop == data) {
                    manualPop = null;
                }
            }
        });
        DialogShowManager.getInstance().enqueue(activity, dialog, "ActivityPopDialogFragment" + pop.getPopId());
    }
}
