/*
 * Tests the heartbeat of the reporting module in Robolectric against a local SdkServer, with the
 * clock moved by ReportBusRig. The single test shows the agreement, creates the report, logs an
 * account in, and counts requests to the heart endpoint. There are none until the SDK_SESSION
 * report gives the period, then one at once and one more per elapsed period. After the server
 * marks the account deleted, the next beat leads to an account-logout request.
 */
package com.eltator.logreport.sdk;

import static com.eltator.reportbus.ReportBusRig.advance;
import static com.eltator.reportbus.ReportBusRig.settle;
import static com.eltator.reportbus.ReportBusRig.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.utils.ContextHolder;
import com.eltator.reportbus.ReportBusRig;
import com.eltator.server.SdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

/**
 * The heartbeat: after login and the game's SDK_SESSION report, one beat per session period; a
 * "user_logout" command logs the user out.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatTest {
    /**
     * Path of the heartbeat endpoint whose received requests are counted as beats.
     */
    private static final String HEART = "/api/v2/heart";

    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        ContextHolder.init(RuntimeEnvironment.getApplication());
        ReportBusRig.restartProcess();
        server = new SdkServer(SdkServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private int beats() {
        return server.received(HEART).size();
    }

    @Test
    public void beatsEverySessionPeriodAndUserLogoutLogsTheUserOut() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TwConnectSDK.getInstance().showAgreement(activity, () -> { });
        LogReportUtils.getDefault().onCreateReport(activity, null);
        settle();
        SdkServer.Account account = server.addAccount("beat01", "secret1");

        LogReportUtils.getDefault().onLoginResult(account.name, String.valueOf(account.uid));
        settle();
        // Logged in but no period given yet, so no beat is sent.
        assertEquals(0, beats());

        // The period is given in milliseconds: 120000 ms goes to the server as hSec 120.
        LogReportUtils.getDefault().onReport("SDK_SESSION", new JSONObject().put("SDK_SESSION", 120000));
        waitFor("first beat", () -> beats() == 1);
        Map<String, String> beat = server.received(HEART).get(0).params;
        assertEquals(String.valueOf(account.uid), beat.get("user_id"));
        assertEquals("120", beat.get("hSec"));

        // 119 s after the first beat is one second short of the period, so the count stays at 1;
        // the next second brings the second beat.
        advance(Duration.ofSeconds(119));
        settle();
        assertEquals(1, beats());
        advance(Duration.ofSeconds(1));
        waitFor("second beat", () -> beats() == 2);

        // the server now holds the account abnormal: the next beat answers "user_logout"
        account.deleted = true;
        // One more full period brings the third beat, and its answer leads to the logout request.
        advance(Duration.ofSeconds(120));
        waitFor("third beat", () -> beats() == 3);
        waitFor("user logged out", () -> server.received("/api/v2/account_logout").size() == 1);
    }
}
