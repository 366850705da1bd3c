/*
 * OkHttp interceptor that resends a request to alternative hosts when the first attempt throws or
 * its response fails a request-id echo check. It reads the request id from the request, either
 * from the requestid query parameter or from a request_id form-body field. It then reads the same
 * key from the JSON response. While no response exists or the ids differ, it tries the next entry
 * from BaseService.getUrlList(url), changing only scheme and host. Every response body it reads is
 * buffered and reattached, so the Response it returns can still be read downstream.
 */
package com.eltator.data;

import android.text.TextUtils;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class DomainSwitchInterceptor implements Interceptor {
    private final String logTag = "DomainInterceptor";//日志TAG
    public List<String> backupUrls = new ArrayList<>();//备用域名

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        Response originalResponse = proceedSafely(chain, originalRequest);//先按原域名请求，异常时为null
        // A 405 is returned as is, with no body read and no host switching.
        if(originalResponse != null && originalResponse.code() == 405) return originalResponse;//405 直接返回

        String url = originalRequest.url().toString();//请求的URL

        LogUtil.e(logTag,"当前请求的URL = " + url);
        // Key choice example: ".../pay?requestid=abc" keeps "requestid" and reads it from the
        // query; a URL without it uses "request_id" read from the body.
        String key = "requestid";
        if(!url.contains(key)) key = "request_id";

        // The size of the alternative-URL list caps the retries; zero means the first response is
        // returned even if the ids do not match.
        int urlCount = BaseService.getUrlList(url).size();
        LogUtil.e(logTag,"\u5907\u7528\u57df\u540d\u5927\u5c0f = " + urlCount);

        String requestId = extractRequestId(originalRequest, key);
        LogUtil.e(logTag,"request Id key 为 = " + key);
        LogUtil.e(logTag,"请求的" + key + " = " + requestId);

        String response_requestId = "";

        if(originalResponse != null && originalResponse.body() != null){
            ResponseBody body = originalResponse.body();
            // bytes() consumes the body stream, so a new body is built from the same bytes.
            // Without it the caller would receive an already-read body.
            byte[] bytes = body.bytes();
            String json = new String(bytes);
            LogUtil.e(logTag, "normal request_id for json:" + json);
            response_requestId = JsonUtils.getValue(json, key);
            ResponseBody body1 = ResponseBody.create(originalResponse.body().contentType(), bytes);
            originalResponse = originalResponse.newBuilder().body(body1).build();
        }

        // For URLs containing an ip or ipv6 scheme prefix, the response id is forced equal, so
        // only a failed request (null response) triggers switching.
        if(url.contains("https://ip") || url.contains("http://ip") || url.contains("https://ipv6") || url.contains("http://ipv6")){
            response_requestId = requestId;
        }
        // Stops at the first attempt whose response id is non-empty and equals the request id, or
        // after urlCount attempts. Example: urlCount 3, original mismatched, attempt i=0 matches,
        // so there is one switch.
        for (int i = 0; i < urlCount && (originalResponse == null || //当原链接请求异常等情况
                TextUtils.isEmpty(response_requestId) || !requestId.equals(response_requestId)); i++) {
            //当 request id 校验不通过时，进行域名切换；
            // 当是 ip 直连的链接则跳过域名切换；
            LogUtil.e(logTag, "DomainInterceptor:Request is not successful - " + i);
            //获取新的请求
            Request.Builder builder = originalRequest.newBuilder();
            HttpUrl newRequestHost = switchDomainUrl(originalRequest, i);

            try {
                Request newRequest = builder.url(newRequestHost).build();
                Response response = chain.proceed(newRequest);
                byte[] bytes = response.body().bytes();
                String json = new String(bytes);
                LogUtil.e(logTag, "httpUrl.toString() = :" + newRequestHost.toString());
                LogUtil.e(logTag, "request_id for json:" + json);
                response_requestId = JsonUtils.getValue(json, key);
                if (url.contains("https://ip") || url.contains("http://ip") || url.contains("https://ipv6") || url.contains("http://ipv6")) {
                    response_requestId = requestId;
                }

                //注意，不处理response response.close()将导致： A connection leak will occur when response bodies are not closed
                ResponseBody body = ResponseBody.create(response.body().contentType(), bytes);
                originalResponse = response.newBuilder().body(body).build();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        // If every attempt threw, the original request is sent once more outside any catch, so its
        // exception reaches the caller.
        if(originalResponse == null){
            return chain.proceed(originalRequest);//原请求不变，直接返回结果用于输出协议异常等
        }else {
            return originalResponse;
        }
    }

    /**
     * 执行请求，异常时返回 null
     * @param chain
     * @param originalRequest
     * @return
     */
    private Response proceedSafely(Chain chain, Request originalRequest) {
        Response originalResponse = null;//用于异常时已经完成的请求
        try {
            originalResponse = chain.proceed(originalRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return originalResponse;
    }

    /**
     * 从request中提取request id
     * @param request
     * @param key
     * @return
     */
    private String extractRequestId(Request request, String key) {
        try {
        String requestId = "";
        if("request_id".equals(key)) {
            RequestBody requestBody = request.body();
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            Charset charset = StandardCharsets.UTF_8;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(StandardCharsets.UTF_8);
            }
            String requestBodyString = buffer.readString(charset);
            requestId = requestBodyString.substring(requestBodyString.indexOf("request_id="));
            int end = requestId.indexOf("&");
            requestId = end > 11 ? requestId.substring("request_id=".length(), end) : requestId.substring("request_id=".length());
        } else {
            String requestUrl = request.url().toString();
            String[] parts = requestUrl.split("\\?");
            if(parts.length > 1) {
                String[] params = parts[1].split("&");
                for (int i = 0; i < params.length; i++) {
                    if(params[i].contains("requestid")) {
                        requestId = params[i].split("=")[1];
                        break;
                    }
                }
            }
        }

        return requestId;
        } catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 切换请求域名
     */
    private HttpUrl switchDomainUrl(Request request, int index) {
        HttpUrl httpUrl = request.url();
        String oldSegment = (String) request.tag();
        LogUtil.e(logTag, "DomainInterceptor:默认的域名失效的链接为 - " + request.url().toString());
        HttpUrl newRequestHost = null;
        try {
          String newUrl = (String) BaseService.getUrlList(request.url().toString()).get(index);
          URL url = new URL(newUrl);
          URI t = url.toURI();
          newRequestHost = httpUrl.newBuilder()
                  .scheme(t.getScheme())
                  .host(t.getHost())
                  .build();

          LogUtil.e(logTag, "DomainInterceptor:域名切换的链接为 - " + newRequestHost.url().toString());
      }catch (Exception e){
          e.printStackTrace();
      }
      return newRequestHost == null ? httpUrl : newRequestHost;
    }
}
