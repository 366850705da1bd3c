/*
 * Non-cancelable dialog that offers account migration. initView binds its views by resource name
 * and reads the migration text and URL from the SDK init config. onStart sizes the window, and
 * onClick either dismisses the dialog or opens the URL in an external browser. The no-tips
 * checkbox writes the preference that LoginReporter checks before queuing this dialog.
 */
package com.eltator.ui;

import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;

public class TransferAccountDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView  contentText, leftButton, rightButton;
    private CheckBox  noTipsCheckBox;
    private ImageView closeButton;
    /**
     * Both stay null when the init config is absent or reading it throws, and a null migrateUrl
     * makes the migrate button do nothing.
     */
    private String    migrateUrl, migrateText;

    @Override
    public void initView(View view) {
        // With cancel disabled, back presses and outside touches do not close the dialog, so here
        // the close and cancel buttons are what dismiss it.
        setCancelable(false);
        //关闭按钮
        closeButton =
                (ImageView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_close"));
        //说明
        contentText =
                (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_content"));
        //取消
        leftButton = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id",
                "eltator_tv_dialog_lift"));
        //前往迁移
        rightButton =
                (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_dialog_right"));

        noTipsCheckBox =
                (CheckBox) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_cb_notips"));

        closeButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        try {
            if (TwConnectSDK.getInstance().getInitBean() != null) {
                migrateUrl = TwConnectSDK.getInstance().getInitBean().getData().getUiConfig().getWmTlMigrateUrl();
                migrateText =
                        TwConnectSDK.getInstance().getInitBean().getData().getUiConfig().getWmTlMigrateText();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When migrateText is null this shows empty text instead of failing.
        contentText.setText(migrateText);
        noTipsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The checkbox writes its state into the LoginReporter TRANSFER_KEY preference
                    // at once, so unticking it before closing restores the prompt.
                    SPUtils.put(TwConnectSDK.getInstance().getActivity(), "tlbb_transfer", true);
                } else {
                    SPUtils.put(TwConnectSDK.getInstance().getActivity(), "tlbb_transfer", false);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Display metrics are filled only on the first start, while the inherited field is still
        // null.
        if (mDisplayMetrics == null) {
            mDisplayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        }
        try {

            // Width and height come from the dimension resources tw_dp_329 and tw_dp_235. If
            // either lookup throws, the dialog keeps its default size.
            float width = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen",
                    "tw_dp_" + 329));
            float height = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen",
                    "tw_dp_" + 235));

            // If both are positive, the window gets a fixed size. A positive width with zero
            // height wraps the content vertically, and any other combination leaves the layout as
            // it is.
            if (width > 0 && height > 0) {
                getDialog().getWindow().setLayout((int) width, (int) height);
            } else if (width > 0 && height == 0) {
                getDialog().getWindow().setLayout((int) width, WindowManager.LayoutParams.WRAP_CONTENT);
            }

        } catch (Throwable e) {
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton || v == leftButton) {
            dismiss();
        } else if (v == rightButton) {
            // Without a migration URL a tap on the migrate button does nothing. With one, an
            // ACTION_VIEW intent opens it and this dialog stays open.
            if (migrateUrl == null) {
                return;
            }
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            LogUtil.e("eltator", "打开外部浏览器 = " + migrateUrl);
            intent.setData(Uri.parse(migrateUrl));
            getActivity().startActivity(intent);
        }
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_tlbb_transfer_account";
    }
}
