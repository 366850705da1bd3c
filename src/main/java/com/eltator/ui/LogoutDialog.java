/*
 * Confirms logout. Cancel only closes the dialog, while OK calls the SDK logout with the host
 * activity and then closes it. onStart sizes the window from two dimension resources.
 */
package com.eltator.ui;

import android.view.View;
import android.widget.TextView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.utils.TwUtils;

public class LogoutDialog extends BaseDialogFragment implements View.OnClickListener {

  private TextView cancelText;
  private TextView okText;

  @Override
  public String getLayoutId() {
    return "eltator_dialog_logout";
  }

  @Override
  public void initView(View view) {
    cancelText = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_cancel"));
    okText = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_ok"));
    cancelText.setOnClickListener(this);
    okText.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    if (v == cancelText) {
      dismiss();
    } else if (v == okText) {
      //注销
      TwConnectSDK.getInstance().sdkLogout(getActivity());
      dismiss();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // Any exception here, such as a missing resource or no dialog window, is printed and leaves
    // the default window size.
    try {
      float width = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen",
          "tw_dp_305"));
      float height = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen",
          "tw_dp_194"));
      // The size is applied only when both dimensions are positive; otherwise the window keeps its
      // default layout.
      if (width > 0 && height > 0) {
        getDialog().getWindow().setLayout((int) width, (int) height);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
