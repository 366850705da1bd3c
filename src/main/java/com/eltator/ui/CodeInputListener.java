/*
 * Reacts to a code input field: once at least six characters have been entered, it submits either
 * a phone code check or an ID card check, chosen by the verify type read through
 * BindPhoneSwitchManager, and then dismisses the account history popup. Intermediate changes
 * reported to onInput are ignored.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.widget.CodeEditView;

public class CodeInputListener implements CodeEditView.OnInputListener {
    public final BindPhoneSwitchManager manager;

    public CodeInputListener(BindPhoneSwitchManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInput(String text) {

    }

    @Override
    public void afterInput(String text) {
        // Shorter input is ignored; the submission itself reads the text from the code view rather
        // than this argument.
        if (text.length() < 6) {
            return;

        } else {

            // A verify type other than verify_phone or verify_idcard submits nothing and leaves
            // the popup open.
            if (BindPhoneSwitchManager.getVerifyType(manager).equals("verify_phone")) {
                //手机验证
                BindPhoneSwitchManager.getPresenter(manager).verifyPhoneCode(BindPhoneSwitchManager.getPhone(manager), BindPhoneSwitchManager.getPassword(manager), BindPhoneSwitchManager.getCodeEditView(manager).getText(), BindPhoneSwitchManager.getSessionKey(manager));
                AccountHistoryPopup.dismissPopup(((AbsDialogFragmentViewController) (Object) manager).getActivity());
            } else if (BindPhoneSwitchManager.getVerifyType(manager).equals("verify_idcard")) {
                //实名认证
                BindPhoneSwitchManager.getIdCardPresenter(manager).verifyIdCard(BindPhoneSwitchManager.getPhone(manager), BindPhoneSwitchManager.getPassword(manager), BindPhoneSwitchManager.getCodeEditView(manager).getText());
                AccountHistoryPopup.dismissPopup(((AbsDialogFragmentViewController) (Object) manager).getActivity());
            }
        }
    }
}
