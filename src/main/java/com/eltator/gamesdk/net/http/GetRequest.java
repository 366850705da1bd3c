/*
 * Builds a RequestCall for a request whose parameters go into the query string. The stored url,
 * tag, parameters and headers are wrapped in a TwHttpRequest with encryption off and no loading
 * dialog. The method defaults to OkHttpManger.GetMethod, and setMethod can change it before
 * build().
 */
package com.eltator.gamesdk.net.http;

import com.eltator.gamesdk.okhttp3.OkHttpManger;

import java.util.Map;

/**
 * A request sent with its parameters in the query string.
 */
public class GetRequest {
    private final String url;
    private final Object tag;
    private final Map<String, String> params;
    private final Map<String, String> headers;
    private int method = OkHttpManger.GetMethod;

    public GetRequest(String url, Object tag, Map<String, String> params, String queryString, Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
    }

    public GetRequest setMethod(int method) {
        this.method = method;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(new TwHttpRequest(url, tag, params, headers, method, false), null, null);
    }
}
