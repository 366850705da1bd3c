/*
 * Base for report SDKs that fan each analytics callback out to a list of IReport receivers. It
 * owns one Reporters collection: addReport appends to it, and almost every IReport method passes
 * its arguments straight through, so receivers see events in the order they were added. The three
 * launcher callbacks are the exception. They do nothing here, so registered receivers get launcher
 * events only if a subclass overrides these methods. getReport exposes the live receiver list.
 */
package com.eltator.gamesdk.logreport.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.gamesdk.logreport.IReport;

import java.util.List;

import org.json.JSONObject;

public abstract class AbstractReportSDK implements IReport {

    /**
     * Created with the object and never reassigned, so all forwarded calls and getReport act on
     * this one collection.
     */
    private final Reporters reporters = new Reporters();


    /**
     * Appends to the end of the list with no duplicate or null check. A receiver added twice gets
     * each event twice. A null entry makes the next dispatched event throw NullPointerException
     * when the loop reaches it, after earlier receivers have already run.
     */
    public void addReport(IReport report) {
        if (reporters != null) {
            reporters.setReport(report);
        }
    }

    @Override
    public void initLogReport(Context context) {
        if (reporters != null) {
            reporters.initLogReport(context);
        }
    }

    @Override
    public void onCreateReport(Context context, Bundle savedInstanceState) {
        if (reporters != null) {
            reporters.onCreateReport(context, savedInstanceState);
        }
    }

    @Override
    public void onResumeReport() {
        if (reporters != null) {
            reporters.onResumeReport();
        }
    }

    @Override
    public void onPauseReport() {
        if (reporters != null) {
            reporters.onPauseReport();
        }
    }

    @Override
    public void onStopReport() {
        if (reporters != null) {
            reporters.onStopReport();
        }
    }

    @Override
    public void onRestartReport() {
        if (reporters != null) {
            reporters.onRestartReport();
        }
    }

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {
        if (reporters != null) {
            reporters.onConfigurationChangedReport(newConfig);
        }
    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {
        if (reporters != null) {
            reporters.onSaveInstanceStateReport(outState);
        }
    }

    @Override
    public void onNewIntentReport(Intent intent) {
        if (reporters != null) {
            reporters.onNewIntentReport(intent);
        }
    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {
        if (reporters != null) {
            reporters.onActivityResultReport(requestCode, resultCode, data);
        }
    }

    /**
     * Unlike the surrounding callbacks, this does nothing at this level and never reaches the
     * receivers unless a subclass overrides it. The same holds for onLauncherNewIntentReport and
     * onLauncherResumeReport below.
     */
    @Override
    public void onLauncherCreateReport(Activity activity) {

    }

    @Override
    public void onLauncherNewIntentReport(Intent newIntent) {

    }

    @Override
    public void onLauncherResumeReport(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {
        if (reporters != null) {
            reporters.onRequestPermissionsResultReport(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroyReport() {
        if (reporters != null) {
            reporters.onDestroyReport();
        }
    }

    @Override
    public void onRegisterReport(String uname, String userid) {
        if (reporters != null) {
            reporters.onRegisterReport(uname, userid);
        }
    }

    @Override
    public void onLoginResult(String uname, String userid) {
        if (reporters != null) {
            reporters.onLoginResult(uname, userid);
        }
    }

    @Override
    public void onRetainedReport(String uname, String userid) {
        if (reporters != null) {
            reporters.onRetainedReport(uname, userid);
        }
    }

    @Override
    public void onOrderReport(TWPayParams payParams) {
        if (reporters != null) {
            reporters.onOrderReport(payParams);
        }
    }

    @Override
    public void onPayReport(TWPayParams payParams, String payChannel, boolean is_success) {
        if (reporters != null) {
            reporters.onPayReport(payParams, payChannel, is_success);
        }
    }

    @Override
    public void onRegisterErrorReport(int ret, String msg) {
        if (reporters != null) {
            reporters.onRegisterErrorReport(ret, msg);
        }
    }

    @Override
    public void submitExtendData(Activity activity, TWUserExtraData mExtraData) {
        if (reporters != null) {
            reporters.submitExtendData(activity, mExtraData);
        }
    }

    @Override
    public void onLogoutResult() {
        if (reporters != null) {
            reporters.onLogoutResult();
        }
    }

    @Override
    public void onExitResult() {
        if (reporters != null) {
            reporters.onExitResult();
        }
    }

    @Override
    public void simulationReport() {
        if (reporters != null) {
            reporters.simulationReport();
        }
    }

    @Override
    public void onRealNameSuccess() {
        if (reporters != null) {
            reporters.onRealNameSuccess();
        }
    }

    @Override
    public void onReport(String action, JSONObject paramsJsObj) {
        if (reporters != null) {
            reporters.onReport(action, paramsJsObj);
        }
    }

    @Override
    public void onIntervalReport(String action, JSONObject paramsJsObj) {
        if (reporters != null) {
            reporters.onIntervalReport(action, paramsJsObj);
        }
    }


    /**
     * Returns the collection's own ArrayList, not a copy. Adding to or removing from the result
     * changes which receivers later events reach. Changing it while an event is being dispatched
     * can make that dispatch throw ConcurrentModificationException.
     */
    public List<IReport> getReport() {
        return reporters.getReport();
    }

}
