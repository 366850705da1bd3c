/*
 * Click handler bound to one AuthenticationDialog: on click it sets display flags on that dialog's
 * copyWxButton (no close, back, title, no logo) and calls AuthenticationDialog.newInstance().
 */
package com.eltator.ui;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {
    public final AuthenticationDialog authenticationDialog;

    public ActionClickListener(AuthenticationDialog authenticationDialog) {
        this.authenticationDialog=authenticationDialog;
    }

    @Override
    public void onClick(View v) {
        authenticationDialog.copyWxButton.setShowClose(false).setShowBack(true).setShowTitle(true).setShowLogo(false);
        authenticationDialog.newInstance();
    }
}
