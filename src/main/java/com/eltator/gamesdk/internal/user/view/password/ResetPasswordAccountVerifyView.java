/*
 * Collects the account name for a password reset and asks AccountVerifyViewModel whether that
 * account has a bound phone. Pressing next checks that the input is not empty and hands the
 * account to the presenter, which is given this view when it is created. onAccountChecked and
 * showError take the outcome. The outcome is sent on EventBus as a LoginEvent. With no phone, the
 * event carries the plain account and code 20. With a phone, it carries a JSON object of account
 * and phone and code 17.
 */
package com.eltator.gamesdk.internal.user.view.password;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.CheckAccountHasPhoneBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import de.greenrobot.event.EventBus;
import com.eltator.ui.AccountVerifyViewModel;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ResetPasswordAccountVerifyView extends FrameLayout implements View.OnClickListener {

    private WeakReference<Activity> activityRef;
    private View contentView;
    private EditText accountInput;
    private Button nextButton;
    private AccountVerifyViewModel presenter;

    /**
     * initViews must run before the prefill, because it is what assigns accountInput. An empty or
     * null account leaves the field as the layout defines it.
     */
    public ResetPasswordAccountVerifyView(Activity context, String account) {
        super(context);

        activityRef = new WeakReference<>(context);
        presenter = new AccountVerifyViewModel(this);

        initViews(context);
        if(!TextUtils.isEmpty(account)){
            accountInput.setText(account);
        }
    }

    private void initViews(Context context) {
        // Passing this as the root attaches the inflated layout to this FrameLayout. The layout
        // and ids are looked up by name through TwUtils.addRInfo, not through generated R
        // constants.
        contentView = inflate(
                activityRef.get(), TwUtils.addRInfo(context, "layout", "eltator_view_reset_password_account_verify"), this);

        accountInput = (EditText) contentView.findViewById(
                TwUtils.addRInfo(context,"id","eltator_view_reset_password_account_verify_ev"));
        nextButton = (Button) contentView.findViewById(
                TwUtils.addRInfo(context,"id","eltator_view_reset_password_account_verify_ev_btn_next"));
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view == nextButton){
            LogReportUtils.getDefault().onIntervalReport("120"); // 上报事件

            if (TextUtils.isEmpty(accountInput.getText().toString())) {
                ToastUtils.toastShow(getContext(), "请输入账号");
                return;
            }
            // The cast holds because the constructor passes an Activity to super, and getContext
            // returns that context.
            presenter.checkAccountHasPhone2((Activity) getContext(),accountInput.getText().toString());
        }
    }

    public void onAccountChecked(CheckAccountHasPhoneBean bean){
        // If the user cleared the field while the check was running, the result is dropped without
        // any message.
        if (TextUtils.isEmpty(accountInput.getText())) {
            return;
        }
        // A missing bean, missing data and an empty phone are all treated the same way, as an
        // account without a bound phone.
        if(bean == null || bean.getData() == null || TextUtils.isEmpty(bean.getData().getPhone())){
            // 未绑定手机号
            EventBus.getDefault().post(new LoginEvent(accountInput.getText().toString(), 20));
            return;
        }
        // 已绑定手机号
        try {
            // For account "abc" the payload is {"account":"abc","phone":<phone from the
            // response>}. If building it throws, the stack trace is printed and no event is
            // posted.
            JSONObject object = new JSONObject();
            object.put("account",accountInput.getText().toString());
            object.put("phone",bean.getData().getPhone());
            EventBus.getDefault().post(new LoginEvent(object.toString(),
                    17));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showError(int code, String msg, String requestId) {
        // The toast shows only the code and the message; requestId is not used.
        ToastUtils.toastShow(getContext(),"错误码：" + code + "   " + msg);
    }
}
