/*
 * Gives every IReport callback an empty body, so a reporter subclass overrides only the events it
 * cares about and the rest are ignored. Because each method is a no-op, a new callback added to
 * IReport needs a matching empty method here, or every subclass must implement it. Overrides need
 * not call super, since there is nothing to run.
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

import org.json.JSONObject;

/**
 * A reporter that does nothing: subclasses override only the events they handle. Reporters are
 * created by class name, so subclasses keep a public no-argument constructor.
 */
public abstract class AbstractReporter implements IReport {

    /**
     * Kept public and argument-free because reporters are instantiated by class name; a subclass
     * without a no-argument constructor cannot be created that way.
     */
    public AbstractReporter() {
    }

    @Override
    public void onOrderReport(TWPayParams payParams) {
    }

    @Override
    public void initLogReport(Context context) {
    }

    @Override
    public void onCreateReport(Context context, Bundle savedInstanceState) {
    }

    @Override
    public void onResumeReport() {
    }

    @Override
    public void onPauseReport() {
    }

    @Override
    public void onNewIntentReport(Intent intent) {
    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onStopReport() {
    }

    @Override
    public void onDestroyReport() {
    }

    @Override
    public void onRestartReport() {
    }

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {
    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {
    }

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
    }

    @Override
    public void onRegisterReport(String uname, String userid) {
    }

    @Override
    public void onRegisterErrorReport(int ret, String msg) {
    }

    @Override
    public void onLoginResult(String uname, String userid) {
    }

    @Override
    public void onRetainedReport(String uname, String userid) {
    }

    @Override
    public void onPayReport(TWPayParams payParams, String payChannel, boolean isSuccess) {
    }

    @Override
    public void submitExtendData(Activity activity, TWUserExtraData extraData) {
    }

    @Override
    public void onLogoutResult() {
    }

    @Override
    public void onExitResult() {
    }

    @Override
    public void simulationReport() {
    }

    @Override
    public void onRealNameSuccess() {
    }

    /**
     * Left empty, so an event reaches a reporter only if it overrides this method; the same holds
     * for onIntervalReport below, whose params may be null.
     */
    @Override
    public void onReport(String action, JSONObject params) {
    }

    @Override
    public void onIntervalReport(String action, JSONObject params) {
    }
}
