package com.eltator.gamesdk.internal.user.view.login;

import static com.brimemex.projectt.StartTest.idleUntil;
import static com.brimemex.projectt.StartTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brimemex.projectt.StartTest;
import com.brimemex.projectt.SDKService;
import com.eltator.server.SdkServer;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The default login dialog (LoginDialog2) and its pages, from the started game against the server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPagesTest {
    private SdkServer server;

    @Before
    public void startServer() throws Exception {
        server = new SdkServer(SdkServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Launch, accept the agreement, start the game activity and wait for the SDK init. */
    public static Activity startGame(SdkServer server) throws Exception {
        // the dialog queue watches its dialog through the main looper, which each test starts anew
        // a new install: no account saved on the "SD card" by earlier tests
        new java.io.File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "eltator_login_info.json").delete();
        Activity activity = StartTest.launchAndAccept().get();
        idleUntil(() -> !server.received("/api/v2/announcement_dialog").isEmpty());
        return activity;
    }

    /** Unity's doLogin; waits for the login dialog's first page. */
    public static Fragment openLoginDialog(Activity activity) throws InterruptedException {
        SDKService.jniCall("doLogin", "");
        // the dialog queue looks for a closed dialog every 150 ms of clock time; the first page
        // shows once the saved accounts are checked
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            Fragment dialog = activity.getFragmentManager().findFragmentByTag("logindialog");
            return dialog != null && dialog.getView() != null
                    && view(dialog, "eltator_rl_login_view").getVisibility() == View.VISIBLE;
        });
        return activity.getFragmentManager().findFragmentByTag("logindialog");
    }

    public static boolean loggedInToUnity(int messagesBefore) {
        synchronized (UnityPlayer.sentMessages) {
            return UnityPlayer.sentMessages.subList(messagesBefore, UnityPlayer.sentMessages.size()).stream()
                    .anyMatch(m -> m.startsWith("PlatformListener.OnSDKLoginSuccess("));
        }
    }

    @Test
    public void accountLoginRefusesAWrongPasswordAndLogsInWithTheRightOne() throws Exception {
        server.addAccount("player01", "secret1");
        Activity activity = startGame(server);
        Fragment dialog = openLoginDialog(activity);
        int messages = UnityPlayer.sentMessages.size();

        // no saved account and default type "user": the account page is on top of the phone page
        EditText account = view(dialog, "eltator_et_account");
        assertNotNull(account);
        account.setText("player01");
        ((EditText) view(dialog, "eltator_et_password")).setText("wrong");
        // the agreement is asked for first; agreeing ticks it and goes on
        view(dialog, "eltator_btn_account_login").performClick();
        idleUntil(() -> activity.getFragmentManager().findFragmentByTag("TwVerifyAgreementLoginDialog") != null);
        view(activity.getFragmentManager().findFragmentByTag("TwVerifyAgreementLoginDialog"), "eltator_btn_agree").performClick();
        assertTrue(((CheckBox) view(dialog, "eltator_cb_accept_agreement")).isChecked());
        idleUntil(() -> activity.getFragmentManager().findFragmentByTag("loginErrorDialog") != null);
        Fragment error = activity.getFragmentManager().findFragmentByTag("loginErrorDialog");
        assertTrue(((TextView) view(error, "eltator_tv_dialog_content")).getText().toString().contains("账号或密码错误"));
        assertTrue(server.received("/api/v2/login_confirm").isEmpty());
        assertNotNull(activity.getFragmentManager().findFragmentByTag("logindialog"));

        view(error, "eltator_tv_dialog_lift").performClick();
        ((EditText) view(dialog, "eltator_et_password")).setText("secret1");
        view(dialog, "eltator_btn_account_login").performClick();
        idleUntil(() -> loggedInToUnity(messages));
        assertEquals("player01", server.received("/api/v2/login_confirm").get(0).params.get("user_name"));
        assertNull(activity.getFragmentManager().findFragmentByTag("logindialog"));
    }

    @Test
    public void oneClickLoginOnARealPhoneWhenTheServerSwitchesItOn() throws Exception {
        server.setOnceLogin(1, "onelogin", "key1");
        // a real phone to the SDK: it has a camera flash (without one it counts as a cloud machine)
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        Activity activity = startGame(server);
        int messages = UnityPlayer.sentMessages.size();

        // the phone entry offers one-click: the carrier's pre-token, then its token, log in
        DialogFragment dialog = (DialogFragment) openLoginDialog(activity);
        // the window manager's word that the dialog's window is visible, which Robolectric leaves out
        ReflectionHelpers.callInstanceMethod(dialog.getDialog().getWindow().getDecorView().getViewRootImpl(),
                "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // the default page, account login, is put on the one-click page once the pre-token is in;
        // back goes down to it
        idleUntil(() -> view(dialog, "eltator_et_account") != null);
        view(dialog, "eltator_include_tittle_bar_img_back").performClick();
        idleUntil(() -> loggedInToUnity(messages));
        SdkServer.Received once = server.received("/api/v2/once_login").get(0);
        assertTrue(once.params.get("process_id").length() > 0 && once.params.get("token").length() > 0
                && once.params.get("authcode").length() > 0);
        String uid = String.valueOf(server.account(server.received("/api/v2/login_confirm").get(0).params.get("user_name")).uid);
        assertTrue(UnityPlayer.sentMessages.stream().anyMatch(m -> m.startsWith("PlatformListener.OnSDKLoginSuccess(" + uid + "\t")));
    }

    @Test
    public void registerWithAChosenNameLogsInAndShowsTheAccount() throws Exception {
        Activity activity = startGame(server);
        Fragment dialog = openLoginDialog(activity);
        int messages = UnityPlayer.sentMessages.size();

        view(dialog, "eltator_tv_register").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the register page offers a random account from the server
        EditText account = view(dialog, "eltator_account_register_ev");
        idleUntil(() -> account.getText().toString().startsWith("tw"));
        assertFalse(((EditText) view(dialog, "eltator_account_register_password")).getText().toString().isEmpty());

        account.setText("chosen01");
        ((EditText) view(dialog, "eltator_account_register_password")).setText("mypass1");
        ((CheckBox) view(dialog, "eltator_cb_accept_agreement")).setChecked(true);
        view(dialog, "eltator_account_register_btn").performClick();
        idleUntil(() -> activity.getFragmentManager().findFragmentByTag("twRegisterSuccessDialog") != null);
        assertEquals("mypass1", server.account("chosen01").password);
        Fragment success = activity.getFragmentManager().findFragmentByTag("twRegisterSuccessDialog");
        assertTrue(((TextView) view(success, "eltator_tv_account")).getText().toString().contains("chosen01"));
        idleUntil(() -> loggedInToUnity(messages));
    }

    @Test
    public void phoneLoginSendsACodeCountsDownAndLogsInWithIt() throws Exception {
        Activity activity = startGame(server);
        Fragment dialog = openLoginDialog(activity);
        int messages = UnityPlayer.sentMessages.size();

        view(dialog, "eltator_tv_phone_login").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) view(dialog, "eltator_et_phone")).setText("13800138000");
        ((CheckBox) view(dialog, "eltator_cb_accept_agreement")).setChecked(true);
        view(dialog, "eltator_btn_phone_login").performClick();

        // the code page sends the code and counts down before a resend
        idleUntil(() -> server.lastCode("13800138000") != null);
        TextView resend = view(dialog, "eltator_tv_send_code");
        idleUntil(() -> resend.getText().toString().equals("60s"));
        assertFalse(resend.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新发送", resend.getText().toString());
        assertTrue(resend.isEnabled());

        // a wrong code (the stand-in draws 100000-999999) keeps the page for another try
        ((EditText) view(dialog, "eltator_et_verify_code")).setText("000000");
        view(dialog, "eltator_btn_phone_login").performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("验证码错误"));
        assertFalse(loggedInToUnity(messages));

        ((EditText) view(dialog, "eltator_et_verify_code")).setText(server.lastCode("13800138000"));
        view(dialog, "eltator_btn_phone_login").performClick();
        idleUntil(() -> loggedInToUnity(messages));
        assertEquals("p13800138000", server.received("/api/v2/login_confirm").get(0).params.get("user_name"));
    }
}
