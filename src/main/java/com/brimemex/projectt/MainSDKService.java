/*
 * Connects the game's generic SDK hooks to the Eltator TwAPI. Login, logout, payment, user-center,
 * online-service and agreement requests are forwarded to TwAPI, and the hooks this channel does
 * not support are empty or return fixed values. Role and server details arrive as JSON from the
 * game through OnRoleLogin and RecordEvent, are copied into inherited fields by getUserInfo, and
 * are read later by doPay and submitExtendData. Results come back only through the static callback
 * that initEltatorSDK registers, which stores the userId and sends UnitySendMessage calls to the
 * PlatformListener object. That callback also sets up the real-name check that fills
 * mIdentificationResult.
 */
package com.brimemex.projectt;

import android.os.Bundle;
import android.util.Log;

import com.dralanix.uniwebview.ActivitySDKService;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.callback.AuthenticationCallBack;
import com.eltator.gamesdk.net.model.ExtensionBean;
import com.eltator.gamesdk.net.model.TwUser;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class MainSDKService extends SDKService {

    /**
     * The default of 9 is kept only when productName is "Main". Otherwise initSDK replaces it with
     * the ELTATOR_GAME_CHANNEL_ID meta-data, or with 0 when that value is missing or empty.
     */
    public int oneChannelId = 9;
    /**
     * This field is static because the authentication callback is registered inside the static
     * initEltatorSDK. It stays "" until that callback fires, and after that it holds "1" or "0".
     */
    public static String mIdentificationResult = "";   // 实名认证结果

    @Override
    protected String getDeviceUDID() {
        // PlatformHelper passes this empty UDID on unchanged when the getDeviceUDID query is made.
        return "";
    }

    @Override
    protected void initSDK() {
        // ActivitySDKService is set up here with this service, and OnRoleLogin reaches it later
        // through ActivitySDKService.instance.
        new ActivitySDKService().init(this);

        String channelId = ResUtilities.GetAppMetaDataString(SDKService.unity3DActivity, "ELTATOR_GAME_CHANNEL_ID");
        String packageName = ResUtilities.GetResStringByName(SDKService.unity3DActivity,"productName");
        boolean isMain = packageName.equals("Main");
        if (isMain==false) {
            if (channelId == null || channelId.isEmpty()) {
                oneChannelId = 0;
            } else {
                // parseInt throws NumberFormatException on non-numeric meta-data, and initSDK does
                // not catch it. For example, "44" gives oneChannelId 44, which getRechargeGroup
                // later reports as "44".
                oneChannelId = Integer.parseInt(channelId);
            }
        }
    }

    @Override
    protected void doLogin() {
        // This only starts the login flow; the outcome arrives later in onLoginResult of the
        // callback registered by initEltatorSDK.
        TwAPI.getInstance().login(SDKService.unity3DActivity);
    }

    @Override
    protected void doLogout() {
        // onLogoutResult then sends OnSDKLogout with "succeed" to Unity, whatever result code it
        // receives.
        TwAPI.getInstance().logout(SDKService.unity3DActivity);
    }

    @Override
    protected void doPay(String jsonStr) {
        TWPayParams params = new TWPayParams();
        try
        {
            // jsonStr must carry orderSerial, an integer price, productId, productName and roleId.
            // A missing or mistyped key throws JSONException and stops filling params at that key.
            JSONObject jsonObject = new JSONObject(jsonStr);

            // User ID, level, role name and server come from fields set at login and by
            // getUserInfo, while roleId is read from this payment JSON.
            params.setUserId(this.userId);
            params.setCoinNum(100);
            // orderSerial is sent twice, once as the extension and once as the order ID.
            params.setExtension(jsonObject.getString("orderSerial"));
            params.setPrice(jsonObject.getInt("price"));
            params.setProductId(jsonObject.getString("productId"));
            params.setProductName(jsonObject.getString("productName"));
            params.setProductDesc(jsonObject.getString("productName"));
            params.setRoleId(jsonObject.getString("roleId"));
            params.setRoleLevel(this.roleLevel);
            params.setRoleName(this.roleName);
            params.setServerId(String.valueOf(this.serverId));
            params.setServerName(this.serverName);
            params.setOrderID(jsonObject.getString("orderSerial"));
            params.setVip("0");

        } catch (JSONException e) {
            // After a JSON error the trace is printed, and payV2 below still runs with the fields
            // set so far.
            e.printStackTrace();
        }
        // The payment outcome comes back through onPayResult in initEltatorSDK's callback.
        TwAPI.getInstance().payV2(SDKService.unity3DActivity, params);
    }

    @Override
    protected String getChannelName() {
        // The channel name and the channel ID are the same decimal string, for example "9" for the
        // Main build.
        return oneChannelId+"";
    }

    @Override
    public String getChannelId() {
        return oneChannelId+"";
    }

    @Override
    public String GetSubChannelId() {
        return "0";
    }

    @Override
    public String VerifyCellphone() {
        return "";
    }

    @Override
    protected int GetAppLaunchType() {
        return 0;
    }

    @Override
    public String cellphoneTail() {
        return "";
    }

    @Override
    public void ShareContent(int channel, int shareToTimeline, String title, String description, String linkurl, String imagePath, String cardimgurl) {

    }

    @Override
    protected void GotoUpdateAppTaptap() {

    }

    @Override
    public void seeQRCode() {

    }

    @Override
    protected String getRechargeGroup() {
        // Channels 7, 40, 44 and 182 are their own recharge group, and every other channel maps to
        // "2". For example, channel 44 gives "44", while the default 9 or a missing channel 0
        // gives "2".
        int chanId = oneChannelId;
        int mlfong = 2;
        if(chanId == 7 || chanId == 40 || chanId == 44 || chanId == 182)
            mlfong = chanId;
        return String.valueOf(mlfong);
    }

    @Override
    protected void OpenCdkey(String jsonStr) {

    }

    @Override
    protected void OpenActivationCode(String jsonStr) {

    }

    @Override
    protected String isHasIdentification() {
        // PlatformHelper returns this for the isHasIdentification query, so the game sees "" until
        // the real-name callback has run.
        return mIdentificationResult;
    }

    @Override
    protected void OpenIdentification() {

    }

    @Override
    protected void OpenCompliance(String jsonStr) {
        TwAPI.getInstance().showAgreementDialog();
    }

    @Override
    protected void OpenLiveShow(String jsonStr) {

    }

    @Override
    protected void CloseLiveShow() {

    }

    @Override
    protected void ShowLiveShowView() {

    }

    @Override
    protected void HideLiveShow() {

    }

    @Override
    protected void SetLiveShowMute(boolean isEnable) {

    }

    @Override
    protected void OnRoleLogin(String jsonStr) {
        // The role fields are refreshed from the same JSON before ActivitySDKService is notified.
        getUserInfo(jsonStr);
        ActivitySDKService.instance.OnRoleLogin();
    }

    @Override
    protected void OnRoleLogout() {

    }

    @Override
    protected void enterUserCenter() {
        TwAPI.getInstance().showPersonalCenter(SDKService.unity3DActivity);
    }

    @Override
    protected void doAppBBS() {
        TwAPI.getInstance().showOnlineService(SDKService.unity3DActivity);
    }

    @Override
    protected void openHotActivity() {
        TwAPI.getInstance().openHotActivity(SDKService.unity3DActivity);
    }

    @Override
    protected void RecordEvent(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A missing EventName throws JSONException, which is caught below, so nothing is
            // reported for that event.
            String eventname = jsonObject.getString("EventName");
            Log.d("SDKService", eventname);

            // The role and server fields are updated first, so the report sent below carries this
            // event's values.
            getUserInfo(jsonStr);
            Utilities.JsonToMap(jsonObject);

            // Each known event maps to a data type from 1 to 5. For example, "roleLvUp" submits
            // type 4 with the level just read. Any other name is only logged.
            switch (eventname) {
                case "loginGameServerSuccess":
                    submitExtendData(1);
                    break;
                case "roleCreateSuccess":
                    submitExtendData(2);
                    break;
                case "roleLoginSuccess":
                    submitExtendData(3);
                    break;
                case "roleLvUp":
                    submitExtendData(4);
                    break;
                case "roleLogout":
                    submitExtendData(5);
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void FCMPreLogin() {

    }

    @Override
    protected void FCMLogin() {

    }

    @Override
    protected void FCMLogout() {

    }

    /**
     * Each field accepts a camelCase key first and a lowercase key as fallback. Absent keys leave
     * the earlier value in place, so partial JSON updates only what it carries.
     */
    private void getUserInfo(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("roleId")) {
                roleId = jsonObject.getString("roleId");
            } else if (jsonObject.has("roleid")) {
                roleId = jsonObject.getString("roleid");
            }

            if (jsonObject.has("roleName")) {
                roleName = jsonObject.getString("roleName");
            } else if (jsonObject.has("rolename")) {
                roleName = jsonObject.getString("rolename");
            }

            if (jsonObject.has("lv")) {
                roleLevel = jsonObject.getInt("lv");
            } else if (jsonObject.has("level")) {
                // The "level" value is read as a string and parsed, and a non-numeric value throws
                // NumberFormatException, which the JSONException handler does not catch.
                roleLevel = Integer.parseInt(jsonObject.getString("level"));
            }

            if (jsonObject.has("gameServerId")) {
                serverId = jsonObject.getInt("gameServerId");
            } else if (jsonObject.has("serverid")) {
                serverId = jsonObject.getInt("serverid");
            }

            if (jsonObject.has("gameServerName")) {
                serverName = jsonObject.getString("gameServerName");
            } else if (jsonObject.has("servername")) {
                serverName = jsonObject.getString("servername");
            }

            if (jsonObject.has("sex")) {
                roleSex = jsonObject.getInt("sex");
            }

            if (jsonObject.has("profession")) {
                roleProfession = jsonObject.getInt("profession");
            }

        } catch (JSONException e) {
            // A JSONException keeps any fields that were already assigned before it.
            e.printStackTrace();
        }
    }

    /**
     * Builds the report from the stored role and server fields, and fills guild, power, money and
     * VIP details with fixed placeholder values.
     */
    private void submitExtendData(int type) {
        //上报扩展数据
        TWUserExtraData data = new TWUserExtraData();
        data.setDataType(type); //类型
        // parseInt needs userId to hold the numeric ID stored by onLoginResult. Otherwise it
        // throws NumberFormatException, which RecordEvent's JSONException handler does not catch.
        data.setUserID(Integer.parseInt(userId)); //用户唯一ID
        data.setServerPlatform("");
        data.setServerID(serverId+""); //区服ID
        data.setServerName(serverName); //区服名称

        data.setRoleName(roleName); //玩家角色名称
        data.setRoleLevel(roleLevel+""); //玩家角色等级
        data.setRoleID(roleId); //玩家角色 ID
        data.setMoneyNum("0"); //玩家所持有的游戏币
        data.setRoleCreateTime(0L); //角色创建时间
        data.setGuildId(""); //玩家工会 ID
        data.setGuildName(""); //玩家工会名称
        data.setGuildLevel("0"); //工会等级
        data.setGuildLeader(""); //工会会长 ID
        data.setPower(0L); //玩家角色的战斗数值
        data.setProfessionid(roleProfession); //角色职业 ID
        data.setProfession("无"); //角色职业名称
        data.setRoleGender(roleSex); //角色性别
        data.setProfessionroleid(0);
        data.setProfessionrolename("无");
        data.setVip(0); //VIP 等级
        data.setRoleGradeDesc("无"); //角色等级描述
        data.setRoleGradeUTime(0L); //角色等阶升级时间
        data.setBalance("无"); //玩家余额
        data.setTotalPayAmount("无"); //玩家累计充值金额


        TwAPI.getInstance().submitExtendData(SDKService.unity3DActivity,data);

    }

    /**
     * MainUnityPlayerActivity.onCreate calls this with its saved state. The callbacks reach the
     * service through SDKService.instance and SDKService.unity3DActivity, not through an instance
     * of this class.
     */
    public static void initEltatorSDK(Bundle savedInstanceState) {
        TwAPI.getInstance().initSDK(SDKService.unity3DActivity, savedInstanceState, new TwSDKCallBack() {
            @Override
            public void onInitResult(int i) {
            }

            @Override
            public void onLoginResult(TwUser user) {
                // The ID is stored as a decimal string, and submitExtendData parses it back with
                // parseInt.
                SDKService.instance.userId = String.valueOf(user.getUserID());
                String token = user.getToken();
                Log.d("SDKService", "isHasLogin :: userId: " + SDKService.instance.userId + ";token: " + token);
                // Unity receives the userId and the token separated by a tab character.
                UnityPlayer.UnitySendMessage("PlatformListener", "OnSDKLoginSuccess", SDKService.instance.userId + "\t" + token);

                // The real-name callback is registered only inside a successful login, so it does
                // not exist before the first login.
                TwAPI.getInstance().setAuthenticationCallBack(new AuthenticationCallBack() {
                    @Override
                    public void realNameAuthenticatSucc(int code, String msg) {
                        // The value comes from TwAPI's authentication bean, not from the code
                        // argument: a bean code of 1 gives "1", and any other code gives "0".
                        mIdentificationResult = TwAPI.getInstance().getAuthenticationBean().getCode() == 1 ? "1" : "0";
                    }

                    @Override
                    public void realNameAuthenticatError(int code, String msg) {

                    }
                });
            }

            @Override
            public void onLogoutResult(int i) {
                UnityPlayer.UnitySendMessage("PlatformListener", "OnSDKLogout", "succeed");
            }

            @Override
            public void onPayResult(int resultCode) {
                // Only codes 10, 33 and 11 are forwarded, as success, cancel and failure. Any
                // other code sends nothing to Unity.
                switch (resultCode) {
                    case 10:
                        UnityPlayer.UnitySendMessage("PlatformListener", "OnSDKPaySuccess", "");
                        break;
                    case 33:
                        UnityPlayer.UnitySendMessage("PlatformListener", "OnSDKPayCancel", "");
                        break;
                    case 11:
                        UnityPlayer.UnitySendMessage("PlatformListener", "OnSDKPayFail", "");
                        break;
                }
            }

            @Override
            public void onExitResult(boolean exsit) {
                // The quit prompt is shown whatever the exsit flag holds.
                Utilities.showQuit(SDKService.unity3DActivity);
            }

            @Override
            public void onDeleteAccountResult(boolean isSucc) {
            }

            @Override
            public void onExtension(ExtensionBean extensionBean) {
            }
        });
    }

}
