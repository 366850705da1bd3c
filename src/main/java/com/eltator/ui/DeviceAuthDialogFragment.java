/*
 * Shows a dialog where the user types a verification code to authorize the current device. The
 * tips text must be set through setTips before the view is built, because initView copies it into
 * the label once. Submitting posts the code with the session's user name and session id and the
 * device parameters; a response with ret 1 notifies the AuthSuccessListener, and any other ret
 * shows the server's message as a toast.
 */
package com.eltator.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.net.http.CommomCallBack;
import com.eltator.gamesdk.net.http.TwHttpRequest;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

import org.json.JSONObject;

public class DeviceAuthDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private Button authButton;
    private EditText codeInput;
    private TextView tipsText;
    private ImageView closeButton;

    /**
     * Read only in initView, so a call to setTips after the view exists does not change the label.
     */
    private String tips;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_device_auth";
    }

    @Override
    public void initView(View root) {

        // This two-argument addRInfo looks up view ids by type and name without passing a context.
        codeInput = (EditText) root.findViewById(TwUtils.addRInfo("id", "et_input_code"));
        tipsText = (TextView) root.findViewById(TwUtils.addRInfo("id", "tv_tips"));
        authButton = (Button) root.findViewById(TwUtils.addRInfo("id", "btn_auth"));
        closeButton = (ImageView) root.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));

        authButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        tipsText.setText(tips);
    }

    @Override
    public void onClick(View v) {
        if (v == authButton) {

            submitCode();

        } else if (v == closeButton) {
            dismiss();
        }
    }

    private void submitCode() {

        // Only an empty field is rejected; a code made only of spaces is still sent.
        if (TextUtils.isEmpty(codeInput.getText().toString())) {
            ToastUtils.toastShow(getActivity(), "请输入验证码");
            return;
        }

        TwHttpUtils.getInstance().postBASE_URL()
                .addDo("loginVerifyImeiCode")
                .addParams("uname", TwBaseInfo.gSessionObj.getUname())
                .addParams("imei", Util.getDeviceParams(getActivity()))
                .addParams("phpsessid", TwBaseInfo.gSessionObj.getSessionid())
                .addParams("code", codeInput.getText().toString())
                .build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String url, TwHttpRequest httpRequest) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // optInt returns 0 when "ret" is missing, so such a response is handled as a
                    // failure and its toast shows optString's empty default. A body that is not
                    // JSON throws, and the exception is printed.
                    if (jsonObject.optInt("ret") == 1) {

                        // When a listener is set it is notified first and the dialog then
                        // dismisses itself.
                        if (listener != null) {
                            listener.onSuccess();
                            DeviceAuthDialogFragment.this.dismiss();
                        }

                    } else {
                        ToastUtils.toastShow(DeviceAuthDialogFragment.this.getActivity(), jsonObject.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    /**
     * Should be called before submitting, since the success branch checks this field at response
     * time.
     */
    public void setListener(AuthSuccessListener listener) {
        this.listener = listener;
    }

    private AuthSuccessListener listener;

    public void setTips(String tips) {
        this.tips = tips;
    }

    public interface AuthSuccessListener {
        void onSuccess();
    }

    public interface AuthStateListener {

        void onAuthorized();

        void onCancelled();
    }
}
