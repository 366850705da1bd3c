package com.eltator.core;

import static com.eltator.reportbus.ReportBusRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.utils.ContextHolder;
import com.eltator.reportbus.ReportBusRig;
import com.eltator.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The RPA auto-test broadcasts: start, the events logged to the task's file, stop and upload to
 * the server named by the ELTATOR_SERVER_URL setting.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoTestReporterTest {
    private static final String UPLOAD = "/api/mobile/sdk-logs/upload/";

    private SdkServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ContextHolder.init(app);
        ReportBusRig.restartProcess();
        // Clearing the static instance keeps a reporter from an earlier test from being reused.
        ReportBusRig.setStatic(AutoTestReporter.class, "instance", null);
        server = new SdkServer(SdkServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Overlapping occurrences are counted too, since each search resumes one character after the
     * last hit: "aaa" holds "aa" twice.
     */
    private static int count(String text, String part) {
        int n = 0;
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
            n++;
        }
        return n;
    }

    @Test
    public void startLogsEventsToTheTaskFileAndStopUploadsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TwConnectSDK.getInstance().showAgreement(activity, () -> { });

        Intent start = new Intent("com.eltator.LogTestReceiver").putExtra("task_id", "task7").putExtra("uuid", "run42");
        app.sendBroadcast(start);
        // Sending the same start twice checks that a repeated start does not double the logging,
        // as the counts of one below require.
        app.sendBroadcast(start);
        waitFor("start handled", () -> true);
        LogReportUtils.getDefault().onReport("35", null);
        LogReportUtils.getDefault().onIntervalReport("150");

        app.sendBroadcast(new Intent("com.eltator.LogAutoTestLogReceiver"));
        // The uuid extra names the log file under the activity's files folder.
        File log = new File(activity.getFilesDir(), "autoTest/run42.txt");
        waitFor("log saved", log::exists);
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        // The whole log is the failure message, so a miscount shows what was written.
        assertEquals(text, 1, count(text, "events_type=点击【立即登录】"));
        assertEquals(text, 1, count(text, "events_type=点击浮标"));

        waitFor("log uploaded", () -> server.received(UPLOAD).size() == 1);
        // The upload carries the task id from the start broadcast.
        assertTrue(server.received(UPLOAD).get(0).params.toString().contains("task7"));
    }
}
