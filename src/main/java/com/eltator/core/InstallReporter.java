/*
 * Sends two one-time reports per installation and records each success in shared preferences, so
 * later calls return early. reportSimulator posts the preset des_data value to the simulator
 * endpoint. reportInstall collects the device environment, encrypts it and posts an install event
 * to the log endpoint. Both skip the request when offline, and a failed request leaves its flag
 * unset, so the next call tries again.
 */
package com.eltator.core;

import android.content.Context;
import android.text.TextUtils;

import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.PostFormBuilder;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.SafeLibUtil;
import com.eltator.gamesdk.utils.TWRSAUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class InstallReporter {

    private static InstallReporter instance;

    private InstallReporter() {
    }

    public static InstallReporter getInstance() {
        if (instance == null) {
            instance = new InstallReporter();
        }
        return instance;
    }

    public void reportSimulator(Context context) {
        if (TextUtils.isEmpty(TwBaseInfo.gDes)) {
            return;
        }
        // Prefixing an empty string converts the returned object to a String; only the exact value
        // stored in onNext below stops the report.
        String mSimulator = "" + SPUtils.get(context, "SIMULATOR", "");
        if (mSimulator.equals("SIMULATOR")) {
            return;
        }
        if (!Util.isNetworkConnected(context)) {
            return;
        }

        TwHttpUtils.getInstance().post().url(BaseService.SIMULATOR()).addParams("des_data", TwBaseInfo.gDes)
                .build().execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData result) {
                        SPUtils.put(context, "SIMULATOR", "SIMULATOR");
                    }

                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                    }
                });
    }

    public void reportInstall(Context context) {
        // The flag key includes the app id, so each app id has its own install flag; only the
        // stored value "yes" counts as already reported.
        if ("yes".equals(SPUtils.get(context, "tanwanflag" + TwBaseInfo.gAppId, "no")+"")) {
            return;
        }
        if (!Util.isNetworkConnected(context)) {
            return;
        }

        JSONObject jsonObject = SafeLibUtil.env(context);
        String des_data = null;
        if (jsonObject != null) {
            // The virtual entry is removed before encryption, so it is never part of the uploaded
            // payload.
            jsonObject.remove("virtual");
            des_data = TWRSAUtils.encryptWithDefault(jsonObject.toString());
        }

        PostFormBuilder builder = TwHttpUtils.getInstance().post();
        builder.url(BaseService.ANDROID_LOG).addDo("install").addParams("action", "install");
        // When the environment is null or encryption yields an empty string, the install event is
        // still sent, just without des_data.
        if (!TextUtils.isEmpty(des_data)) {
            try {
                builder.addParams("des_data", URLEncoder.encode(des_data,"utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        builder.build().execute(new Callback<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData result) {
                SPUtils.put(context, "tanwanflag" + TwBaseInfo.gAppId, "yes");
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
            }

            @Override
            public void onErrorData(int errorCode, String errorMsg, String url, String mParameters){
                // Besides the default handling, request failures are forwarded to the log reporter
                // under code 101, together with the url and parameters.
                super.onErrorData(errorCode, errorMsg, url, mParameters);
                LogReportUtils.getDefault().onLoginErrorReport(101, errorCode, errorMsg, url, mParameters);
            }
        });
    }
}
