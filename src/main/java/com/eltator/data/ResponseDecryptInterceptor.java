/*
 * OkHttp interceptor that decodes 200 responses. The first 16 characters are taken as the key,
 * characters 16 to 47 are skipped, and the text from index 48 is passed to SecurityUtils.nativeAes
 * with mode 1 (the request side uses 0). Other status codes pass through untouched. decryptString
 * runs the same steps without the fallback, so its exceptions reach the caller.
 */
package com.eltator.data;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.mrljdx.security.SecurityUtils;
import com.eltator.gamesdk.utils.LogUtil;

import java.io.IOException;

import org.json.JSONObject;

public class ResponseDecryptInterceptor implements Interceptor {


    public String decryptString(String originStr) {
        LogUtil.e("拦截结果字符串 = " + originStr);
        // Example: a 60-character body gives key = characters 0 to 15 and cipher text = characters
        // 48 to 59. A body shorter than 48 characters makes substring throw.
        String key = originStr.substring(0, 16);
        String bString = originStr.substring(48);
        LogUtil.e("待解密字符串 = " + bString);
        String aes = SecurityUtils.nativeAes(bString, key, 1);
        LogUtil.e("拦截结果解密后数据 = " + aes);

        return aes;

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (response.code() == 200) {
            ResponseBody body = response.body();
            MediaType mediaType = body.contentType();
            // bytes() consumes the body stream, so every branch below rebuilds the response with a
            // new body.
            byte[] bytes = body.bytes();
            String originStr = new String(bytes);
            LogUtil.e("拦截结果字符串 = " + originStr);
            try {
                String key = originStr.substring(0, 16);
                String bString = originStr.substring(48);
                LogUtil.e("待解密字符串 = " + bString);
                String aes = SecurityUtils.nativeAes(bString, key, 1);
                LogUtil.e("拦截结果解密后数据 = " + aes);

                // 解密结果不是JSON时，使用原始数据
                try {
                    // The JSONObject constructor is used only as a check: a result that is not a
                    // JSON object, JSON arrays included, is replaced by the undecoded text.
                    new JSONObject(aes);
                } catch (Exception e) {
                    e.printStackTrace();
                    aes = originStr;
                }

                response = response.newBuilder()
                        .body(ResponseBody.create(mediaType, aes))
                        .build();
            } catch (Exception e) {
                response = response.newBuilder()
                        .body(ResponseBody.create(mediaType, originStr))
                        .build();
            }
        }
        return response;
    }
}
