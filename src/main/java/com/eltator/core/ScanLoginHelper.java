/*
 * Runs a QR-code login confirmation in two server steps and reports the outcome through one
 * listener. setToken must come before startScanLogin, because both the init and affirm requests
 * send the stored token. An init reply with scanStatus 101 or 102 opens the authorization dialog;
 * confirming posts the affirm step, and cancelling reports -102. Every other outcome, including
 * network errors and bad replies, reports -100 with a diagnostic message, and a successful affirm
 * reports 0.
 */
package com.eltator.core;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.net.http.BaseCallback;
import com.eltator.gamesdk.net.http.CommomCallBack;
import com.eltator.gamesdk.net.http.TwHttpRequest;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.service.BaseService;

import org.json.JSONObject;

/**
 * 扫码登录辅助类
 * 负责与服务端进行扫码登录的交互
 */
public class ScanLoginHelper {

    private String token;
    /**
     * The listener is read when each callback fires, so calling startScanLogin again sends any
     * later results of an earlier flow to the new listener.
     */
    private ScanLoginListener listener;

    /**
     * 扫码登录结果回调接口
     */
    public interface ScanLoginListener {
        /**
         * 扫码登录结果回调
         * @param code 错误码：0=成功，-100=其他错误，-102=用户取消授权
         * @param message 回调消息
         */
        void onResult(int code, String message);
    }

    /**
     * 开始扫码登录流程
     * @param listener 结果回调
     */
    public void startScanLogin(ScanLoginListener listener) {
        this.listener = listener;
        // Sends a single init request; the flow continues only through its reply.
        pollScanStatus();
    }

    /**
     * 请求扫码初始化状态，满足条件时弹出授权弹窗
     */
    private void pollScanStatus() {
        TwHttpUtils.getInstance().postV2()
                .url(BaseService.API_SCAN_LOGIN())
                .addParams("token", token)
                .addParams("step", "init")
                .build()
                .execute(new CommomCallBack() {
                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        if (listener != null) {
                            listener.onResult(-100, "扫码请求异常");
                        }
                    }

                    @Override
                    public void onSucceed(String result, String url, TwHttpRequest mParameters) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int errorCode = jsonObject.optInt("error_code");
                            String errorMessage = jsonObject.optString("error_message");
                            String requestId = jsonObject.optString("request_id");
                            // Reply fields are read with opt methods, so a missing error_code
                            // reads as 0 and passes this check, while a missing scanStatus reads
                            // as 0 and leads to the -100 branch.
                            if (errorCode == 0) {
                                JSONObject dataObject = jsonObject.optJSONObject("data");
                                if (dataObject != null) {
                                    int scanStatus = dataObject.optInt("scanStatus");
                                    // scanStatus 为 101 或 102 时弹出授权弹窗
                                    if (scanStatus == 101 || scanStatus == 102) {
                                        startQrCodeAuthorization();
                                    } else {
                                        // 其他状态，带上 scanStatus 进行反馈
                                        if (listener != null) {
                                            // For example, error_code 0 with scanStatus 103 and
                                            // error_message "x" reports -100 with
                                            // "[scanStatus=103]x".
                                            listener.onResult(-100, "[scanStatus=" + scanStatus + "]" + errorMessage);
                                        }
                                    }
                                } else {
                                    if (listener != null) {
                                        // The request_id goes into the message, so a reply without
                                        // a data object can be matched to its server request.
                                        listener.onResult(-100, "数据异常[requestId=" + requestId + "]");
                                    }
                                }
                            } else {
                                // 非 0 错误码，直接反馈
                                if (listener != null) {
                                    listener.onResult(-100, "[errorCode=" + errorCode + "]" + errorMessage);
                                }
                            }
                        } catch (Exception e) {
                            // A reply that is not valid JSON is logged and reported as -100.
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onResult(-100, "扫码请求异常");
                            }
                        }
                    }
                });
    }

    /**
     * 显示扫码授权确认/取消弹窗
     */
    private void startQrCodeAuthorization() {
        // The dialog receives the confirm and cancel steps as Runnables; SDKPlugin decides which
        // one runs, and the dialog is shown on the activity held by TwConnectSDK.
        Runnable onConfirm = this::confirmScanLogin;
        Runnable onCancel = this::notifyCancelled;
        SDKPlugin.getInstance().qrCodeAuthorizationLogin(TwConnectSDK.getInstance().getActivity(), onConfirm, onCancel);
    }

    /**
     * 确认授权，通知服务端完成扫码登录
     */
    private void confirmScanLogin() {
        TwHttpUtils.getInstance().postV2()
                .url(BaseService.API_SCAN_LOGIN())
                .addParams("token", token)
                .addParams("step", "affirm")
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    protected void onError(int errorCode, String errorMsg, String url, String postParams) {
                        if (listener != null) {
                            listener.onResult(-100, "授权登录异常");
                        }
                    }

                    @Override
                    protected void onNext(BaseDataV2 result) {
                        if (listener != null) {
                            // Only error code 0 in the affirm reply counts as success; other codes
                            // are passed on with -100 as "[code]message".
                            if (result.getErrorCode() == 0) {
                                listener.onResult(0, "登录授权成功");
                            } else {
                                listener.onResult(-100, "[" + result.getErrorCode() + "]" + result.getErrorMessage());
                            }
                        }
                    }
                });
    }

    /**
     * 取消授权，通知监听器
     */
    private void notifyCancelled() {
        if (listener != null) {
            // Cancelling sends nothing to the server; it only reports -102.
            listener.onResult(-102, "用户取消授权");
        }
    }

    /**
     * 设置扫码 token
     * @param token 扫码授权凭证
     */
    public void setToken(String token) {
        // The stored token is reused by both requests until it is replaced.
        this.token = token;
    }
}
