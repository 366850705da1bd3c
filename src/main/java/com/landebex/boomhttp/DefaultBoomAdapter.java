/*
 * Sends each request as an asynchronous form POST to host+action using OkHttp. The JSON is
 * flattened into a map, every entry becomes a form field, and an MD5 "sign" is added over the
 * key=value pairs plus a fixed suffix. Results go to the callback: 201 means network failure, 202
 * no body, 203 unparsable JSON and 204 a non-200 HTTP status. Otherwise a nonzero server "code" is
 * reported with the raw body, and code 0 goes to onResponse.
 */
package com.landebex.boomhttp;

import android.text.TextUtils;

import com.landebex.boom.BoomRequest;
import com.landebex.boomhttp.utils.HashParamUtils;
import com.landebex.boomhttp.utils.Md5Utils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultBoomAdapter implements BoomRequest {

    private OkHttpClient okHttpClient;


    public DefaultBoomAdapter() {
        this.okHttpClient = new OkHttpClient.Builder().build();
    }

    @Override
    public void onRequest(String host, String action, JSONObject jsonObject, BoomRequestCallBack boomRequestCallBack) {

        Map<String, Object> stringObjectMap = HashParamUtils.toMap(jsonObject.toString());

        StringBuilder stringBuffer = new StringBuilder();
        FormBody.Builder builder = new FormBody.Builder();
        // Every key is sent, but boom_message, data and entries whose string value is empty are
        // left out of the signature. For example {a:1, b:"", c:2} signs "a=1&c=2&" in the map's
        // iteration order. A null value becomes "null", which is not empty, so it is signed.
        for (String key : stringObjectMap.keySet()) {
            builder.add(key, String.valueOf(stringObjectMap.get(key)));
            if (!key.equals("boom_message") && !key.equals("data") && !TextUtils.isEmpty(String.valueOf(stringObjectMap.get(key)))) {
                stringBuffer.append(key).append("=").append(stringObjectMap.get(key)).append("&");
            }
        }
        // Removes the trailing "&" before appending the suffix. If no entry was signed, the
        // builder is empty and substring(0, -1) throws StringIndexOutOfBoundsException.
        String sign = stringBuffer.substring(0, stringBuffer.length() - 1) + "SIGN_KEY_PLACEHOLDER";
        String md5 = Md5Utils.getMD5(sign);

        builder.add("sign", md5);
        RequestBody requestBody = builder.build();
        Request request = new Request.Builder()
                .post(requestBody)
                .url(host + action)
                .build();
        Call call = okHttpClient.newCall(request);
        // enqueue returns immediately, and OkHttp calls these callbacks on its own worker thread,
        // not the caller's thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                boomRequestCallBack.onError(201, e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = "";
                try {
                    ResponseBody responseBody = response.body();
                    if (null != responseBody) {
                        body = responseBody.string();
                    } else {
                        boomRequestCallBack.onError(202, "body is null");
                        return;
                    }
                    // Only HTTP 200 is parsed. Any other status reports 204 with the raw body.
                    if (response.code() == 200) {
                        JSONObject json = new JSONObject(body);
                        // optInt yields 0 when "code" is missing, so a 200 response without a code
                        // is treated as success.
                        int boom_code = json.optInt("code");
                        if (boom_code == 0) {
                            boomRequestCallBack.onResponse(json);
                        } else {
                            boomRequestCallBack.onError(boom_code, body);
                        }
                    } else {
                        boomRequestCallBack.onError(204, body);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    boomRequestCallBack.onError(203, e.getLocalizedMessage());
                }

            }
        });
    }
}
