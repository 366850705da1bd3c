/*
 * OkHttp interceptor that replaces each request body with an encoded form. The form is a fixed
 * 16-character key, then the MD5 string of the plaintext, then the SecurityUtils.nativeAes output
 * made with that key and mode 0. encryptString builds the same form for any string;
 * ResponseDecryptInterceptor reads responses laid out with the key first.
 */
package com.eltator.data;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import com.mrljdx.security.SecurityUtils;
import com.eltator.gamesdk.internal.MD5;
import com.eltator.gamesdk.utils.LogUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class RequestEncryptInterceptor implements Interceptor {


    public String encryptString(String originStr) {
        LogUtil.e("原串 2 = " + originStr);

        String nativeAes = SecurityUtils.nativeAes(originStr, "abcdefghijklmnop", 0);
        nativeAes = "abcdefghijklmnop" + MD5.getMD5String(originStr) + nativeAes;
        LogUtil.e("拦截处理后请求字符串 2 = " + nativeAes);
        return nativeAes;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        RequestBody requestBody = request.body();
        Buffer buffer = new Buffer();
        // A failed writeTo is only logged; whatever reached the buffer, possibly nothing, is still
        // encoded and sent.
        try {
            requestBody.writeTo(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Charset charset = StandardCharsets.UTF_8;
        MediaType contentType = requestBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(StandardCharsets.UTF_8);
        }
        String requestBodyString = buffer.readString(charset);
        String nativeAes = SecurityUtils.nativeAes(requestBodyString, "abcdefghijklmnop", 0);

        nativeAes = "abcdefghijklmnop" + MD5.getMD5String(requestBodyString) + nativeAes;

        LogUtil.e("拦截处理后请求字符串 = " + nativeAes);


        // post() makes the rebuilt request a POST whatever the original method was, with the
        // original content type kept.
        Request newRequest = request.newBuilder().post(RequestBody.create(contentType, nativeAes)).build();


        return chain.proceed(newRequest);
    }



}
