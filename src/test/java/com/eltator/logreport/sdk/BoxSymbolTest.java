/*
 * Tests the box check that LogReportUtils.onCreateReport runs at start, in Robolectric against a
 * local SdkServer. Each test clears the reporting singletons through ReportBusRig, builds a plain
 * activity and waits in real time for the request to the box endpoint. The first test checks the
 * fields of the sent detection data, and that a pass answer, seen only through the BoxSymbol log,
 * changes nothing. The second removes the touchscreen feature and expects the server's refusal in
 * a dialog on the game activity.
 */
package com.eltator.logreport.sdk;

import static com.eltator.reportbus.ReportBusRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The box check at start: the device's detection result goes to the server; a "pass" answer
 * leaves the game as it is, an "fbLogin" answer shows the server's word over the game.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxSymbolTest {
    /**
     * Path of the box-check endpoint, used to count and read the requests it received.
     */
    private static final String BOX = "/api/v2/close_box_symbol";

    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        // ContextHolder points at this test's application before the singletons are cleared and
        // rebuilt.
        ContextHolder.init(RuntimeEnvironment.getApplication());
        ReportBusRig.restartProcess();
        server = new SdkServer(SdkServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A pass answer leaves no visible trace, so it is looked for in the log lines under the
     * BoxSymbol tag.
     */
    private static boolean passAnswerLogged() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BoxSymbol")) {
            if (item.msg.contains("\"type\":\"pass\"")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void detectionResultIsSentAndPassChangesNothing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LogReportUtils.getDefault().onCreateReport(activity, null);

        waitFor("box check sent", () -> server.received(BOX).size() == 1);
        String clData = server.received(BOX).get(0).params.get("cl_data");
        // cl_data is one string of key=value parts; each assert message carries the whole string.
        assertTrue(clData, clData.contains("box_symbol_version=1"));
        assertTrue(clData, clData.contains("is_box_symbol="));
        assertTrue(clData, clData.contains("cpuinfo=["));

        waitFor("pass answer read", BoxSymbolTest::passAnswerLogged);
        // No dialog and no finishing activity: the pass answer leaves the game untouched.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());
        // Still one request after the answer was read, so reading it did not send the check again.
        assertEquals(1, server.received(BOX).size());
    }

    @Test
    public void aBoxIsShownTheServersRefusal() throws Exception {
        // Without a touchscreen the device is detected as a box, and the server answers with a
        // refusal.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LogReportUtils.getDefault().onCreateReport(activity, null);

        waitFor("refusal shown", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("该设备暂不支持登录", shadowOf(dialog).getMessage().toString());
        // on the game's window: a dialog on the application context has no window token to show with
        assertSame(activity, ((ContextWrapper) dialog.getContext()).getBaseContext());
    }
}
