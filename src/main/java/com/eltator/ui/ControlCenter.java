/*
 * Central entry point for UI flows: a singleton that reads the logged-in account name, opens the
 * pay dialog and forwards login requests to LoginController. It also holds a continue-enabled
 * flag, which is true until setContinueEnabled changes it; nothing in this class reads the flag.
 */
package com.eltator.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.TwVersion;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.status.TwBaseInfo;

public class ControlCenter {
    private static final String TAG = "TwControlCenter";

    private boolean continueEnabled = true;

    private static ControlCenter instance;

    /**
     * Creates the instance on the first call and returns that same object on each later call.
     */
    public static ControlCenter getInstance() {
        if (instance == null) {
            instance = new ControlCenter();
        }
        return instance;
    }

    public String getAccount(Context act) {
        // Returns the session's username, or an empty string when there is no session or when
        // reading it throws.
        try {
            if (TwBaseInfo.gSessionObj != null) {
               return TwBaseInfo.gSessionObj.getUname();
            } else {
               return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("gamesdk", "getAccount:LoginReturn is null");
            return "";
        }
    }

    public void showPayDialog(Context act, TWPayParams params) {
        AbsDialogFragmentViewController payDialogFragment;
        try {
            // The pay dialog class may be configured by name. An empty name, a class that cannot
            // be loaded or created, or a class that is not a PayDialog all end with a plain
            // PayDialog, through the else branch or the catch.
            String className = MetaDataConfig.getInstance().getPayDialog();
            if (!TextUtils.isEmpty(className)) {
                payDialogFragment = (PayDialog) Class.forName(className).newInstance();
            } else {
                payDialogFragment = new PayDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            payDialogFragment = new PayDialog();
        }
        Bundle bundle = new Bundle();
        // The pay parameters travel to the dialog in its arguments under the key TWPayParams.
        bundle.putSerializable("TWPayParams", params);
        payDialogFragment.setArguments(bundle);

        // act must be an Activity for the casts below to work. A new fragment is added under the
        // tag twPayDialog.
        if (payDialogFragment.isAdded() || payDialogFragment.isVisible() || payDialogFragment.isRemoving()) {
            ((Activity) act).getFragmentManager().beginTransaction().show(payDialogFragment).commitAllowingStateLoss();
        } else {
            ((Activity) act).getFragmentManager().beginTransaction().add(payDialogFragment, "twPayDialog").commitAllowingStateLoss();
        }
    }

    public void openLogin(final Context act, final String from,
                          String register, final boolean showExitText,
                          String gameFrom) {
        LoginController.getInstance().loginWithAccount(act, from, register, showExitText, gameFrom);
    }

    public void setContinueEnabled(boolean continueEnabled) {
        this.continueEnabled = continueEnabled;
    }

    public String getVersionCode() {
        return "" + TwVersion.getVersionCode();
    }

    /**
     * Forwards its arguments to openLogin unchanged and in the same order.
     */
    public void showLoginDialog(Context mContext, String uname, String pwd, boolean showExitText, String gameFrom){
        openLogin(mContext, uname, pwd, showExitText, gameFrom);
    }

    public boolean isContinueEnabled() {
        return continueEnabled;
    }

    public interface ControlCenterListener {
        void onConfirm();

        void onDismiss();
    }
}
