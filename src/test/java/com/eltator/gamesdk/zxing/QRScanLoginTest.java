/*
 * Tests the QR-scan login of the SDK in Robolectric against a local SdkServer. Each test starts
 * the game through StartTest, waits for channel init, and calls startQRScan with a listener that
 * records each callback as a string in answers. The scanned text is set through
 * TWZxingHelper.scan. The tests cover a confirmed scan that the server records as affirmed, a
 * camera permission denied once and denied for good, and scanned text with an empty token; the
 * last two also check that no scan_login request reached the server.
 */
package com.eltator.gamesdk.zxing;

import static com.brimemex.projectt.StartTest.idleUntil;
import static com.brimemex.projectt.StartTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.brimemex.projectt.StartTest;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.server.SdkServer;

import org.journeyapps.barcodescanner.custom.TWZxingHelper;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class QRScanLoginTest {
    /**
     * Started before and stopped after each test, so tokens and received requests are per test.
     */
    private SdkServer server;
    /** What the game's scan listener got, as "result 0", "fail -2 …", "close". */
    private final List<String> answers = new ArrayList<>();
    /**
     * JUnit makes a new test instance per method, so answers starts empty in each test.
     */
    private final IQRScanSuccessListener listener = new IQRScanSuccessListener() {
        @Override
        public void onScanResult(int loginId) {
            answers.add("result " + loginId);
        }

        @Override
        public void onFail(int resultCode, String msg) {
            answers.add("fail " + resultCode + " " + msg);
        }

        @Override
        public void onClose() {
            answers.add("close");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new SdkServer(SdkServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Launch → accept the agreement → game activity → SDK init done. */
    private static Activity startGame() throws Exception {
        Activity activity = StartTest.launchAndAccept().get();
        // Channel init is only visible through a private flag of TwConnectSDK, read by reflection
        // until it turns true.
        idleUntil(() -> ReflectionHelpers.<Boolean>getField(TwConnectSDK.getInstance(), "mIsChannelInitSuccess"));
        return activity;
    }

    /** Logs an account in the way the login dialog joins a login, until the SDK holds its user. */
    private static void logIn(Activity activity, String name, String password) throws Exception {
        // The callback's result is handed over through an AtomicReference, and the looper is run
        // until it arrives.
        AtomicReference<LoginInfoBean> info = new AtomicReference<>();
        AccessRepository.provide().loginByAccount(name, password, new Contract.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfoBean bean) {
                info.set(bean);
            }

            @Override
            public void onLoginFail(int code, String message, String userName, String pwd, String loginType) {
                // A failed login becomes an AssertionError carrying the server's code and message.
                throw new AssertionError(code + " " + message);
            }
        });
        idleUntil(() -> info.get() != null);
        // The session is stored first because the JSON below reads its session id from it.
        TwBaseInfo.gSessionObj.setInfoBean(activity, info.get());
        JSONObject login = new JSONObject().put("openid", name).put("sessionid", TwBaseInfo.gSessionObj.getSessionid())
                .put("uuid", "").put("agent_id", "").put("site_id", "").put("platflag", "1");
        // The plugin listener gets the same success JSON a channel login would send, and that is
        // what makes TWSDK set its user.
        SDKPlugin.getInstance().getPluginResultListener().onLoginSuccess(login.toString(), TwBaseInfo.gChannelId);
        // Waits for this account by name, not just for any user.
        idleUntil(() -> TWSDK.getInstance().getUser() != null && name.equals(TWSDK.getInstance().getUser().getUsername()));
    }

    /** Answers the camera prompt the scan raised on the activity. */
    private static void answerCameraPrompt(Activity activity, int result) {
        // Idles first so the permission request queued by the scan has been started.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no permission prompt", asked);
        // The answer uses the platform's request-permissions extras: one permission name and one
        // result, in matching order.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // Delivered against the exact intent that was started, so the activity matches it to its
        // own request.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scannedTokenConfirmedLogsTheOtherScreenIn() throws Exception {
        Activity game = startGame();
        server.addAccount("scanner01", "secret1");
        logIn(game, "scanner01", "secret1");
        // Camera granted up front, so the scan raises no permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        String token = server.newScanToken();
        TwAPI.getInstance().startQRScan(game, listener);
        // The token is one query parameter among others in the scanned text.
        TWZxingHelper.scan("https://login.example/qr?token=" + token + "&from=pc");
        idleUntil(() -> game.getFragmentManager().findFragmentByTag("QRCodeAuthorizationDialog") != null);
        Fragment confirm = game.getFragmentManager().findFragmentByTag("QRCodeAuthorizationDialog");
        assertTrue(((TextView) view(confirm, "eltator_tv_dialog_content")).getText().toString().contains("scanner01"));
        // Opening the confirmation has already sent the init step, while the listener has not been
        // called yet.
        assertEquals("init", server.received("/api/v2/scan_login").get(0).params.get("step"));
        assertTrue(answers.isEmpty());

        // Clicking this button confirms the login, which sends the affirm step.
        view(confirm, "eltator_tv_dialog_lift").performClick();
        idleUntil(() -> !answers.isEmpty());
        // The 0 is the loginId passed to onScanResult.
        assertEquals("[result 0]", answers.toString());
        assertEquals("affirm", server.received("/api/v2/scan_login").get(1).params.get("step"));
        assertEquals("scanner01", server.scanAffirmedBy(token));
    }

    @Test
    public void deniedCameraFailsAndDeniedForGoodOffersTheSettings() throws Exception {
        Activity game = startGame();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);

        // denied once, the system may still ask again
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        TwAPI.getInstance().startQRScan(game, listener);
        answerCameraPrompt(game, PackageManager.PERMISSION_DENIED);
        assertEquals("[fail -1 已拒绝摄像头权限]", answers.toString());

        // denied for good: the scan fails with -2 and the settings page is offered
        answers.clear();
        // Without a rationale the denial counts as final, which gives -2 and the settings dialog
        // checked below.
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        TwAPI.getInstance().startQRScan(game, listener);
        answerCameraPrompt(game, PackageManager.PERMISSION_DENIED);
        assertEquals("[fail -2 已拒绝摄像头权限，需到设置页面打开]", answers.toString());
        AlertDialog toSettings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("扫码登录", shadowOf(toSettings).getTitle().toString());
        // Earlier starts are cleared so the next started activity can only come from the dialog's
        // positive button.
        shadowOf(game).clearNextStartedActivities();
        toSettings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page opened is this app's own details page.
        assertEquals("package:" + game.getPackageName(), settings.getDataString());
        // Neither refusal sent anything to the server.
        assertTrue(server.received("/api/v2/scan_login").isEmpty());
    }

    @Test
    public void scannedTextWithoutTokenFails() throws Exception {
        Activity game = startGame();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        // The text is set before the scan starts; its token parameter is present but empty, which
        // counts as no token.
        TWZxingHelper.scan("https://login.example/qr?id=42&token=");
        TwAPI.getInstance().startQRScan(game, listener);
        idleUntil(() -> !answers.isEmpty());
        assertEquals("[fail -2 扫码数据不匹配]", answers.toString());
        assertTrue(server.received("/api/v2/scan_login").isEmpty());
    }
}
