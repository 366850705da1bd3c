/*
 * Freezes one request. The form string is computed once in the constructor from params, and
 * toOkHttpRequest() turns the stored pieces into an OkHttp Request. For GET the form string goes
 * into the query; otherwise it goes into a form-encoded body. paramsBean wraps the same map for
 * readers.
 */
package com.eltator.gamesdk.net.http;

import com.eltator.gamesdk.okhttp3.OkHttpManger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One request as built: url, parameters (with "do" on the old API and request_id on the new one),
 * headers, method, and whether it goes through the encrypting client. mParameters is the form
 * string that is sent.
 */
public class TwHttpRequest {
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    public final String url;
    public final Object tag;
    public final Map<String, String> params;
    public final Map<String, String> headers;
    public final int method;
    public final boolean encrypt;
    public final String mParameters;
    public final ParamsBean paramsBean;

    public TwHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers,
                         int method, boolean encrypt) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.method = method;
        this.encrypt = encrypt;
        // The form string is encoded once here, so entries changed in the map afterwards do not
        // appear in what is sent.
        this.mParameters = encode(params);
        this.paramsBean = new ParamsBean(params);
    }

    /**
     * The parameters as a form string, "k=v&k2=v2", values URL-encoded.
     */
    public String getParameters() {
        return mParameters;
    }

    /**
     * Keys go in as given, values are UTF-8 URL-encoded, and null values become empty; for
     * example, {name=a b, pwd=null} gives "name=a+b&pwd=" in the map's iteration order.
     */
    static String encode(Map<String, String> params) {
        StringBuilder form = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            try {
                String value = entry.getValue() == null ? "" : entry.getValue();
                form.append(entry.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch is not expected to be
                // reached.
                throw new IllegalStateException(e);
            }
        }
        return form.toString();
    }

    public Request toOkHttpRequest() {
        Request.Builder builder = new Request.Builder();
        if (method == OkHttpManger.GetMethod) {
            builder.url(mParameters.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + mParameters).get();
        } else {
            builder.url(url).post(RequestBody.create(FORM, mParameters));
        }
        // Only String tags are attached to the OkHttp request; other tag objects stay on this
        // object alone.
        if (tag instanceof String) {
            builder.tag(tag);
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        return builder.build();
    }

    /**
     * The sent parameters, as read back by the native-call paths.
     */
    public static class ParamsBean {
        private final Map<String, String> params;

        ParamsBean(Map<String, String> params) {
            this.params = params;
        }

        public Map<String, String> getParams() {
            return params;
        }
    }
}
