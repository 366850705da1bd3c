/*
 * Base class for a platform SDK bridge: subclasses override the empty hook methods, and the game
 * calls the static jniCall with a function name and a parameter string. jniCall packs both into a
 * Message posted to a Handler created in init. That Handler's handleMessage passes the pair to
 * onFuncCall, which posts a Runnable to the activity's UI thread that picks the target by name.
 * Targets are this object's hooks, static helpers in other classes, ActivitySDKService.instance or
 * the ScreenCapture made in init. The static instance and unity3DActivity are shared by all of
 * these paths, so init must run before any jniCall.
 */
package com.brimemex.projectt;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dralanix.uniwebview.ActivitySDKService;
import com.brimemex.projectt.screencapture.ScreenCapture;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SDKService {
    private static final String FunctionName = "FunctionName";
    private static final int MSG_FUNC_CALL = 301;
    private static final String ParamJson = "paramJson";
    static final String TAG = "SDKService";
    /**
     * Set by init to the object being initialized. jniCall routes every call through it, so it is
     * null until init has run.
     */
    public static SDKService instance;
    /**
     * Activity given to init. onFuncCall posts its dispatch to this activity's UI thread, and the
     * static helpers receive it as their context.
     */
    public static Activity unity3DActivity;
    public String roleId;
    public String roleName;
    /**
     * Created in init after initSDK has returned, so it is still null while initSDK runs. Only the
     * screen-record branches of onFuncCall use it.
     */
    ScreenCapture screenCapture;
    public String serverName;
    public String token;
    public String userId;
    /**
     * Stays null until init builds it. doCall posts through it, so a jniCall made before init
     * cannot be delivered.
     */
    private Handler handler = null;
    public int serverId = 0;
    public int roleLevel = 0;
    public int roleSex = 0;
    public int roleProfession = 0;

    protected void CloseLiveShow() {
    }

    protected void FCMLogin() {
    }

    protected void FCMLogout() {
    }

    protected void FCMPreLogin() {
    }

    protected void GetProducts(String paramJson) {
    }

    /**
     * The default sub-channel id is "0", as is the default recharge group. Subclasses override
     * these.
     */
    public String GetSubChannelId() {
        return String.valueOf(0);
    }

    protected void GotoUpdateAppTaptap() {
    }

    protected void HideLiveShow() {
    }

    protected void OnRoleLogin(String paramJson) {
    }

    protected void OnRoleLogout() {
    }

    protected void OnSendMessageToWMKefu(String paramJson) {
    }

    protected void OnStartChatToWMKefu() {
    }

    protected void OnStopChatToWMKefu() {
    }

    protected void OnWMKefuQueryAccountInfoWithUid() {
    }

    protected void OnWMKefuServicMarkMessageAsReade(String paramJson) {
    }

    protected void OnWMKefuServiceSelectImagePath() {
    }

    protected void OpenActivationCode(String paramJson) {
    }

    protected void OpenCdkey(String paramJson) {
    }

    protected void OpenCompliance(String paramJson) {
    }

    protected void OpenIdentification() {
    }

    protected void OpenLiveShow(String paramJson) {
    }

    /**
     * Unlike the other defaults, this one delegates to ActivitySDKService.instance instead of
     * returning a constant.
     */
    public int QueryWebviewState() {
        return ActivitySDKService.instance.QueryWebviewState();
    }

    protected void SetLiveShowMute(boolean mute) {
    }

    protected void SetWMKefuDownLoadPath(String paramJson) {
    }

    protected void ShowLiveShowView() {
    }

    protected String VerifyCellphone() {
        return "";
    }

    protected String cellphoneTail() {
        return "";
    }

    protected void doAppBBS() {
    }

    protected void doLogin() {
    }

    protected void doLogout() {
    }

    protected void enterUserCenter() {
    }

    /**
     * The default channel id is "-1", which differs from the "0" returned by GetSubChannelId and
     * getRechargeGroup.
     */
    public String getChannelId() {
        return String.valueOf(-1);
    }

    protected String getChannelName() {
        return "";
    }

    protected String getDeviceUDID() {
        return "";
    }

    protected void getLocalWMKefuMessageList(String paramJson) {
    }

    protected String getRechargeGroup() {
        return String.valueOf(0);
    }

    protected void initSDK() {
    }

    protected boolean isCloudMode() {
        return false;
    }

    protected String isHasIdentification() {
        return "";
    }

    // Dispatches a call coming from Unity on the UI thread
    private void onFuncCall(String func, String paramJson) {
        // The name is compared inside the Runnable, so matching happens on the UI thread. Branches
        // are tested in order and the first match wins. Example: "doLogin" hits the first equals
        // test and calls the doLogin hook.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (func.equals("doLogin")) {
                    SDKService.this.doLogin();
                } else if (func.equals("doLogout")) {
                    SDKService.this.doLogout();
                } else if (func.equals("doVerifyLogin")) {
                    SDKService.this.verifyLogin(paramJson);
                } else if (func.equals("doPay")) {
                    SDKService.this.doPay(paramJson);
                } else if (func.equals("showQuit")) {
                    Utilities.showQuit(SDKService.unity3DActivity);
                } else if (func.equals("notification")) {
                    // Notifications are ignored here.
                } else if (func.equals("cleanNotification")) {
                    // Notifications are ignored here.
                } else if (func.equals("pickImage")) {
                    ImageUtilities.pickImage(SDKService.unity3DActivity, paramJson, true);
                } else if (func.equals("pickImageOnly")) {
                    ImageUtilities.pickImage(SDKService.unity3DActivity, paramJson, false);
                } else if (func.equals("ShareMoments")) {
                    SDKService.this.ShareMoments(paramJson);
                } else if (func.equals("ShareWeiChat")) {
                    SDKService.this.ShareWeiChat(paramJson);
                } else if (func.equals("ShareWeiBo")) {
                    SDKService.this.ShareWeiBo(paramJson);
                } else if (func.equals("ShareQQ")) {
                    SDKService.this.ShareQQ(paramJson);
                } else if (func.equals("ShareQQZone")) {
                    SDKService.this.ShareQQZone(paramJson);
                } else if (func.equals("ShareFacebook")) {
                    SDKService.this.ShareFacebook(paramJson);
                } else if (func.equals("ShareInstagram")) {
                    SDKService.this.ShareInstagram(paramJson);
                } else if (func.equals("ShareLine")) {
                    SDKService.this.ShareLine(paramJson);
                } else if (func.equals("RecordEvent")) {
                    SDKService.this.RecordEvent(paramJson);
                } else if (func.equals("SaveImageToGallery")) {
                    ImageUtilities.SaveImageToGallery(SDKService.unity3DActivity, paramJson);
                } else if (func.equals("DoScanMediaPath")) {
                    ImageUtilities.DoScanMediaPath(SDKService.unity3DActivity, paramJson);
                } else if (func.equals("OnRoleLogin")) {
                    SDKService.this.OnRoleLogin(paramJson);
                } else if (func.endsWith("OnRoleLogout")) {
                    SDKService.this.OnRoleLogout();
                } else if (func.endsWith("OpenSurvey")) {
                    ActivitySDKService.instance.OpenSurvey(paramJson);
                } else if (func.endsWith("CopyToClipboard")) {
                    Utilities.CopyToClipboard(SDKService.unity3DActivity, paramJson);
                } else if (func.endsWith("seeQRCode")) {
                    SDKService.this.seeQRCode();
                } else if (func.endsWith("ShareWeb")) {
                    // ShareWeb is ignored here.
                } else {
                    // The chain only continues inside this nested else. The tests still run in the
                    // same top-to-bottom order as a flat chain.
                    if (func.endsWith("beginScreenRecord")) {
                        SDKService.this.screenCapture.beginScreenRecord();
                    } else if (func.endsWith("stopScreenRecord")) {
                        SDKService.this.screenCapture.stopScreenRecord();
                    } else if (func.equals("enterUserCenter")) {
                        SDKService.this.enterUserCenter();
                    } else if (func.equals("doAppBBS")) {
                        SDKService.this.doAppBBS();
                    } else if (func.equals("OppenAppSettings")) {
                        Utilities.OppenAppSettings(SDKService.unity3DActivity);
                    } else if (func.endsWith("OpenIdentification")) {
                        SDKService.this.OpenIdentification();
                    } else if (func.endsWith("FCMPreLogin")) {
                        SDKService.this.FCMPreLogin();
                    } else if (func.endsWith("FCMLogin")) {
                        SDKService.this.FCMLogin();
                    } else if (func.endsWith("FCMLogout")) {
                        SDKService.this.FCMLogout();
                    } else if (func.endsWith("OpenCompliance")) {
                        SDKService.this.OpenCompliance(paramJson);
                    } else if (func.endsWith("OpenActivationCode")) {
                        SDKService.this.OpenActivationCode(paramJson);
                    } else if (func.endsWith("OpenCdkey")) {
                        SDKService.this.OpenCdkey(paramJson);
                    } else if (func.endsWith("OpenActivity")) {
                        ActivitySDKService.instance.OpenActivity(paramJson);
                    } else if (func.endsWith("OpenActivityList")) {
                        ActivitySDKService.instance.OpenActivityByType(paramJson);
                    } else if (func.endsWith("GetActivityAwardsList")) {
                        ActivitySDKService.instance.GetActivityAwardsList(paramJson);
                    } else if (func.endsWith("GetActivityData")) {
                        ActivitySDKService.instance.GetActivityData(paramJson);
                    } else if (func.endsWith("CloseActivity")) {
                        ActivitySDKService.instance.CloseActivity();
                    } else if (func.endsWith("OpenGameMoments")) {
                        ActivitySDKService.instance.OpenGameMoments(paramJson);
                    } else if (func.endsWith("SendMsgToJs")) {
                        ActivitySDKService.instance.SendMsgToJs(paramJson);
                    } else if (func.endsWith("UploadHeadPic")) {
                        ActivitySDKService.instance.UploadHeadPic();
                    } else if (func.endsWith("GetHeadPicByte")) {
                        ActivitySDKService.instance.GetHeadPicByte(paramJson);
                    } else if (func.endsWith("GetHeadPicListByte")) {
                        ActivitySDKService.instance.GetHeadPicListByte(paramJson);
                    } else if (func.endsWith("UploadByteHeadPic")) {
                        ActivitySDKService.instance.UploadByteHeadPic(paramJson);
                    } else if (func.equals("UniWebViewInit")) {
                        ActivitySDKService.instance.UniWebViewInit(paramJson);
                    } else if (func.endsWith("OnStartChatToWMKefu")) {
                        SDKService.this.OnStartChatToWMKefu();
                    } else if (func.endsWith("OnStopChatToWMKefu")) {
                        SDKService.this.OnStopChatToWMKefu();
                    } else if (func.endsWith("OnSendMessageToWMKefu")) {
                        SDKService.this.OnSendMessageToWMKefu(paramJson);
                    } else if (func.endsWith("GetLocalWMKefuMessageList")) {
                        SDKService.this.getLocalWMKefuMessageList(paramJson);
                    } else if (func.endsWith("SetWMKefuDownLoadPath")) {
                        SDKService.this.SetWMKefuDownLoadPath(paramJson);
                    } else if (func.endsWith("OnWMKefuServiceSelectImagePath")) {
                        SDKService.this.OnWMKefuServiceSelectImagePath();
                    } else if (func.endsWith("OnWMKefuServicMarkMessageAsReade")) {
                        SDKService.this.OnWMKefuServicMarkMessageAsReade(paramJson);
                    } else if (func.endsWith("OnWMKefuQueryAccountInfoWithUid")) {
                        SDKService.this.OnWMKefuQueryAccountInfoWithUid();
                    } else if (func.endsWith("GetProducts")) {
                        SDKService.this.GetProducts(paramJson);
                    } else if (func.endsWith("OpenLiveShow")) {
                        SDKService.this.OpenLiveShow(paramJson);
                    } else if (func.endsWith("CloseLiveShow")) {
                        SDKService.this.CloseLiveShow();
                    } else if (func.endsWith("HideLiveShow")) {
                        SDKService.this.HideLiveShow();
                    } else if (func.endsWith("ShowLiveShowView")) {
                        SDKService.this.ShowLiveShowView();
                    } else if (func.endsWith("SetLiveShowMute")) {
                        // Mute is true only for the exact string "1"; values such as "true" or "0"
                        // both unmute.
                        SDKService.this.SetLiveShowMute(paramJson.equals("1"));
                    } else if (func.endsWith("PlayAudio")) {
                        try {
                            // Expects an object with string keys url, file and sign, an int pos
                            // and a numeric rate, and rate is narrowed to float. A missing or
                            // mistyped key throws JSONException, which is printed, and PlayAudio
                            // is not called.
                            JSONObject jsonObject = new JSONObject(paramJson);
                            ActivitySDKService.instance.PlayAudio(jsonObject.getString("url"), jsonObject.getInt("pos"), (float) jsonObject.getDouble("rate"), jsonObject.getString("file"), jsonObject.getString("sign"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (func.endsWith("StopAudio")) {
                        ActivitySDKService.instance.StopAudio();
                    } else if (func.endsWith("PauseAudio")) {
                        ActivitySDKService.instance.PauseAudio();
                    } else if (func.endsWith("ResumeAudio")) {
                        ActivitySDKService.instance.ResumeAudio();
                    } else if (func.endsWith("SetAudioPos")) {
                        // This parse has no catch, unlike the one for SetAudioRate. A non-integer
                        // value throws NumberFormatException out of run() on the UI thread.
                        ActivitySDKService.instance.SetAudioPos(Integer.parseInt(paramJson));
                    } else if (func.endsWith("SetAudioRate")) {
                        try {
                            // Example: "1.5" becomes 1.5f. An unparsable value prints its stack
                            // trace and no rate is set.
                            ActivitySDKService.instance.SetAudioRate(Float.parseFloat(paramJson));
                        } catch (NumberFormatException e2) {
                            e2.printStackTrace();
                        }
                    } else if (func.endsWith("GetAudioUrlDuration")) {
                        ActivitySDKService.instance.GetAudioUrlDuration(paramJson);
                    } else if (func.endsWith("GetAudioPlayerInfo")) {
                        ActivitySDKService.instance.GetAudioPlayerInfo();
                    } else if (func.endsWith("GetAudioPlayerLicense")) {
                        ActivitySDKService.instance.GetAudioPlayerLicense();
                    } else if (func.endsWith("SetVolume")) {
                        // Parsed the same way as SetAudioPos, with no catch around parseInt.
                        ActivitySDKService.instance.SetVolume(Integer.parseInt(paramJson));
                    } else if (func.endsWith("SetGameUserInfo")) {
                        ActivitySDKService.instance.setGameUserInfo();
                    } else if (func.endsWith("GotoUpdateAppTaptap")) {
                        SDKService.this.GotoUpdateAppTaptap();
                    } else if (func.endsWith("openHotActivity")) {
                        SDKService.this.openHotActivity();
                    } else {
                        // Names that match no branch are only logged. Dispatch has no result path
                        // back to the caller.
                        Log.e(SDKService.TAG, "error jni call: func=" + func);
                    }
                }
            }
        };
        // runOnUiThread runs the Runnable at once when already on the UI thread and queues it
        // otherwise. From another thread, handleMessage therefore returns before the dispatch
        // finishes.
        unity3DActivity.runOnUiThread(runnable);
    }

    /**
     * Must be called before any jniCall. instance and unity3DActivity are set first so that the
     * subclass's initSDK can read them. The Handler is bound to the calling thread's Looper, so
     * this must run on a thread that has one, such as the main thread.
     */
    public void init(Activity activity) {
        instance = this;
        unity3DActivity = activity;
        initSDK();
        PlatformHelper.getInstance().init(activity);
        this.screenCapture = new ScreenCapture(unity3DActivity);
        // Messages sent by doCall are handled on the thread that called init, because the Handler
        // uses that thread's Looper.
        this.handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    // Only messages carrying the same code that doCall sets, the value of
                    // MSG_FUNC_CALL, are handled; all others are ignored.
                    if (msg.what == 301) {
                        Bundle data = msg.getData();
                        String functionName = data.getString(SDKService.FunctionName);
                        String paramJson = data.getString(SDKService.ParamJson);
                        SDKService.this.onFuncCall(functionName, paramJson);
                    }
                } catch (Throwable er) {
                    er.printStackTrace();
                }
            }
        };
    }

    protected int GetAppLaunchType() {
        return 0;
    }

    protected void verifyLogin(String paramJson) {
    }

    protected void doPay(String paramJson) {
    }

    public void ShareContent(int type, int extInt, String extStr, String title, String desc, String picUrl, String link) {
    }

    // Expects "imagePath&thumbPath"
    private void ShareImage(int type, String imagesObj) {
        // Example: "a.jpg&b.jpg" gives ImagePath "a.jpg" and thumbnail "b.jpg", and any parts
        // after the second are ignored. A string with no "&" yields a single part, so nothing is
        // shared.
        String[] arrImages = imagesObj.split("&");
        int length1 = arrImages.length;
        if (length1 > 1) {
            String ImagePath = arrImages[0];
            String ImageThumbPath = arrImages[1];
            // The image path goes in extStr, with extInt 0 and an empty title. The thumbnail path
            // is passed as desc, picUrl and link. The base ShareContent does nothing, so sharing
            // only has an effect in a subclass that overrides it.
            ShareContent(type, 0, ImagePath, "", ImageThumbPath, ImageThumbPath, ImageThumbPath);
        }
    }

    /**
     * The Share wrappers differ only in the type code they pass to ShareImage, from 0 for
     * ShareWeiChat to 7 for ShareLine, each value used once.
     */
    private void ShareFacebook(String imagesObj) {
        ShareImage(5, imagesObj);
    }

    private void ShareInstagram(String imagesObj) {
        ShareImage(6, imagesObj);
    }

    private void ShareLine(String imagesObj) {
        ShareImage(7, imagesObj);
    }

    private void ShareMoments(String imagesObj) {
        ShareImage(1, imagesObj);
    }

    private void ShareQQ(String imagesObj) {
        ShareImage(3, imagesObj);
    }

    private void ShareQQZone(String imagesObj) {
        ShareImage(4, imagesObj);
    }

    private void ShareWeiBo(String imagesObj) {
        ShareImage(2, imagesObj);
    }

    private void ShareWeiChat(String imagesObj) {
        ShareImage(0, imagesObj);
    }

    protected void RecordEvent(String evt) {
    }

    protected void seeQRCode() {
    }

    private void doCall(String func, String paramJson) {
        // The function name and parameters travel in the Bundle under the FunctionName and
        // ParamJson keys, which handleMessage reads back.
        Message msg = new Message();
        msg.what = 301;
        Bundle bundle = new Bundle();
        bundle.putString(ParamJson, paramJson);
        bundle.putString(FunctionName, func);
        msg.setData(bundle);
        // sendMessage queues the message on the Handler's Looper, so doCall returns before
        // dispatch and the caller gets no result.
        this.handler.sendMessage(msg);
    }

    /**
     * Static entry point. It throws if init has not yet set instance. Calls from one thread are
     * handled in the order they are posted, because both the Handler queue and the UI-thread queue
     * are first in, first out.
     */
    public static void jniCall(String func, String paramJson) {
        instance.doCall(func, paramJson);
    }

    protected void openHotActivity() {
    }
}
