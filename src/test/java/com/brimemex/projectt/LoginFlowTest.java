/*
 * Plays one account session in order against an SdkServer started for the class. launchAndAccept
 * starts the game, the test waits for the login_switch request, and stores an auto-login account.
 * It then follows login success reaching Unity, the float ball, the real-name dialog, role reports
 * on the server, logout, and a second login from the dialog's account page. The helpers come from
 * StartTest; idleUntil waits until the given condition holds. Each step depends on the state the
 * previous one left, so the steps cannot be reordered.
 */
package com.brimemex.projectt;

import static com.brimemex.projectt.StartTest.fragment;
import static com.brimemex.projectt.StartTest.idleUntil;
import static com.brimemex.projectt.StartTest.launchAndAccept;
import static com.brimemex.projectt.StartTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.internal.user.view.login.LoginPagesTest;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.server.SdkServer;
import com.eltator.ui.FloatBallWindow;
import com.unity3d.player.UnityPlayer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private static SdkServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SdkServer(SdkServer.DEFAULT_PORT);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Checks for one exact message, with the PlatformListener. prefix added, while holding the
     * list's lock.
     */
    private static boolean sent(String message) {
        synchronized (UnityPlayer.sentMessages) {
            return UnityPlayer.sentMessages.contains("PlatformListener." + message);
        }
    }

    @Test
    public void savedAccountLogsInRealNameRoleEventsAndLogout() throws Exception {
        // The returned Account is read later for its uid and age.
        SdkServer.Account account = server.addAccount("auto01", "pw1234");
        ActivityController<MainUnityPlayerActivity> game = launchAndAccept();
        // Waits until the server has seen the game's login_switch request, so start-up has reached
        // the server before login is tried.
        idleUntil(() -> !server.received("/api/v2/login_switch").isEmpty());
        Application app = RuntimeEnvironment.getApplication();
        // a phone: the float ball's flip-to-hide watches its accelerometer
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // The auto-login flag and auto01's saved login info are both stored before doLogin, so the
        // switch-account popup has an account and password to log in with.
        SPUtils.put(app, "isautologin", true);
        LoginInfoUtils.addLoginInfoToSDCard(app, "auto01", "pw1234", true);

        // the switch-account popup logs in after its delay
        SDKService.jniCall("doLogin", "");
        // Waits on two things: first the SDK holding auto01 as its user, then Unity's success
        // message. The message must start with the uid followed by a tab, so uid 12 cannot be
        // matched by a message for uid 123.
        idleUntil(() -> TWSDK.getInstance().getUser() != null && "auto01".equals(TWSDK.getInstance().getUser().getUsername()));
        String uid = String.valueOf(account.uid);
        idleUntil(() -> {
            synchronized (UnityPlayer.sentMessages) {
                return UnityPlayer.sentMessages.stream().anyMatch(m -> m.startsWith("PlatformListener.OnSDKLoginSuccess(" + uid + "\t"));
            }
        });
        assertTrue(FloatBallWindow.getInstance().isShowing());

        // the account is not verified: the real-name dialog asks for name and id card
        idleUntil(() -> fragment(game.get(), "authenticationDialog") != null);
        ((EditText) view(fragment(game.get(), "authenticationDialog"), "eltator_authentication_info_ev_name")).setText("张三");
        ((EditText) view(fragment(game.get(), "authenticationDialog"), "eltator_authentication_info_ev_verification_number")).setText("11010519900307123X");
        view(fragment(game.get(), "authenticationDialog"), "eltator_authentication_info_confirm").performClick();
        // Waits until the server records an age above 18 for the account and the game reports
        // identification as "1".
        idleUntil(() -> account.age > 18);
        idleUntil(() -> "1".equals(PlatformHelper.jniCall("isHasIdentification", "")));

        // role events from the game reach the server as role reports
        SDKService.jniCall("OnRoleLogin", "{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"lv\":\"3\",\"gameServerId\":\"101\",\"gameServerName\":\"One\"}");
        SDKService.jniCall("RecordEvent", "{\"EventName\":\"roleLoginSuccess\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"lv\":\"3\",\"gameServerId\":\"101\",\"gameServerName\":\"One\"}");
        // Both role calls are sent; the test waits until the server has a role_report whose
        // role_id parameter is r1.
        idleUntil(() -> server.received("/api/v2/role_report").stream().anyMatch(r -> "r1".equals(r.params.get("role_id"))));

        // logout: Unity hears it and the float ball goes
        SDKService.jniCall("doLogout", "");
        idleUntil(() -> sent("OnSDKLogout(succeed)"));
        assertFalse(FloatBallWindow.getInstance().isShowing());
        // After logout the SDK holds no user, and the float ball is hidden.
        assertEquals(null, TWSDK.getInstance().getUser());

        // doLogin again opens the login dialog; another account logs in from its account page
        SdkServer.Account other = server.addAccount("auto02", "pw5678");
        Fragment dialog = LoginPagesTest.openLoginDialog(game.get());
        view(dialog, "eltator_tv_other_account").performClick();
        // Idles so the account page is shown before its fields are filled in.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) view(dialog, "eltator_et_account")).setText("auto02");
        ((EditText) view(dialog, "eltator_et_password")).setText("pw5678");
        ((CheckBox) view(dialog, "eltator_cb_accept_agreement")).setChecked(true);
        // Account, password and the agreement box are all set before the login button is pressed.
        // Success is matched by the second account's uid, in the same "uid then tab" form as
        // before.
        view(dialog, "eltator_btn_account_login").performClick();
        idleUntil(() -> {
            synchronized (UnityPlayer.sentMessages) {
                return UnityPlayer.sentMessages.stream().anyMatch(m -> m.startsWith("PlatformListener.OnSDKLoginSuccess(" + other.uid + "\t"));
            }
        });
    }
}
