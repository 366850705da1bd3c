/*
 * Drives the SDK's event reporting through LogReportUtils against a local SdkServer. It checks
 * what arrives at the event_trace path and what stays in the SQLite table that ReportBusRig reads.
 * Each test first runs start(), which fires onCreateReport, lets the scheduled start event go
 * after one simulated second and waits for exactly one new upload. Immediate reports (onReport)
 * and batched ones (onIntervalReport) are then checked for when they upload, which click ids each
 * upload carries, and that their stored rows are removed once sent. Uploads are read back in
 * arrival order, so the index passed to clickIds equals the number of earlier uploads the same
 * server saw.
 */
package com.eltator.reportbus;

import static com.eltator.reportbus.ReportBusRig.advance;
import static com.eltator.reportbus.ReportBusRig.allRows;
import static com.eltator.reportbus.ReportBusRig.rows;
import static com.eltator.reportbus.ReportBusRig.settle;
import static com.eltator.reportbus.ReportBusRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.utils.ContextHolder;
import com.eltator.server.SdkServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The event queue: start event, immediate events and batched events, through the SDK's report
 * facade, its SQLite table and the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportBusTest {
    /**
     * The path the SDK posts events to; every upload count and click-id lookup in this class
     * filters the server's received requests by it.
     */
    private static final String TRACE = "/api/v2/event_trace";

    private SdkServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ContextHolder.init(app);
        ReportBusRig.restartProcess();
        // A new server for each test on the fixed default port; tearDown stops it, so the next
        // test can bind the same port again.
        server = new SdkServer(SdkServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private int traces() {
        // Counts uploads for the lifetime of this server object only, so the count starts again at
        // 0 whenever a new SdkServer is created.
        return server.received(TRACE).size();
    }

    /** The click ids of the events in the n-th upload. */
    private List<String> clickIds(int n) throws Exception {
        // The upload's "data" parameter is a JSON array string with one object per event, and the
        // ids come back in array order; n is 0-based, and get(n) throws if fewer than n + 1
        // uploads have arrived.
        JSONArray data = new JSONArray(server.received(TRACE).get(n).params.get("data"));
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            ids.add(data.getJSONObject(i).getString("click_id"));
        }
        return ids;
    }

    /** The app starts: the SDK's onCreate report, then the start event 1 s later. */
    private void start() throws Exception {
        // The count is captured first so the wait below needs exactly one more upload, not just
        // any upload seen so far.
        final int before = traces();
        LogReportUtils.getDefault().onCreateReport(app, null);
        // The work queued by onCreateReport is allowed to run before the clock moves by the one
        // second the start event is delayed.
        settle();
        advance(Duration.ofSeconds(1));
        waitFor("start event sent", () -> traces() == before + 1);
    }

    @Test
    public void startSendsNineTheFirstTimeAndTenAfterAndTheRowIsDeleted() throws Exception {
        start();
        assertEquals(Arrays.asList("9"), clickIds(0));
        waitFor("start row deleted", () -> allRows() == 0);

        // The process is restarted with the table already empty, so the second launch is a later
        // start and must carry click id 10 instead of 9.
        ReportBusRig.restartProcess();
        start();
        assertEquals(Arrays.asList("10"), clickIds(1));
        waitFor("start row deleted", () -> allRows() == 0);
    }

    @Test
    public void immediateEventIsSentAloneAndWhileOfflineWaitsForTheNextBatch() throws Exception {
        start();
        waitFor("start row deleted", () -> allRows() == 0);

        LogReportUtils.getDefault().onReport("35", new JSONObject().put("step", "login"));
        waitFor("immediate event sent", () -> traces() == 2);
        assertEquals(Arrays.asList("35"), clickIds(1));
        JSONObject event = new JSONArray(server.received(TRACE).get(1).params.get("data")).getJSONObject(0);
        // The JSONObject given to onReport travels as a string inside additional_parameters, not
        // as a nested object.
        assertEquals("{\"step\":\"login\"}", event.getString("additional_parameters"));
        waitFor("immediate row deleted", () -> allRows() == 0);

        // The connectivity shadow is grabbed and the live network info kept in online, so it can
        // be restored after the offline part.
        ShadowConnectivityManager network = shadowOf(app.getSystemService(ConnectivityManager.class));
        NetworkInfo online = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        LogReportUtils.getDefault().onReport("40", null);
        // With no active network, the immediate event is stored instead of sent, among the same
        // rows("0") that batched events use.
        waitFor("offline event kept for a batch", () -> rows("0").size() == 1);
        settle();
        // Still two uploads (start plus the first immediate event): nothing goes out while
        // offline, even after settle.
        assertEquals(2, traces());

        network.setActiveNetworkInfo(online);
        // With the network back, a batched event joins the stored offline one; 30 simulated
        // seconds later both leave in a single upload.
        LogReportUtils.getDefault().onIntervalReport("150");
        waitFor("batched event stored", () -> rows("0").size() == 2);
        settle();
        advance(Duration.ofSeconds(30));
        waitFor("batch sent", () -> traces() == 3);
        List<String> batch = clickIds(2);
        assertEquals(2, batch.size());
        // Only membership is checked, because the order of the two events in the batch is not
        // asserted.
        assertEquals(true, batch.containsAll(Arrays.asList("40", "150")));
        waitFor("batch rows deleted", () -> allRows() == 0);
    }

    @Test
    public void batchedEventsGoOutTogetherAfterThirtySecondsOrAtTwentyRows() throws Exception {
        start();
        waitFor("start row deleted", () -> allRows() == 0);

        for (String action : new String[]{"150", "160", "170"}) {
            LogReportUtils.getDefault().onIntervalReport(action);
        }
        waitFor("three rows stored", () -> rows("0").size() == 3);
        settle();
        // 29 seconds after the rows were stored, only the start upload exists; the 30th second
        // below is what releases the batch.
        advance(Duration.ofSeconds(29));
        settle();
        assertEquals(1, traces());
        advance(Duration.ofSeconds(1));
        waitFor("batch sent after 30 s", () -> traces() == 2);
        // The batch keeps the order in which the three events were reported.
        assertEquals(Arrays.asList("150", "160", "170"), clickIds(1));
        waitFor("batch rows deleted", () -> allRows() == 0);

        // No clock advance here: reaching 20 stored rows must by itself trigger the upload.
        for (int i = 0; i < 20; i++) {
            LogReportUtils.getDefault().onIntervalReport("150");
        }
        waitFor("batch of 20 sent without waiting", () -> traces() == 3);
        assertEquals(20, clickIds(2).size());
        waitFor("batch rows deleted", () -> allRows() == 0);
    }

    @Test
    public void eventWhoseUploadFailsIsKeptAndGoesOutWithTheNextBatch() throws Exception {
        start();
        waitFor("start row deleted", () -> allRows() == 0);

        // With the server down, the immediate upload fails, and the event must survive as a stored
        // row.
        server.stop();
        LogReportUtils.getDefault().onReport("35", null);
        waitFor("failed event kept for a batch", () -> rows("0").size() == 1);

        // A fresh server on the same port has an empty received list, so the batch below is its
        // upload 0 and traces() reaches 1.
        server = new SdkServer(SdkServer.DEFAULT_PORT);
        server.start();
        LogReportUtils.getDefault().onIntervalReport("150");
        waitFor("batched event stored", () -> rows("0").size() == 2);
        settle();
        advance(Duration.ofSeconds(30));
        waitFor("batch sent", () -> traces() == 1);
        assertEquals(true, clickIds(0).containsAll(Arrays.asList("35", "150")));
        waitFor("batch rows deleted", () -> allRows() == 0);
    }
}
