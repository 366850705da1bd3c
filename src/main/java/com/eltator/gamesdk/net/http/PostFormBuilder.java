/*
 * Collects a form POST for the old API and turns it into an unencrypted RequestCall. The parameter
 * map is created lazily: the first call to addParams, addDo, addMapParams or build() fills it with
 * the old listener's common parameters, and later additions overwrite or extend them. Calling
 * params() first skips that step, so the supplied map is sent without the common parameters.
 */
package com.eltator.gamesdk.net.http;

import android.app.Activity;

import com.eltator.gamesdk.okhttp3.OkHttpManger;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Form POST of the old API: the common parameters come from the old-style listener (camelCase names
 * and a sign), the request is sent in plain text.
 */
public class PostFormBuilder extends TwHttpRequestBuilder {

    private void initParams() {
        // IdentityHashMap compares keys by reference, so two equal keys held in different String
        // objects both stay in the map and are both sent.
        params = new IdentityHashMap<>();
        TwHttpUtils.OnCommonParamsListener listener = TwHttpUtils.getInstance().getOnOldCommonParamsListener();
        if (listener != null) {
            params.putAll(listener.getCommonParams(true));
        }
    }

    @Override
    public RequestCall build() {
        if (params == null) {
            initParams();
        }
        // The Activity is passed only when a dialog was asked for; otherwise RequestCall shows no
        // dialog.
        return new RequestCall(new TwHttpRequest(url, tag, params, headers, OkHttpManger.PostMethod, false),
                isShowprogressDia ? mActivity : null, diaMsg);
    }

    @Override
    public PostFormBuilder addDo(String mDo) {
        return addParams("do", mDo);
    }

    @Override
    public PostFormBuilder addMapParams(Map<String, String> mMap) {
        if (params == null) {
            initParams();
        }
        params.putAll(mMap);
        return this;
    }

    @Override
    public PostFormBuilder isShowprogressDia(boolean isShowprogressDia, Activity activity) {
        this.mActivity = activity;
        this.isShowprogressDia = isShowprogressDia;
        return this;
    }

    @Override
    public PostFormBuilder isShowprogressDia(boolean isShowprogressDia, Activity activity, String tip) {
        // The tip is stored even when isShowprogressDia is false, but build() ignores it in that
        // case.
        diaMsg = tip;
        return isShowprogressDia(isShowprogressDia, activity);
    }

    @Override
    public PostFormBuilder removeParams(String key) {
        if (params != null) {
            params.remove(key);
        }
        return this;
    }

    @Override
    public PostFormBuilder addHeader(String key, String val) {
        if (headers == null) {
            headers = new IdentityHashMap<>();
        }
        headers.put(key, val);
        return this;
    }

    @Override
    public PostFormBuilder addParams(String key, String val) {
        if (params == null) {
            initParams();
        }
        params.put(key, val);
        return this;
    }

    @Override
    public PostFormBuilder headers(Map<String, String> headers) {
        // Replaces the whole header map, dropping any headers added earlier with addHeader.
        this.headers = headers;
        return this;
    }

    @Override
    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public PostFormBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }
}
