package com.eltator.gamesdk.net.http;

import android.app.Activity;

import java.util.Map;

/**
 * Base of the request builders: collects url, tag, parameters and headers, and whether a loading
 * dialog shows while the request runs. build() hands them to a RequestCall.
 */
public abstract class TwHttpRequestBuilder {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected boolean isShowprogressDia;
    protected Activity mActivity;
    protected String diaMsg;

    public abstract RequestCall build();

    public abstract TwHttpRequestBuilder addDo(String mDo);

    public abstract TwHttpRequestBuilder addMapParams(Map<String, String> mMap);

    public abstract TwHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity activity);

    public abstract TwHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity activity, String tip);

    public abstract TwHttpRequestBuilder removeParams(String key);

    public abstract TwHttpRequestBuilder addHeader(String key, String val);

    public abstract TwHttpRequestBuilder addParams(String key, String val);

    public abstract TwHttpRequestBuilder headers(Map<String, String> headers);

    public abstract TwHttpRequestBuilder params(Map<String, String> params);

    public abstract TwHttpRequestBuilder tag(Object tag);

    public abstract TwHttpRequestBuilder url(String url);
}
