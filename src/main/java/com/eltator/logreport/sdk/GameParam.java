/*
 * Supplies the parameter map that ReportBus attaches to reports. The first call fills it from SDK
 * settings, manifest metadata, channel and site ids, signing-certificate digests and app version
 * info. Every later call returns the same map with only request_id replaced.
 */
package com.eltator.logreport.sdk;

import android.content.Context;

import com.eltator.gamesdk.TwVersion;
import com.eltator.gamesdk.internal.MD5;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.CommonFunctionUtils;
import com.eltator.gamesdk.utils.GetSingInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TWHttpUtils;
import com.eltator.reportbus.DeviceParam;
import com.eltator.reportbus.IGameParam;
import com.eltator.reportbus.Inspector;

import java.util.HashMap;
import java.util.Random;

public class GameParam implements IGameParam
{
    /**
     * Built on the first call and then reused, so callers all share this one map object.
     */
    private HashMap<String, String> gameParams;

    @Override
    public HashMap<String, String> getGameParams() {
        if (gameParams != null) {
            // Changes on every call: MD5 of the app key, current millis and a
            // random number from 0 to 65534. For example, key "k", time 1000 and random 7 hash
            // "k10007".
            gameParams.put("request_id", MD5.getMD5String(TwBaseInfo.gAppKey + System.currentTimeMillis() + new Random().nextInt(0xffff)));
            return gameParams;
        }
        // The context comes from ReportBus's Inspector application, not from a caller.
        Context context = Inspector.getInspector().getApplication();
        gameParams = new HashMap<>();
        gameParams.put("appid", TwBaseInfo.gAppId);
        gameParams.put("app_key", TwBaseInfo.gAppKey);
        // kdVersion and sdk_version both hold the SDK version name.
        gameParams.put("kdVersion", TwVersion.getVersionName());
        gameParams.put("sdk_version", TwVersion.getVersionName());
        gameParams.put("sdk_version_code", String.valueOf(TwVersion.getVersionCode()));
        gameParams.put("mtype", String.valueOf(TWHttpUtils.getIntFromMateData(context, "ELTATOR_CHANNELID")));
        gameParams.put("agent_id", CommonFunctionUtils.getAgentId(context));
        gameParams.put("placeid", CommonFunctionUtils.getSiteId(context));
        gameParams.put("assets_agent_id", CommonFunctionUtils.getAssetsAgentId(context));
        gameParams.put("assets_placeid", CommonFunctionUtils.getAssetsSiteId(context));
        //签名信息
        gameParams.put("signatureMD5", GetSingInfoUtils.signatureMD5(context));
        gameParams.put("signatureSHA1", GetSingInfoUtils.signatureSHA1(context));
        gameParams.put("signatureSHA256", GetSingInfoUtils.signatureSHA256(context));
        gameParams.put("os", DeviceParam.getOs());
        String version = DeviceParam.getAppVersionName();
        // version and app_version both hold the host app's version name.
        gameParams.put("version", version);
        gameParams.put("app_version", version);
        gameParams.put("app_version_code", DeviceParam.getAppVersionCode());
        gameParams.put("trace_id", TwHttpUtils.getInstance().getTraceId());
        // This is an empty string when no media site id has been stored.
        gameParams.put("media_site_id", (String) SPUtils.get(context, SPUtils.MEDIA_SITE_ID, ""));
        // Uses the same request_id formula as the reuse path above.
        gameParams.put("request_id", MD5.getMD5String(TwBaseInfo.gAppKey + System.currentTimeMillis() + new Random().nextInt(0xffff)));
        return gameParams;
    }
}
