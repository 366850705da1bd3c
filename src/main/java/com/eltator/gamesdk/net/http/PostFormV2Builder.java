/*
 * Collects a form POST for the v2 API and turns it into a RequestCall with no tag, headers or
 * loading dialog. On the first addParams or build() call, the map is seeded with the v2 listener's
 * common parameters, requested with or without device information according to devInfo. If no
 * listener is installed, the map starts empty.
 */
package com.eltator.gamesdk.net.http;

import com.eltator.gamesdk.okhttp3.OkHttpManger;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Form POST of the v2 API: the common parameters come from the v2 listener (with device information
 * when asked for). setEncrypt(true) sends it through the encrypting client.
 */
public class PostFormV2Builder {
    private final boolean devInfo;
    private String url;
    private boolean encrypt;
    private Map<String, String> params;

    PostFormV2Builder(boolean devInfo) {
        this.devInfo = devInfo;
    }

    public PostFormV2Builder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormV2Builder setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
        return this;
    }

    private void initParams() {
        params = new IdentityHashMap<>();
        TwHttpUtils.OnCommonParamsListener listener = TwHttpUtils.getInstance().getOnCommonParamsListener();
        if (listener != null) {
            params.putAll(listener.getCommonParams(devInfo));
        }
    }

    public PostFormV2Builder addParams(String key, String val) {
        if (params == null) {
            initParams();
        }
        params.put(key, val);
        return this;
    }

    public RequestCall build() {
        if (params == null) {
            initParams();
        }
        // The encrypt flag selects the encrypting OkHttp client inside RequestCall.execute().
        return new RequestCall(new TwHttpRequest(url, null, params, null, OkHttpManger.PostMethod, encrypt), null, null);
    }
}
