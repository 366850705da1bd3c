/*
 * Opens the XGame LoginDialog through LoginController.login after launching, accepting the
 * agreement and waiting for the stored init answer. Each test can patch that answer's uiConfig
 * before the dialog reads it. The tests then drive the account, phone-code, tap-captcha with SMS
 * risk check, carrier one-click and password-reset flows by clicking views found by resource name,
 * reading codes and requests back from SdkServer. A login counts as done once Unity has received
 * OnSDKLoginSuccess with the account's uid and the login dialog fragment is gone. The main looper
 * is advanced in small simulated steps, so the dialog queue's delayed checks keep running.
 */
package com.eltator.ui;

import static com.brimemex.projectt.StartTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brimemex.projectt.StartTest;
import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.defineview.TapVerificationView;
import com.eltator.gamesdk.dialog.DialogShowManager;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.server.SdkServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The XGame login dialog (LoginDialog), opened as LoginController opens it when the developer
 * settings turn isUseXGameSDK on, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {
    private SdkServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        // One server per test on the default port; Unity's recorded messages are cleared so
        // awaitLoginOf only sees this test's login.
        server = new SdkServer(SdkServer.DEFAULT_PORT);
        server.start();
        // Without this clear, a success message left by an earlier test for the same uid could
        // satisfy awaitLoginOf.
        UnityPlayer.sentMessages.clear();
    }

    @After
    public void tearDown() {
        // the dialog queue is a singleton: let it see the dialogs of this test shown, then gone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Sits between two idle periods: the first lets the queue record the test's dialogs as
        // shown, and the second lets their removal finish before the server stops.
        DialogShowManager.getInstance().clearAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        server.stop();
    }

    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // the clock moves with the wait, so delayed work (the dialog queue's watcher) runs too
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private Fragment fragment(String tag) {
        return game.getFragmentManager().findFragmentByTag(tag);
    }

    /** Launch, accept the agreement, init; then the init answer as changed by the test, and the XGame login dialog. */
    private Fragment openLoginDialog(String uiConfigChanges) throws Exception {
        game = StartTest.launchAndAccept().get();
        // The init answer is stored under INITLOGINDATA; an empty or missing value means init has
        // not finished.
        idleUntil(() -> !TextUtils.isEmpty((String) SPUtils.get(game, "INITLOGINDATA", "")));

        JsonObject init = JsonParser.parseString((String) SPUtils.get(game, "INITLOGINDATA", "")).getAsJsonObject();
        JsonObject uiConfig = init.getAsJsonObject("data").getAsJsonObject("uiConfig");
        // Each top-level key of the change object replaces or adds that key in data.uiConfig; a
        // nested object replaces the old value as a whole, and "{}" leaves uiConfig as the server
        // sent it.
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(uiConfigChanges).getAsJsonObject().entrySet()) {
            uiConfig.add(e.getKey(), e.getValue());
        }
        // The patched answer is written back under the same key before login, so the dialog built
        // below reads the changed uiConfig.
        SPUtils.put(game, "INITLOGINDATA", init.toString());
        TWSDK.getInstance().getSDKParams().put("isUseXGameSDK", "true");

        LoginController.getInstance().login(game, "1");
        // Waits for both the fragment and its root view being visible, because the fragment can
        // exist before its root is shown.
        idleUntil(() -> fragment("logindialog") instanceof LoginDialog
                && view(fragment("logindialog"), "eltator_ll_root").getVisibility() == View.VISIBLE);
        Fragment dialog = fragment("logindialog");
        // a moment on screen, as for a player (the dialog queue looks every 150 ms)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The agreement row is clicked once here, so every test starts its login with that row
        // tapped.
        view(dialog, "eltator_rl_accept_agreement").performClick();
        return dialog;
    }

    /** Logged in: the login dialog is gone and Unity has the account's uid and token. */
    private void awaitLoginOf(String account) throws InterruptedException {
        // The uid must be followed by a tab, so uid 12 does not match a message for uid 123; the
        // account lookup is checked for null first because the account may only exist after the
        // login.
        idleUntil(() -> server.account(account) != null && UnityPlayer.sentMessages.stream().anyMatch(m -> m.startsWith(
                "PlatformListener.OnSDKLoginSuccess(" + server.account(account).uid + "\t")));
        // A null lookup by the tag means the login dialog has been removed.
        assertEquals(null, fragment("logindialog"));
    }

    private void loginByPhone(Fragment dialog, String phone) throws InterruptedException {
        view(dialog, "eltator_iv_other_phone").performClick();
        assertEquals(View.VISIBLE, view(dialog, "eltator_ll_content_phone").getVisibility());
        ((EditText) view(dialog, "eltator_et_phone")).setText(phone);
        view(dialog, "eltator_tv_send_code").performClick();
        // Waits for two things: the server has a code for the number, and the send button is
        // disabled, which shows the page took the answer before the code is typed.
        idleUntil(() -> server.lastCode(phone) != null && !view(dialog, "eltator_tv_send_code").isEnabled());
        ((EditText) view(dialog, "eltator_et_verify_code")).setText(server.lastCode(phone));
        view(dialog, "eltator_btn_phone_login").performClick();
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP 10 ms apart at the same point form a single tap in view-local
        // coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void accountLoginShowsTheServersMessageThenLogsIn() throws Exception {
        server.addAccount("xuser01", "pw123456");
        Fragment dialog = openLoginDialog("{}");
        assertEquals(View.VISIBLE, view(dialog, "eltator_ll_content_account").getVisibility());

        ((EditText) view(dialog, "eltator_et_account")).setText("xuser01");
        ((EditText) view(dialog, "eltator_et_password")).setText("wrong");
        view(dialog, "eltator_btn_account_login").performClick();
        idleUntil(() -> fragment("onAuthResult") != null);
        String message = ((TextView) view(fragment("onAuthResult"), "eltator_tv_dialog_content")).getText().toString();
        // The error text must carry both the server's error code and its message; the message is
        // passed so a failure prints what was shown.
        assertTrue(message, message.contains("30050001") && message.contains("账号或密码错误"));
        // The error dialog is answered before the second attempt, so the password below goes into
        // the login dialog again.
        view(fragment("onAuthResult"), "eltator_tv_dialog_lift").performClick();

        ((EditText) view(dialog, "eltator_et_password")).setText("pw123456");
        view(dialog, "eltator_btn_account_login").performClick();
        awaitLoginOf("xuser01");
        // a new account has no real-name check yet
        idleUntil(() -> fragment("authenticationDialog") != null);
    }

    @Test
    public void phoneLoginWithANewNumberRegistersTheAccount() throws Exception {
        Fragment dialog = openLoginDialog("{}");
        loginByPhone(dialog, "13700000001");
        // the stand-in makes the account "p" + number on the first login
        awaitLoginOf("p13700000001");
    }

    @Test
    public void phoneLoginBySmsCodeLogsIntoTheBoundAccount() throws Exception {
        server.addAccount("xphone01", "pw123456").phone = "13800000001";
        Fragment dialog = openLoginDialog("{}");
        loginByPhone(dialog, "13800000001");
        awaitLoginOf("xphone01");
    }

    @Test
    public void riskyLoginPassesTheTapCaptchaAndTheSmsCheck() throws Exception {
        server.addAccount("riskuser01", "pw123456").phone = "13900000001";
        // With passportCheck set to 1 in uiConfig, the account login shows the
        // TapVerificationDialog before any account_login request is made.
        Fragment dialog = openLoginDialog("{\"passportCheck\":1}");
        ((EditText) view(dialog, "eltator_et_account")).setText("riskuser01");
        ((EditText) view(dialog, "eltator_et_password")).setText("pw123456");
        view(dialog, "eltator_btn_account_login").performClick();

        // tap captcha: a wrong order keeps it up (with new characters), the right order lets the login go on
        TapVerificationView captcha = captcha();
        // A wrong order (1, 0, 2, 3) must leave the captcha dialog up and send no account_login
        // request.
        tapInOrder(captcha, 1, 0, 2, 3);
        assertNotNull(fragment("TapVerificationDialog"));
        assertTrue(server.received("/api/v2/account_login").isEmpty());
        // The same view object is tapped again; tapInOrder draws it anew, so the taps follow the
        // new characters' positions.
        tapInOrder(captcha, 0, 1, 2, 3);

        // the server asks for a check by the SMS code sent to the bound phone: a wrong code is refused
        enterRiskCode(false);
        // After a wrong code, the risk dialog closes, the toast carries error code 30030004, no
        // login_confirm is sent and Unity gets no login success.
        idleUntil(() -> fragment("LoginErrorHandleDialog") == null);
        assertEquals("错误码：[30030004, 验证码错误]", ShadowToast.getTextOfLatestToast());
        assertTrue(server.received("/api/v2/login_confirm").isEmpty());
        assertTrue(UnityPlayer.sentMessages.stream().noneMatch(m -> m.startsWith("PlatformListener.OnSDKLoginSuccess(")));

        // logging in again, the right code passes
        view(dialog, "eltator_btn_account_login").performClick();
        // The captcha is fetched again because the second login click opens a new captcha dialog.
        tapInOrder(captcha(), 0, 1, 2, 3);
        enterRiskCode(true);
        awaitLoginOf("riskuser01");
    }

    private TapVerificationView captcha() throws InterruptedException {
        idleUntil(() -> fragment("TapVerificationDialog") != null
                && ((View) view(fragment("TapVerificationDialog"), "tapVerificationView")).getWidth() > 0);
        return view(fragment("TapVerificationDialog"), "tapVerificationView");
    }

    private static void tapInOrder(TapVerificationView captcha, int... order) {
        // drawing lays the characters out; their centres are where a player taps
        captcha.draw(new Canvas());
        float[] xs = ReflectionHelpers.getField(captcha, "xs");
        float[] ys = ReflectionHelpers.getField(captcha, "ys");
        for (int i : order) {
            tap(captcha, xs[i], ys[i]);
        }
    }

    private void enterRiskCode(boolean right) throws InterruptedException {
        idleUntil(() -> fragment("LoginErrorHandleDialog") != null);
        Fragment verify = fragment("LoginErrorHandleDialog");
        assertEquals("当前设备登录存在风险，请验证手机号", ((TextView) view(verify, "eltator_tv_content")).getText().toString());
        view(verify, "eltator_btn_phone_verify").performClick();
        // the code is sent once the resend link counts down
        idleUntil(() -> ((TextView) view(verify, "eltator_tv_send_code")).getText().toString().matches("\\d+s"));
        // In this flow the server's last code is looked up by the account name, not by the phone
        // number.
        String sent = server.lastCode("riskuser01");
        ViewGroup codeView = view(verify, "eltator_et_verify_code");
        ((EditText) codeView.getChildAt(1)).setText(right ? sent : sent.equals("123456") ? "654321" : "123456");
    }

    @Test
    public void oneClickLoginThroughTheCarrierWithNoThirdPartyHelpers() throws Exception {
        // The WeChat, Douyin and TapTap switches are on and one-click login is configured, yet the
        // three entries must stay GONE, as asserted below.
        String switches = "{\"switchWxLogin\":1,\"switchDyLogin\":1,\"switchTaptap\":1,"
                + "\"onceLoginData\":{\"onceLoginAppid\":\"a1\",\"onceLoginAppkey\":\"k1\",\"onceLoginStatus\":1}}";
        Fragment dialog = openLoginDialog(switches);
        for (String entry : new String[]{"eltator_ll_other_wechat", "eltator_ll_other_douyin", "eltator_ll_other_taptap"}) {
            assertEquals(entry, View.GONE, view(dialog, entry).getVisibility());
        }

        // With one-click configured, the phone icon starts the carrier flow; its once_login
        // request must carry a non-empty process_id, token and authcode.
        view(dialog, "eltator_iv_other_phone").performClick();
        idleUntil(() -> !server.received("/api/v2/once_login").isEmpty());
        SdkServer.Received once = server.received("/api/v2/once_login").get(0);
        assertTrue(once.params.get("process_id").length() > 0 && once.params.get("token").length() > 0
                && once.params.get("authcode").length() > 0);
        idleUntil(() -> !server.received("/api/v2/login_confirm").isEmpty());
        // The account name is not known beforehand, so it is taken from the user_name of the first
        // login_confirm request.
        awaitLoginOf(server.received("/api/v2/login_confirm").get(0).params.get("user_name"));
    }

    @Test
    public void forgottenPasswordIsResetByTheBoundPhonesCode() throws Exception {
        server.addAccount("xfor01", "old12345").phone = "13600000001";
        Fragment dialog = openLoginDialog("{}");
        ((EditText) view(dialog, "eltator_et_account")).setText("xfor01");
        // The account name is typed before opening the reset dialog, so the reset acts on xfor01
        // and its bound phone.
        view(dialog, "eltator_tv_forget_password").performClick();
        idleUntil(() -> fragment("XGameForgetPasswordDialog") != null);
        Fragment f = fragment("XGameForgetPasswordDialog");
        view(f, "eltator_btn_send_code").performClick();
        // Waits for both the code at the server and the send button being disabled before the code
        // is typed.
        idleUntil(() -> server.lastCode("xfor01") != null && !view(f, "eltator_btn_send_code").isEnabled());
        ((EditText) view(f, "eltator_et_verify_code")).setText(server.lastCode("xfor01"));
        view(f, "eltator_btn_next").performClick();
        // The password step appears only after the server accepts the code and next is clicked.
        idleUntil(() -> view(f, "eltator_ll_step_password").getVisibility() == View.VISIBLE);
        ((EditText) view(f, "eltator_et_new_password")).setText("new12345");
        ((EditText) view(f, "eltator_et_new_password_repeat")).setText("new12345");
        view(f, "eltator_btn_ok").performClick();
        idleUntil(() -> fragment("XGameForgetPasswordDialog") == null);
        // The server's record holds the new password once the reset dialog has closed.
        assertEquals("new12345", server.account("xfor01").password);
    }
}
