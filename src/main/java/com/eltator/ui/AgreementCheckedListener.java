/*
 * Switches the agreement web view between the service agreement and privacy agreement pages when
 * the user picks a radio button. Each button's id is looked up at run time by resource name and
 * compared with the checked id.
 */
package com.eltator.ui;

import android.widget.RadioGroup;

import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.utils.TwUtils;

public class AgreementCheckedListener implements RadioGroup.OnCheckedChangeListener {

    private final BindPhoneTipsDialog dialog;

    public AgreementCheckedListener(BindPhoneTipsDialog agreementDialog) {

        this.dialog = agreementDialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The dialog is cast to reach getActivity() for the id lookup. Any other checked id leaves
        // the web view as it is.
        if (checkedId == TwUtils.addRInfo(((AbsFragmentController) (Object) dialog).getActivity(), "id", "eltator_rb_server_agreement")) {
            dialog.getWebView().loadUrl(dialog.getServerAgreementUrl());
        } else if (checkedId == TwUtils.addRInfo(((AbsFragmentController) (Object) dialog).getActivity(), "id", "eltator_rb_privacy_agreement")) {
            dialog.getWebView().loadUrl(dialog.getPrivacyAgreementUrl());
        }
    }
}
