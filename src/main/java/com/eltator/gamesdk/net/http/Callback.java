/*
 * Parses responses into BaseData results and splits them by ret: 1 goes to onNext, and anything
 * else goes to onError and both onErrorData hooks. When the error field is -7, it also starts a
 * background re-login from stored credentials and, if that succeeds, requests a new token; the
 * original request is not repeated. Exceptions during handling become a -306 error whose message
 * names the request's do parameter. Both transport failures and these exceptions are recorded as
 * analytics events.
 */
package com.eltator.gamesdk.net.http;

import com.landebex.boom.Boom;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.model.GetTokenResult;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.CommonFunctionUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TWEncryptUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Type;

import org.json.JSONObject;

public abstract class Callback<T extends BaseData> extends CommomCallBack {
    private final Type mType;

    public Callback(Type type) {
        this.mType = type;
    }

    public static String getExceptionText(Exception e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        return sw.toString();
    }

    /**
     * Reads the saved account and password from shared preferences and posts a login. A stored
     * password of exactly 32 characters is sent with type 2, and any other length with type 1.
     * Only an error code of 0 updates the session and continues to the token step; login errors
     * are ignored.
     */
    private void loginBack() {
        String username = (String) SPUtils.get(TwBaseInfo.gContext, "eltator_account", "");
        String password = (String) SPUtils.get(TwBaseInfo.gContext, "eltator_password", "");
        int type = password.length() == 32 ? 2 : 1;

        TwHttpUtils.getInstance().postBASE_URL().addDo("login").addParams("uname", username).addParams("pwd", password).addParams("type", "" + type).build()
                .execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {

                    @Override
                    public void onNext(LoginInfoBean result) {
                        if (result.getErrorCode() == 0) {
                            ToastUtils.toastShow(TwBaseInfo.gContext, "已重新登录链接");
                            TwBaseInfo.gSessionObj.setInfoBean(TwBaseInfo.gContext, result);
                            onLoginResult(result);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, String url, String parms) {

                    }
                });
    }

    /**
     * Builds the extension JSON from the refreshed session name and session id plus device, agent
     * and site data, then signs the token request. The signed text joins labels and values with no
     * separators and appends the app key, e.g. appID=7channelID=3extension={...} followed by the
     * key. Its lowercase MD5 is sent as sign.
     */
    private void onLoginResult(LoginInfoBean loginInfoBean) {
        String agentId = CommonFunctionUtils.getAgentId(TwBaseInfo.gContext);
        String siteId = CommonFunctionUtils.getSiteId(TwBaseInfo.gContext);
        String deviceParams = Util.getDeviceParams(TwBaseInfo.gContext);
        String eltatorLoginParam = getEltatorLoginParam(TwBaseInfo.gSessionObj.getUname(), TwBaseInfo.gSessionObj.getSessionid(), deviceParams, agentId, siteId);
        String channelID = TwBaseInfo.gChannelId;

        StringBuilder pkBuilder = new StringBuilder();
        pkBuilder.append("appID=").append(TwBaseInfo.gAppId + "").append("channelID=").append(channelID).append("extension=").append(eltatorLoginParam).append(TwBaseInfo.gAppKey);
        String licence = TWEncryptUtils.md5(pkBuilder.toString()).toLowerCase();

        TwHttpUtils.getInstance().postURL_GETTOKEN().addParams("appID", TwBaseInfo.gAppId + "").addParams("channelID", channelID).addParams("extension", eltatorLoginParam).addParams("sign", licence).build()
                .execute(new BaseCallback<GetTokenResult>(GetTokenResult.class) {

                    @Override
                    public void onNext(GetTokenResult loginResult) {
                        loginResult.getErrorCode();
                    }

                    @Override
                    public void onError(int ret, String msg, String url, String content) {

                    }
                });
    }

    @Override
    public void onFailure(int i, String s) {
        // onError runs before the analytics event is created, so the subclass hears of the failure
        // even if event recording throws.
        onError(i, s);
        Boom.create("net_analysis_error")
                .message(s)
                .put("ret", i)
                .status(false)
                .endEvent();

    }

    @Override
    public void onSucceed(String data, String url, TwHttpRequest twHttpRequest) {
        try {

            T result = (T) JsonUtils.fromJson(data, mType);
            Temp.cancelDialogForLoading();
            if (result == null) {
                onError(-306, "数据解析失败" + ", url = " + url);
            } else {
                if (result.getRet() == 1) {
                    onNext(result);
                } else {
                    // The re-login runs asynchronously, and onError for this request is still
                    // called right away.
                    if (result.getError() == -7) {
                        loginBack();
                    }
                    onError(result.getRet(), result.getMsg());
                    onErrorData(result.getRet(), result.getMsg(), url, twHttpRequest.mParameters);
                    onErrorData(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // For example, an exception with message x on a request whose do is login gives the
            // text 请求数据失败:x;login.
            String e1 = "请求数据失败" + ":" + e.getMessage() + ";";
            if (twHttpRequest.params.containsKey("do")) {
                String method = twHttpRequest.params.get("do");
                e1 = e1 + method;
            }
            onError(-306, e1);
            onErrorData(-306, "请求数据失败:" + e.getMessage(), url, twHttpRequest.mParameters);
            Boom.create("net_analysis_error")
                    .message(getExceptionText(e))
                    .put("parameters", twHttpRequest.mParameters)
                    .put("data", data)
                    .status(false)
                    .put("url", url)
                    .endEvent();
        }
    }

    /**
     * Empty hook that receives the whole failed result. It runs after the four-argument
     * onErrorData.
     */
    public void onErrorData(T result) {

    }

    /**
     * 这个方法在有错误的时候onError仍然会回调。
     */
    public void onErrorData(int errorCode, String errorMsg, String url, String parms) {

    }

    /**
     * Builds the extension JSON, with platflag always set to "1". If a put throws, the exception
     * is printed and the partly filled object is still returned.
     */
    private String getEltatorLoginParam(String openId, String token, String uuid, String agentId, String siteId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("openid", openId);
            jsonObject.put("sessionid", token);
            jsonObject.put("uuid", uuid);
            jsonObject.put("agent_id", agentId);
            jsonObject.put("site_id", siteId);
            jsonObject.put("platflag", "1");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    protected abstract void onNext(T result);

    protected abstract void onError(int ret, String msg);

    public Type getmType() {
        return mType;
    }
}
