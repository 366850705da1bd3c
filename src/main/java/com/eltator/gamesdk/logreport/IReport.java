/*
 * Declares the callbacks through which the SDK passes its events to each reporter: host activity
 * lifecycle, launcher activity, account, payment, role data and free-form events. A reporter must
 * implement the whole set, and extending AbstractReporter lets it keep only the ones it handles.
 * Arguments are passed through as received, so a reporter should not assume they are non-null
 * unless its caller guarantees it.
 */
package com.eltator.gamesdk.logreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;

import org.json.JSONObject;

/**
 * The reporting calls the SDK makes: activity lifecycle, account, pay and game events. Each
 * reporter implements them (AbstractReporter does nothing by default).
 */
public interface IReport {

    void onOrderReport(TWPayParams payParams);

    void initLogReport(Context context);

    void onCreateReport(Context context, Bundle savedInstanceState);

    void onResumeReport();

    void onPauseReport();

    void onNewIntentReport(Intent intent);

    void onActivityResultReport(int requestCode, int resultCode, Intent data);

    void onStopReport();

    void onDestroyReport();

    void onRestartReport();

    void onConfigurationChangedReport(Configuration newConfig);

    void onSaveInstanceStateReport(Bundle outState);

    void onLauncherCreateReport(Activity activity);

    void onLauncherNewIntentReport(Intent newIntent);

    void onLauncherResumeReport(Activity activity);

    /**
     * The arrays are the platform's permission results and are index-aligned: grantResults[i]
     * belongs to permissions[i].
     */
    void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults);

    void onRegisterReport(String uname, String userid);

    void onRegisterErrorReport(int ret, String msg);

    void onLoginResult(String uname, String userid);

    void onRetainedReport(String uname, String userid);

    /**
     * Called once per payment outcome; isSuccess tells success from failure, and payChannel names
     * the channel used, as passed in.
     */
    void onPayReport(TWPayParams payParams, String payChannel, boolean isSuccess);

    void submitExtendData(Activity activity, TWUserExtraData extraData);

    void onLogoutResult();

    void onExitResult();

    void simulationReport();

    void onRealNameSuccess();

    /**
     * An event sent at once.
     */
    void onReport(String action, JSONObject params);

    /**
     * A frequent event, sent in batches; params may be null.
     */
    void onIntervalReport(String action, JSONObject params);
}
