/*
 * Routes broadcasts to debug and test tools by their action string. One action turns on debug
 * logging. Another reads the pay parameters of the visible "twPayDialog" fragment and launches
 * sandbox payment with them. Two more start and stop automated-test reporting. Actions that match
 * none of these only produce the first log line.
 */
package com.eltator.gamesdk.receiver;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.eltator.core.AutoTestReporter;
import com.eltator.core.SandboxPayManager;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.utils.LogUtil;

public class LogPrintBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every received action is logged here, including ones that match no branch below.
        Log.e("eltator", "intent 广播 = " + intent.getAction());
        if ("com.eltator.LogPrintBroadcastReceiver".equals(intent.getAction())) {
            // Sets a static flag that this receiver never turns back off, so debug logging stays
            // on for the rest of the process.
            LogUtil.DEBUG = true;
        } else if ("com.eltator.LogSandBoxReceiver".equals(intent.getAction())) {
            // Requires TwConnectSDK to have a current activity, since the fragment lookup goes
            // through that activity's fragment manager.
            Fragment fragment = TwConnectSDK.getInstance().getActivity().getFragmentManager().findFragmentByTag("twPayDialog");
            // Only a dialog that is currently visible counts; a hidden or absent one logs an error
            // and stops here.
            if (fragment != null && fragment.isVisible()) {
                Bundle arguments = fragment.getArguments();
                if (arguments != null) {
                    TWPayParams payParams = (TWPayParams) arguments.getSerializable("TWPayParams");
                    if (payParams != null) {
                        // Copies just the pay params into a fresh bundle under the same key, so
                        // the sandbox gets none of the dialog's other arguments.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("TWPayParams", payParams);
                        SandboxPayManager.getInstance().launchSandbox(TwConnectSDK.getInstance().getActivity(), bundle);
                    } else {
                        Log.e("eltator", "LogPrintBroadcastReceiver payParams is null");
                    }
                } else {
                    Log.e("eltator", "LogPrintBroadcastReceiver bundle is null");
                }
            } else {
                Log.e("eltator", "LogPrintBroadcastReceiver fragment is null");
            }
        } else if ("com.eltator.LogTestReceiver".equals(intent.getAction())) {
            // Each extra is null if the sender omitted it, and is passed to the reporter
            // unchanged.
            String taskId = intent.getStringExtra("task_id");
            String uuid = intent.getStringExtra("uuid");
            Log.e("eltator", "开始自动化测试");
            Log.e("eltator", "task_id = " + taskId);
            Log.e("eltator", "uuid = " + uuid);
            AutoTestReporter.getInstance().startAutoTest(taskId, uuid);
        } else if ("com.eltator.LogAutoTestLogReceiver".equals(intent.getAction())) {
            Log.e("eltator", "结束自动化测试，上报测试日志");
            // Any exception thrown while stopping is caught, so the receiver still returns
            // normally.
            try {
                AutoTestReporter.getInstance().stopAutoTest();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
