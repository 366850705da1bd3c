/*
 * Stand-in for the carrier one-click login SDK's result listener (com.geetest.onelogin). onResult
 * gets the JSON answer; the auth-page hooks do nothing unless overridden (the stand-in shows no page).
 */
package com.geetest.onelogin.listener;

import android.app.Activity;
import android.app.Dialog;

import org.json.JSONObject;

public abstract class AbstractOneLoginListener {

    public abstract void onResult(JSONObject jsonObject);

    public void onAuthActivityCreate(Activity activity) {
    }

    public void onAuthDialogCreate(Dialog dialog) {
    }

    public void actionBeforeAuthDialogShow(Dialog dialog) {
    }

    public void actionAfterAuthDialogShow(Dialog dialog) {
    }

    public void onSwitchButtonClick() {
    }

    public void onBackButtonClick() {
    }
}
