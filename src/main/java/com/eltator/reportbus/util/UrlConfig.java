/*
 * Supplies the step-log and heartbeat URL templates and tags a URL with a request id.
 * createUriConfig replaces both templates through the private constructor, while the public
 * constructor keeps the defaults.
 */
package com.eltator.reportbus.util;

import android.text.TextUtils;

import com.eltator.gamesdk.internal.MD5;
import com.eltator.gamesdk.status.TwBaseInfo;

import java.util.Random;

public class UrlConfig {

    private String traceUrl =
            "http://datahub.example/log.gif?activity=ods_sdk_step_log&uid=%s&user_name=%s&platform=%s";
    private String heartUrl =
            "http://datahub.example/log.gif?activity=ods_sdk_heartbeat_log&uid=%s&user_name=%s&platform=%s";

    public UrlConfig() {
    }

    private UrlConfig(String traceUrl, String heartUrl) {
        this.traceUrl = traceUrl;
        this.heartUrl = heartUrl;
    }

    public String addRequestId(String url) {

        if (TextUtils.isEmpty(url)) {
            return url;
        }

        long time = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder(url);

        // The id is the MD5 of the app key, the current millis and a random value from 0 to 65534,
        // so two calls in the same millisecond still usually differ.
        String request_Id = MD5.getMD5String(TwBaseInfo.gAppKey
                + time + new Random().nextInt(0xFFFF));

        // A url that already mentions requestid anywhere is returned unchanged. Otherwise ? starts
        // a query and & extends one, e.g. a?x=1 becomes a?x=1&requestid=...&requestrole=...
        if (!url.contains("requestid")) {
            if (url.contains("?")) {
                sb.append("&requestid=").append(request_Id).append("&requestrole=").append(TwBaseInfo.requestrole);
            } else {
                sb.append("?requestid=").append(request_Id).append("&requestrole=").append(TwBaseInfo.requestrole);
            }
        }
        return sb.toString();
    }

    public static UrlConfig createUriConfig(String url, String heartUrl) {
        return new UrlConfig(url, heartUrl);
    }

    public String getHeartUrl() {
        return heartUrl;
    }

    public String getTraceUrl() {
        return traceUrl;
    }
}
