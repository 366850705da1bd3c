/*
 * Shows a confirmation dialog for account deletion with agree and disagree buttons. Agree notifies
 * the optional listener and then dismisses; disagree only dismisses.
 */
package com.eltator.ui;

import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.utils.TwUtils;

public class DeleteAccountDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView disagreeView;

    private TextView agreeView;

    /**
     * May stay null; then tapping agree just closes the dialog.
     */
    private AgreeListener listener;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_delete_account_tips";
    }

    @Override
    public void initView(View rootView) {
        // Views are found by resource name at runtime, so these names must match ids in the layout
        // or the next calls fail on null.
        disagreeView = (TextView) rootView.findViewById(TwUtils.addRInfo("id", "eltator_delete_account_tv_not_agree"));
        agreeView = (TextView) rootView.findViewById(TwUtils.addRInfo("id", "eltator_delete_account_tv_agree"));
        disagreeView.setOnClickListener(this);
        agreeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == agreeView) {
            if (listener != null) {
                listener.onAgree();
            }
            dismiss();
        } else if (v == disagreeView) {
            dismiss();
        }
    }

    public void setListener(AgreeListener listener) {
        this.listener = listener;
    }

    public interface AgreeListener {

        void onAgree();
    }
}
