/*
 * Shows a real-name authentication notice with an authenticate button, a dismiss button and a
 * close icon. Callers set tipsPay before the dialog is shown, because initView reads it once to
 * swap in the before-payment text. Tapping authenticate opens AuthenticationPromptDialog and
 * closes this dialog; every other click only closes it.
 */
package com.eltator.ui;

import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

public class AuthenticationNoticeDialog extends BaseDialogFragment implements View.OnClickListener {

  private Button btnAuthenticate;
  private Button btnAuthenticateDismiss;
  private ImageView ivClose;
  private TextView contentText;
  /**
   * Read only in initView, so changing it after the view is built does not change the text.
   */
  private boolean tipsPay = false;
  private TextView titleText;
  public static boolean sTipsPayFlag;

  @Override
  public String getLayoutId() {
    return "eltator_dialog_account_authenticationnotice";
  }

  @Override
  public void initView(View view) {
    btnAuthenticate = view.findViewById(TwUtils.addRInfo("id", "eltator_btn_authenticate"));
    btnAuthenticateDismiss = view.findViewById(TwUtils.addRInfo("id", "eltator_btn_authenticate_dismiss"));
    ivClose = view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
    contentText = view.findViewById(TwUtils.addRInfo("id", "eltator_txt_authentication_content"));
    titleText = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"));
    // ScrollingMovementMethod lets long content scroll inside the TextView instead of being cut
    // off.
    if (contentText != null) {
      contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
    }
    if (tipsPay) {
      contentText.setText(TwUtils.addRInfo("string", "eltator_authentication_beforepay"));
    }
    btnAuthenticate.setOnClickListener(this);
    btnAuthenticateDismiss.setOnClickListener(this);
    ivClose.setOnClickListener(this);
    // Channels other than "1" and "68", when isEltator() is false, get the blue 0xFF3389EC theme.
    // The title's background drawable is cleared first so that the plain color shows.
    if (!TwBaseInfo.gChannelId.equals("1") && !TwBaseInfo.gChannelId.equals("68") && !ChannelControlManager.isEltator()) {
      if (titleText != null) {
        titleText.setBackground(null);
        titleText.setBackgroundColor(0xFF3389EC);
      }
      btnAuthenticate.setBackgroundColor(0xFF3389EC);
      btnAuthenticateDismiss.setTextColor(0xFF3389EC);
    }
    addViewInflateFinishReport(view, new String[]{"130"});
  }

  @Override
  public void onClick(View v) {
    // Only the authenticate button opens the prompt; the dismiss button and the close icon fall to
    // the else branch. dismissAllowingStateLoss avoids an exception when the fragment state is
    // already saved.
    if (v == btnAuthenticate) {
      // 关于实名认证
      AuthenticationPromptDialog authenticationPromptDialog = new AuthenticationPromptDialog();
      authenticationPromptDialog.setSourceCode("350");
      authenticationPromptDialog.show(getFragmentManager(), "twAuthenticationDialog");
      dismissAllowingStateLoss();
    } else {
      dismissAllowingStateLoss();
    }
  }

  public static void prepareActivity(Activity activity) {

  }

  /**
   * Always reports false, whatever activity is passed.
   */
  public static boolean isActivityBlocked(Activity activity) {
    return false;
  }

  public void setTipsPay(boolean tipsPay) {
    this.tipsPay = tipsPay;
  }

  public boolean getTipsPay() {
    return tipsPay;
  }

  public interface AuthNoticeAgreeListener {
    void onAgree();
  }
}
