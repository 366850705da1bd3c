/*
 * Holds a static MainSDKService reference and a static singleton instance for the webview and
 * activity features. init stores the service, publishes instance and then runs InitConfig, which
 * reads the channel id from the stored service. OnRoleLogin routes through setGameUserInfo.
 */
package com.dralanix.uniwebview;

import com.brimemex.projectt.MainSDKService;

public class ActivitySDKService {
    static final String TAG = "ActivitySDKService";
    public static ActivitySDKService instance;
    private static MainSDKService mSdkService;
    private static UniWebView mUniWebView;


    /**
     * The order matters: mSdkService must be assigned before InitConfig runs, because InitConfig
     * reads from it. instance is published before that step, so it is already set even if
     * InitConfig throws.
     */
    public void init(MainSDKService sdkService) {
        mSdkService = sdkService;
        instance = this;
        InitConfig();
    }

    private void InitConfig() {
        // Throws NumberFormatException out of init when the channel id is null or not a decimal
        // int, e.g. "12a" fails and "12" passes.
        Integer.parseInt(mSdkService.getChannelId());
    }




    public void OnRoleLogin() {
        setGameUserInfo();
    }


    public void setGameUserInfo() {
    }



    public void UniWebViewInit(String url) {
    }

    public void SendMsgToJs(String jsData) {

    }

    public int QueryWebviewState() {
        return 0;
    }

    public void CloseActivity() {

    }

    public void OpenActivity(String option) {


    }

    public void OpenActivityByType(String type) {


    }

    public void OpenSurvey(String surveyName) {

    }

    public void GetActivityData(String activityId) {

    }

    public void GetActivityAwardsList(String activityId) {

    }

    public void UploadHeadPic() {


    }

    public void UploadByteHeadPic(String base64String) {

    }

    public void OpenGameMoments(String unionId){


    }

    public void GetHeadPicByte(String url) {

    }

    public void GetHeadPicListByte(String urlList) {

    }

    public void PlayAudio(String url, int pos, float vol, String tag, String cbk) {

    }

    public void StopAudio() {

    }

    public void PauseAudio() {

    }

    public void ResumeAudio() {

    }

    public void SetAudioPos(int pos) {

    }

    public void SetVolume(int vol){

    }

    public void SetAudioRate(float rate) {

    }

    public void GetAudioUrlDuration(String url) {

    }

    public void GetAudioPlayerInfo() {

    }

    public void GetAudioPlayerLicense() {

    }
}
