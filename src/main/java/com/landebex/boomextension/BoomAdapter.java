/*
 * Decorator that enriches the JSON body of each request before delegating to another BoomRequest.
 * For the "/api/log/check" action it adds the game, platform, channel, agent, place and SDK
 * version fields from SDKParam, plus sdk_id 1. Every action also gets "time". The body is changed
 * in place and then forwarded with the same host, action and callback.
 */
package com.landebex.boomextension;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.landebex.boom.BoomRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class BoomAdapter implements BoomRequest {

    private BoomRequest boomRequest;

    private Context context;

    private BroadcastReceiver broadcastReceiver = null;

    private SDKParam sdkParam;

    public BoomAdapter(Context context, BoomRequest boomRequest, SDKParam sdkParam) {
        this.context = context;
        this.boomRequest = boomRequest;
        this.sdkParam = sdkParam;
    }

    @Override
    public void onRequest(String host, String action, JSONObject body, BoomRequestCallBack boomRequestCallBack) {
        try {
            if (action.equals("/api/log/check")) {
                body.put("game_id", sdkParam.getGameId());
                body.put("platform_id",sdkParam.getPlatformId());
                body.put("channel", sdkParam.getChannel());
                body.put("agent_id",sdkParam.getAgentId());
                body.put("place_id",sdkParam.getPlaceId());
                body.put("sdk_version", sdkParam.getSdkVersion());
                body.put("sdk_id",  1);
            }
            // Unix seconds as a string by integer division, e.g. 12345678 ms gives "12345".
            body.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        } catch (JSONException e) {
            // The exception is only printed, and the request is still forwarded with whatever
            // fields were added before the failure.
            e.printStackTrace();
        }
        boomRequest.onRequest(host, action, body, boomRequestCallBack);
    }
}
