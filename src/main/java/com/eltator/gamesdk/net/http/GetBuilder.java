/*
 * Collects query parameters and headers for a GET request and turns them into a RequestCall. The
 * first addDo, addParams or addMapParams call fills the map with a signed set of common fields
 * (app id, time, device and channel data) before adding its own entry. The URL must be set before
 * that first call, because the signature choice reads it. build joins whatever map is present into
 * a query string.
 */
package com.eltator.gamesdk.net.http;

import android.app.Activity;

import com.eltator.gamesdk.internal.MD5;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.okhttp3.OkHttpManger;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.CommonFunctionUtils;
import com.eltator.gamesdk.utils.SystemUtil;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

public class GetBuilder extends TwHttpRequestBuilder {

    @Override
    public RequestCall build() {
        String request = "";
        if (params != null)
            request = appendParams(params);
        return new GetRequest(url, tag, params, request, headers).setMethod(OkHttpManger.GetMethod)
                .build();
    }

    /**
     * Joins entries as key=value pairs separated by &, inserting values as they are without
     * encoding. For example, do=login and os=android give do=login&os=android, in the map's
     * iteration order rather than insertion order.
     */
    private String appendParams(Map<String, String> mParum) {
        StringBuilder request = new StringBuilder();
        if (mParum != null && !mParum.isEmpty()) {
            Iterator iterator = mParum.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                request.append(key).append("=").append(mParum.get(key)).append("&");
            }
        }
        // drop the trailing "&"
        if (request.length() > 0) {
            request.deleteCharAt(request.length() - 1);
        }
        return request.toString();
    }

    /**
     * The default signature is the MD5 of the app key followed by the current time in
     * milliseconds. For the platform-state URL it is instead the MD5 of app id, time and channel
     * id.
     */
    private void initParams() {
        String appId = TwBaseInfo.gAppId;
        long time = System.currentTimeMillis();
        String sign = MD5.getMD5String(TwBaseInfo.gAppKey+time);
        if (url.equals(BaseService.BASE_PLATFORMSTATE)) {
            sign = MD5.getMD5String(appId + time + TwBaseInfo.gChannelId);
        }
        // IdentityHashMap compares keys by reference. Repeated literal keys share one object and
        // overwrite each other, but an equal key built at runtime becomes a second entry, and both
        // appear in the query.
        params = new IdentityHashMap<>();
        params.put("sign", sign);
        params.put("time", time + "");
        params.put("appid", appId);
        params.put("os", "android");
        params.put("placeid", CommonFunctionUtils.getSiteId(TwBaseInfo.gContext));
        params.put("agent_id", CommonFunctionUtils.getAgentId(TwBaseInfo.gContext));
        params.put("mtype", TwBaseInfo.gChannelId);
        params.put("devicebrand", SystemUtil.getDeviceBrand());
        params.put("model", SystemUtil.getSystemModel());
        params.put("systemversion", SystemUtil.getSystemVersion());
        params.put("mnos", SystemUtil.getNetwordType(TwBaseInfo.gContext) + "");
        params.put("uuid", Util.getDeviceParams(TwBaseInfo.gContext));
    }

    @Override
    public TwHttpRequestBuilder addDo(String mDo) {
        if (params == null) {
            initParams();
        }
        params.put("do", mDo);
        return this;
    }

    @Override
    public TwHttpRequestBuilder addMapParams(Map<String, String> mMap) {
        if (params == null) {
            initParams();
        }
        params.putAll(mMap);
        return this;
    }

    @Override
    public TwHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity activity) {
        this.mActivity = activity;
        this.isShowprogressDia = isShowprogressDia;
        return this;
    }

    @Override
    public TwHttpRequestBuilder removeParams(String key) {
        // Before any parameter call the map is null, so removal does nothing. The key must also be
        // the same String object as the one stored.
        if (params != null)
            params.remove(key);
        return this;
    }

    @Override
    public GetBuilder addHeader(String key, String val) {
        if (headers == null) {
            headers = new IdentityHashMap<>();
        }
        headers.put(key, val);
        return this;
    }

    @Override
    public GetBuilder addParams(String key, String val) {
        if (params == null) {
            initParams();
        }
        params.put(key, val);
        return this;
    }

    @Override
    public TwHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity activity, String tip) {
        this.mActivity = activity;
        this.isShowprogressDia = isShowprogressDia;
        diaMsg = tip;
        return this;
    }

    @Override
    public GetBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    public GetBuilder params(Map<String, String> params) {
        // Replaces the map outright. Calling this after addParams drops the common fields, and
        // calling it first stops later add calls from running initParams.
        this.params = params;
        return this;
    }

    @Override
    public GetBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }
}
