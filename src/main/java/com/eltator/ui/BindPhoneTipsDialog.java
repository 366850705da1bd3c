/*
 * Shows a dialog asking the user to bind a phone number, filled from a tips object passed in the
 * arguments bundle. initView looks up views by resource name, sets the message and an optional
 * bind-button label, and in forced mode hides the close icon and blocks cancelling. Tapping the
 * bind button closes this dialog and opens HomeMenuDialog with a jump to phone binding.
 */
package com.eltator.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.net.model.CheckBindPhoneBean;
import com.eltator.gamesdk.utils.TwUtils;

public class BindPhoneTipsDialog extends AbsDialogFragmentViewController implements View.OnClickListener {

    /**
     * Bundle key under which the caller must put the serializable tips object; initView reads it
     * back with the same key.
     */
    public static final String CHECK_BIND_PHONE_KEY = "check_bind_phone";

    private ImageView closeImage;
    private TextView contentText;
    private TextView bindPhoneText;
    private CheckBindPhoneBean.Data.DataTips tips;


    @Override
    public void initView(View inflate) {

        closeImage = inflate.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_close"));
        contentText = inflate.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_dialog_content"));
        bindPhoneText = inflate.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_dialog_bind_phone"));

        closeImage.setOnClickListener(this);
        bindPhoneText.setOnClickListener(this);
        // If the key is absent, tips is null and none of the text or visibility changes below run.
        tips = (CheckBindPhoneBean.Data.DataTips) getArguments().getSerializable(CHECK_BIND_PHONE_KEY);
        if (tips != null) {
            contentText.setText(tips.getMsge());
            if (tips.getButton() != null && !TextUtils.isEmpty(tips.getButton().getBindPhone())) {
                bindPhoneText.setText(tips.getButton().getBindPhone());
                // The bind button keeps its layout visibility unless a non-empty label is
                // supplied.
                bindPhoneText.setVisibility(View.VISIBLE);
            }
            // A label value of 1 removes every way to close the dialog except the bind button.
            if (tips.getClLabel() == 1) {//强制绑定手机
                closeImage.setVisibility(View.GONE);
                setCancelable(false);
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v == closeImage) {
            dismiss();
        } else if (v == bindPhoneText) {
            // This dialog is dismissed before the personal center opens; the child_jump extra
            // names the bind_phone page to jump to.
            dismiss();

            HomeMenuDialog personalCenterDialog = new HomeMenuDialog();
            Bundle bundle = new Bundle();
            bundle.putString("child_jump", "bind_phone");
            personalCenterDialog.setArguments(bundle);
            personalCenterDialog.show(getActivity(), "HomeMenuDialogFragment");
        }
    }

    @Override
    public AbsViewModel provide() {
        return null;
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_bind_phnoe_tips";
    }
}
