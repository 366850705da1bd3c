/*
 * Keeps an ordered list of IReport receivers and implements IReport by replaying each call on
 * every receiver, so one call fans out to all of them. Receivers run one after another on the
 * calling thread, in the order setReport added them, and all get the same argument objects. With
 * an empty list, every method returns without effect. No call is wrapped in a try block, so an
 * exception from one receiver ends the loop and the receivers after it miss that event.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Reporters implements IReport {
    /**
     * Insertion-ordered and unsynchronised. Every dispatch method reads it, and getReport hands it
     * out directly.
     */
    private final ArrayList<IReport> reports;

    /**
     * Package-private, so only classes in this package, such as AbstractReportSDK, can create one.
     */
    Reporters() {
        reports = new ArrayList<>();
    }

    /**
     * Appends despite its name: earlier receivers are kept, and the same object may appear more
     * than once.
     */
    public void setReport(IReport report) {
        reports.add(report);
    }

    @Override
    public void initLogReport(Context context) {
        // The enhanced for loop walks the list's iterator. A receiver that adds or removes
        // receivers inside its callback can trigger ConcurrentModificationException on the next
        // step; the same applies to every loop below.
        for (IReport report : reports) {
            report.initLogReport(context);
        }
    }

    @Override
    public void onCreateReport(Context context, Bundle savedInstanceState) {
        for (IReport report : reports) {
            report.onCreateReport(context, savedInstanceState);
        }
    }

    @Override
    public void onResumeReport() {
        for (IReport report : reports) {
            report.onResumeReport();
        }
    }

    @Override
    public void onPauseReport() {
        for (IReport report : reports) {
            report.onPauseReport();
        }
    }

    @Override
    public void onNewIntentReport(Intent intent) {
        for (IReport report : reports) {
            report.onNewIntentReport(intent);
        }
    }

    @Override
    public void onStopReport() {
        for (IReport report : reports) {
            report.onStopReport();
        }
    }

    @Override
    public void onRestartReport() {
        for (IReport report : reports) {
            report.onRestartReport();
        }
    }

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {
        for (IReport report : reports) {
            report.onConfigurationChangedReport(newConfig);
        }
    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {
        for (IReport report : reports) {
            report.onSaveInstanceStateReport(outState);
        }
    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {
        for (IReport report : reports) {
            report.onActivityResultReport(requestCode, resultCode, data);
        }
    }

    /**
     * Launcher callbacks are dispatched like the others here. AbstractReportSDK leaves its own
     * versions empty, so these run only when an owner calls them directly.
     */
    @Override
    public void onLauncherCreateReport(Activity activity) {
        for (IReport report : reports) {
            report.onLauncherCreateReport(activity);
        }
    }

    @Override
    public void onLauncherNewIntentReport(Intent newIntent) {
        for (IReport report : reports) {
            report.onLauncherNewIntentReport(newIntent);
        }
    }

    @Override
    public void onLauncherResumeReport(Activity activity) {
        for (IReport report : reports) {
            report.onLauncherResumeReport(activity);
        }
    }

    @Override
    public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {
        for (IReport report : reports) {
            report.onRequestPermissionsResultReport(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroyReport() {
        for (IReport report : reports) {
            report.onDestroyReport();
        }
    }

    @Override
    public void onRegisterReport(String uname, String userid) {
        for (IReport report : reports) {
            report.onRegisterReport(uname, userid);
        }
    }


    @Override
    public void onLoginResult(String uname, String userid) {
        for (IReport report : reports) {
            report.onLoginResult(uname, userid);
        }
    }

    @Override
    public void onOrderReport(TWPayParams order) {
        for (IReport report : reports) {
            report.onOrderReport(order);
        }
    }

    /**
     * Every receiver gets the same TWPayParams object. If one receiver alters it, the receivers
     * after it see the altered object.
     */
    @Override
    public void onPayReport(TWPayParams twPayParams, String payChannel, boolean is_success) {
        for (IReport report : reports) {
            report.onPayReport(twPayParams, payChannel, is_success);
        }

    }

    @Override
    public void onLogoutResult() {
        for (IReport report : reports) {
            report.onLogoutResult();
        }
    }

    @Override
    public void onExitResult() {
        for (IReport report : reports) {
            report.onExitResult();
        }
    }


    @Override
    public void onRetainedReport(String uname, String userid) {
        for (IReport report : reports) {
            report.onRetainedReport(uname, userid);
        }
    }


    @Override
    public void onRegisterErrorReport(int ret, String msg) {
        for (IReport report : reports) {
            report.onRegisterErrorReport(ret, msg);
        }
    }

    @Override
    public void submitExtendData(Activity activity, TWUserExtraData mExtraData) {
        for (IReport report : reports) {
            report.submitExtendData(activity, mExtraData);
        }
    }


    @Override
    public void simulationReport() {
        for (IReport report : reports) {
            report.simulationReport();
        }
    }

    @Override
    public void onRealNameSuccess() {
        for (IReport report : reports) {
            report.onRealNameSuccess();
        }
    }

    @Override
    public void onReport(String action, JSONObject paramsJsObj) {
        for (IReport report : reports) {
            report.onReport(action, paramsJsObj);
        }
    }

    /**
     * paramsJsObj is passed on unchanged, including null, so each receiver must handle a missing
     * parameter object.
     */
    @Override
    public void onIntervalReport(String action, JSONObject paramsJsObj) {
        for (IReport report : reports) {
            report.onIntervalReport(action, paramsJsObj);
        }
    }

    /**
     * Returns the backing list itself, so a caller that changes it changes dispatch for all later
     * calls.
     */
    public List<IReport> getReport() {
        return reports;
    }

}
