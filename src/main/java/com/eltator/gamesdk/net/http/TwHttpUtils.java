package com.eltator.gamesdk.net.http;

import com.eltator.gamesdk.net.service.BaseService;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Entry point of the SDK's HTTP requests. The common parameters of each request come from the
 * listeners the SDK installs at start (TWSDK): the v2 listener for postV2(), the old one for post().
 */
public class TwHttpUtils {
    private static final TwHttpUtils INSTANCE = new TwHttpUtils();

    /** One trace id per process, sent with every request. */
    private final String traceId = UUID.randomUUID().toString().replace("-", "");
    private OnCommonParamsListener onCommonParamsListener;
    private OnCommonParamsListener onOldCommonParamsListener;
    private OnBusinessErrorCodeListener onBusinessErrorCodeListener;

    public static TwHttpUtils getInstance() {
        return INSTANCE;
    }

    public PostFormV2Builder postV2() {
        return postV2(true);
    }

    /**
     * @param devInfo whether the device information goes into the common parameters
     */
    public PostFormV2Builder postV2(boolean devInfo) {
        return new PostFormV2Builder(devInfo);
    }

    public PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public PostFormBuilder postBASE_URL() {
        return post().url(BaseService.BASE_URL);
    }

    public PostFormBuilder postDATAS_URL() {
        return post().url(BaseService.DATAS_URL);
    }

    public PostFormBuilder postURL_GETTOKEN() {
        return post().url(BaseService.URL_GETTOKEN);
    }

    /**
     * The v2 common parameters, for pages that call the server themselves.
     */
    public Map<String, String> getCommonParams() {
        return onCommonParamsListener == null ? new IdentityHashMap<String, String>()
                : onCommonParamsListener.getCommonParams(true);
    }

    public String getTraceId() {
        return traceId;
    }

    public void setOnCommonParamsListener(OnCommonParamsListener listener) {
        onCommonParamsListener = listener;
    }

    OnCommonParamsListener getOnCommonParamsListener() {
        return onCommonParamsListener;
    }

    public void setOnOldCommonParamsListener(OnCommonParamsListener listener) {
        onOldCommonParamsListener = listener;
    }

    OnCommonParamsListener getOnOldCommonParamsListener() {
        return onOldCommonParamsListener;
    }

    public void setOnBusinessErrorCodeListener(OnBusinessErrorCodeListener listener) {
        onBusinessErrorCodeListener = listener;
    }

    public OnBusinessErrorCodeListener getOnBusinessErrorCodeListener() {
        return onBusinessErrorCodeListener;
    }

    public interface OnCommonParamsListener {
        Map<String, String> getCommonParams(boolean devInfo);
    }

    public interface OnBusinessErrorCodeListener {
        void onErrorCodeNotice(int code, String message);
    }
}
