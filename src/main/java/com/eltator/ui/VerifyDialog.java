/*
 * Asks the user to pass an extra check after a login error, either by SMS code or by the last six
 * digits of their ID card, and completes the login on success. The tips pane offers whichever
 * checks dialogInfo allows, and choosing one switches to the code pane. The phone check first
 * requests a code through LoginErrorViewModel; the reply arrives in onSendCodeSuccess or
 * onSendCodeFail and supplies the sessionId. Once six characters are entered, the matching login
 * call is made, and its result returns through onVerifySuccess or onVerifyFail.
 */
package com.eltator.ui;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landebex.boom.Boom;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.DensityUtil;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CodeEditView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class VerifyDialog extends AbsDialogFragmentViewController<LoginErrorViewModel> implements View.OnClickListener {

  private String username;
  private String password;
  private LoginInfoBean.Data.Dialog dialogInfo;

  /**
   * These fields are assigned here even though they are declared further down. countdownSeconds
   * starts at 60, and sessionId stays empty until a code is sent.
   */
  public VerifyDialog() {
    verifyPhoneType = "verify_phone";
    verifyIdCardType = "verify_idcard";
    verifyType = "";
    sessionId = "";
    countdownSeconds = 60;
  }

  /**
   * Must be called before the dialog is shown. initView reads dialogInfo once, and the phone
   * button reads its phone number.
   */
  public void setVerifyInfo(String username, String password, LoginInfoBean.Data.Dialog dialog) {
    this.username = username;
    this.password = password;
    this.dialogInfo = dialog;
  }

  private RelativeLayout tipsLayout;
  private RelativeLayout verifyContentLayout;
  private ImageView closeIcon;
  private TextView contentText;
  private Button phoneVerifyButton;
  private Button idCardVerifyButton;
  private ImageView backIcon;
  private TextView titleText;
  private TextView tipsText;
  private TextView sendCodeText;
  private CodeEditView codeEditView;

  @Override
  public void initView(View view) {
    tipsLayout = (RelativeLayout) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_rl_tips"));
    verifyContentLayout = (RelativeLayout) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_rl_verify_content"));
    closeIcon = (ImageView) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_iv_close"));
    contentText = (TextView) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_tv_content"));
    phoneVerifyButton = (Button) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_btn_phone_verify"));
    idCardVerifyButton = (Button) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_btn_idcard_verify"));
    backIcon = (ImageView) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_iv_back"));
    titleText = (TextView) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_tv_title_verify"));
    tipsText = (TextView) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_tv_tips"));
    sendCodeText = (TextView) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_tv_send_code"));
    codeEditView = (CodeEditView) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_et_verify_code"));
    closeIcon.setOnClickListener(this);
    backIcon.setOnClickListener(this);
    phoneVerifyButton.setOnClickListener(this);
    idCardVerifyButton.setOnClickListener(this);
    sendCodeText.setOnClickListener(this);
    // Without dialogInfo the message is not set and both verify buttons keep the visibility given
    // in the layout.
    if (dialogInfo != null) {
      contentText.setText(dialogInfo.getMessage());
      if (dialogInfo.isBindIdCard()) {
        idCardVerifyButton.setVisibility(View.VISIBLE);
      }
      if (dialogInfo.isBindPhone()) {
        phoneVerifyButton.setVisibility(View.VISIBLE);
      }
    }
    // The timer length is fixed at creation as countdownSeconds times 1000, which is 60000 ms,
    // with one tick per second. onTick shows the current value and then decrements it, so the
    // label reads 60s, 59s and so on. onFinish resets the counter to 60 and re-enables the resend
    // link.
    countDownTimer = new CountDownTimer(countdownSeconds * 1000L, 1000L) {
      @Override
      public void onFinish() {
        countdownSeconds = 60;
        sendCodeText.setClickable(true);
        sendCodeText.setEnabled(true);
        sendCodeText.setText("重发");
      }

      @Override
      public void onTick(long millisUntilFinished) {
        sendCodeText.setText(countdownSeconds + "s");
        countdownSeconds--;
      }
    };
    codeEditView.setOnInputEndCallBack(new CodeEditView.OnInputEndCallBack() {
      @Override
      public void onInputEnd(String text) {
        // Acts only once six or more characters are entered, and verifyType picks the request. The
        // phone path sends the sessionId from the last code request, while the ID card path sends
        // no session. While verifyType is still empty, nothing is sent.
        if (text.length() >= 6) {
          if (verifyType.equals(verifyPhoneType)) {
            viewModel.loginWithPhoneCode(username, password, codeEditView.getText(), sessionId);
            LoadingHelper.showLoading(getActivity());
          } else if (verifyType.equals(verifyIdCardType)) {
            viewModel.loginWithIdCard(username, password, codeEditView.getText());
            LoadingHelper.showLoading(getActivity());
          }
        }
      }

      @Override
      public void onInputChange(String text) {
      }
    });
  }

  @Override
  public void onClick(View v) {
    if (v == closeIcon) {
      dismiss();
    } else if (v == backIcon) {
      tipsLayout.setVisibility(View.VISIBLE);
      verifyContentLayout.setVisibility(View.GONE);
      codeEditView.clearText();
      if (countDownTimer != null) {
        countDownTimer.cancel();
      }
      countdownSeconds = 60;
    } else if (v == phoneVerifyButton) {
      tipsLayout.setVisibility(View.GONE);
      verifyContentLayout.setVisibility(View.VISIBLE);
      titleText.setText("请填写手机短信验证码");
      tipsText.setText("号码已发送至" + dialogInfo.getPhone());
      sendCodeText.setVisibility(View.VISIBLE);
      verifyType = verifyPhoneType;
      codeEditView.clearText();
      codeEditView.setInputMode(getActivity(), 2);
      viewModel.sendVerifyCode(username);
      sendCodeText.setClickable(false);
      sendCodeText.setEnabled(false);
      LoadingHelper.showLoading(getActivity());
    } else if (v == idCardVerifyButton) {
      tipsLayout.setVisibility(View.GONE);
      verifyContentLayout.setVisibility(View.VISIBLE);
      titleText.setText("实名验证");
      tipsText.setText("请输入身份证后6位进行验证");
      sendCodeText.setVisibility(View.GONE);
      verifyType = verifyIdCardType;
      codeEditView.clearText();
      codeEditView.setInputMode(getActivity(), 1);
    } else if (v == sendCodeText) {
      viewModel.sendVerifyCode(username);
      sendCodeText.setClickable(false);
      sendCodeText.setEnabled(false);
      LoadingHelper.showLoading(getActivity());
    }
  }

  @Override
  public String getLayoutId() {
    return "eltator_dialog_login_error_handle";
  }

  private CountDownTimer countDownTimer;
  private String verifyType;
  public final String verifyPhoneType;
  public final String verifyIdCardType;
  private int countdownSeconds;
  private String sessionId;

  /**
   * Cancels the timer so its callbacks stop updating views after the fragment is destroyed.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    DisplayMetrics dm = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    if (getDialog() != null && getDialog().getWindow() != null) {
      // Dialog width comes from tw_dp_330 on phones and tw_dp_180 on devices DensityUtil.isPad
      // reports as tablets. The height wraps the content.
      int with = TwUtils.addRInfo(getActivity(), "dimen", "tw_dp_330");
      if (DensityUtil.isPad(getActivity())) {
        with = TwUtils.addRInfo(getActivity(), "dimen", "tw_dp_180");
      }
      int width = (int) getActivity().getResources().getDimension(with);
      getDialog().setCanceledOnTouchOutside(false);
      getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
  }

  public void onSendCodeSuccess(BaseDataV2 dataV2) {
    LoadingHelper.hideLoading();
    ToastUtils.toastShow(getActivity(), dataV2.getErrorMessage());
    // Kept for the later loginWithPhoneCode call; each new code request replaces the previous
    // session.
    sessionId = dataV2.getSessionId();
    if (countDownTimer != null) {
      countDownTimer.start();
    }
  }

  public void onSendCodeFail(int errorCode, String errorMsg) {
    LoadingHelper.hideLoading();
    sendCodeText.setClickable(true);
    sendCodeText.setEnabled(true);
    sendCodeText.setText("重发");
    ToastUtils.toastShow(getActivity(), "错误码：[" + errorCode + ", " + errorMsg + "]");
  }

  public void onVerifySuccess(LoginInfoBean loginInfoBean) {
    LoadingHelper.hideLoading();
    // Saves the credentials and session info, then reports the login. It turns on auto-login and
    // password saving and hands off to LoginController before closing.
    LoginInfoUtils.addLoginInfoToSDCard(getActivity(), loginInfoBean.getData().getUname(), loginInfoBean.getData().getPwd(), true);
    TwBaseInfo.gSessionObj.setInfoBean(getActivity(), loginInfoBean);
    JsonObject loginJson = new Gson().toJsonTree(loginInfoBean).getAsJsonObject();
    // Only the reported JSON copy loses pwd; loginInfoBean itself is still passed whole to the
    // calls below.
    loginJson.getAsJsonObject("data").remove("pwd");
    Boom.create("login").message(loginJson.toString()).endEvent();
    SPUtils.put(getActivity(), "isautologin", true);
    SPUtils.put(getActivity(), "savepsd", true);
    LoginController.getInstance().onLoginComplete(getActivity(), loginInfoBean.getData().getUname(), loginInfoBean.getData().getPwd(), true, "", "1", loginInfoBean.getData().getCancelResetLogin(), loginInfoBean.getData().getCancelResetMsg(), loginInfoBean.getData().isFcm());
    dismiss();
  }

  public void onVerifyFail(int errorCode, String errorMsg, String requestId) {
    LoadingHelper.hideLoading();
    ToastUtils.toastShow(getActivity(), "错误码：[" + errorCode + ", " + errorMsg + "]");
    // Error code 30060034 keeps the dialog open with its current input; any other code closes it
    // after the toast.
    if (errorCode != 30060034) {
      dismiss();
    }
  }

  @Override
  public LoginErrorViewModel provide() {
    return new LoginErrorViewModel(this);
  }

}
