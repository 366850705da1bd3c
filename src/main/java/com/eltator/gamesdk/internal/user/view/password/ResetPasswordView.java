/*
 * Final reset step: takes the new password twice and submits it with the uname and session parsed
 * from the JSON string given at construction. These are the same keys that the phone-verification
 * view puts in its event payload. A checkbox next to each field shows or masks that field's text.
 * On success the view turns off the auto-login flag, shows the server's message and posts a
 * LoginEvent with code 12 and the text "account login". On failure it shows the error text. The
 * loading indicator shown on submit is hidden in onResult in both cases.
 */
package com.eltator.gamesdk.internal.user.view.password;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import de.greenrobot.event.EventBus;
import com.eltator.ui.LoadingHelper;
import com.eltator.ui.ResetPasswordViewModel;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordView extends FrameLayout implements View.OnClickListener, ResetPasswordViewModel.ResetPasswordCallback {
    private WeakReference<Activity> activityRef;
    private View contentView;
    private EditText newPasswordInput;
    private EditText repeatPasswordInput;
    private CheckBox newPasswordToggle;
    private CheckBox repeatPasswordToggle;
    private Button nextButton;
    private JSONObject userInfo;
    private ResetPasswordViewModel presenter;

    public ResetPasswordView(Activity context, String usrJsonInfo) {
        super(context);
        // A parse failure is printed and construction continues.
        try {
            userInfo = new JSONObject(usrJsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        presenter = new ResetPasswordViewModel(this);
        activityRef = new WeakReference<>(context);
        initViews(context);
    }

    private void initViews(Context context) {
        contentView = inflate(activityRef.get(), TwUtils.addRInfo(context, "layout", "eltator_view_reset_password"), this);


        newPasswordInput = (EditText) contentView.findViewById(TwUtils.addRInfo(context, "id", "eltator_view_reset_password_ev_new"));
        repeatPasswordInput = (EditText) contentView.findViewById(TwUtils.addRInfo(context, "id", "eltator_view_reset_password_ev_new_repeat"));
        newPasswordToggle = (CheckBox) contentView.findViewById(TwUtils.addRInfo(context, "id", "eltator_view_reset_password_cb_new"));
        // Each checkbox is bound only to its own field, so the two fields show or mask their text
        // independently.
        bindPasswordToggle(newPasswordToggle, newPasswordInput);

        repeatPasswordToggle = (CheckBox) contentView.findViewById(TwUtils.addRInfo(context, "id", "eltator_view_reset_password_cb_new_repeat"));
        bindPasswordToggle(repeatPasswordToggle, repeatPasswordInput);

        nextButton = (Button) contentView.findViewById(TwUtils.addRInfo(context, "id", "eltator_view_reset_password_btn_next"));
        nextButton.setOnClickListener(this);

    }

    @Override
    public void onResult(BaseDataV2 data, String errMsg) {
        LoadingHelper.hide();
        // A non-empty errMsg means failure. Otherwise the call counts as success, and data's error
        // message is shown as the success text.
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtils.toastShow(activityRef.get(), errMsg);
        } else {
            if (activityRef.get() != null) {
                // Stores false under "isautologin". The write is skipped if the Activity is no
                // longer reachable, but the toast and the event still follow.
                SPUtils.put(activityRef.get(), "isautologin", Boolean.FALSE);
            }
            // 重置成功提示
            ToastUtils.toastShow(getContext(), data.getErrorMessage());
            // 跳转登录页面
            EventBus.getDefault().post(new LoginEvent("account login",
                    12));
        }
    }

    private void bindPasswordToggle(CheckBox checkBox, final EditText passwordInput) {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Checked shows the plain text; unchecked masks it with dots.
                if (b) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back after the last character once the transformation method has
                // changed.
                passwordInput.setSelection(passwordInput.length());
            }
        });
    }

    @Override
    public void onClick(View view) {

        if (view == nextButton) {
            LogReportUtils.getDefault().onIntervalReport("128"); // 上报事件
            // 检测两次输入的新密码和确认密码是否一致
            if (!newPasswordInput.getText().toString().trim().equals(repeatPasswordInput.getText().toString().trim())) {
                ToastUtils.toastShow(activityRef.get(), "您两次输入的密码不一致!");
                return;
            }
            String userName = userInfo.optString("uname");
            String sessionId = userInfo.optString("session");
            // optString returns an empty string for a missing key, so a missing uname or session
            // is caught here.
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(sessionId)) {
                ToastUtils.toastShow(activityRef.get(), "参数异常~请返回上一层重试");
                return;
            }

            // The indicator cannot be cancelled by the user; onResult hides it.
            LoadingHelper.show(activityRef.get(), "修改中...", false);
            presenter.resetPassword2(userName, newPasswordInput.getText().toString(), sessionId);
        }
    }
}
