/*
 * Drives the forgotten-password flow of the login dialog in Robolectric against a local SdkServer,
 * clicking through pages found by view name. Each test seeds an account on the server, then starts
 * the game and opens the dialog through LoginPagesTest. The first test goes through account, SMS
 * code and new password, then checks that the server holds the new password and that logging in
 * with it reaches Unity. The second test sends an account with no phone to the service-tips page,
 * then checks the title bar and the page stack there and after switching to phone login.
 */
package com.eltator.gamesdk.internal.user.view.password;

import static com.brimemex.projectt.StartTest.idleUntil;
import static com.brimemex.projectt.StartTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.eltator.gamesdk.internal.user.view.login.LoginPagesTest;
import com.eltator.server.SdkServer;
import com.eltator.ui.LoginDialog2;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Password reset in the default login dialog: account, then the SMS code to its bound phone, then
 * the new password, which the account page then logs in with.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
    /**
     * Rebuilt by startServer before every test and stopped after it, so accounts and received
     * requests never carry over from one test to the next.
     */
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

    @Test
    public void resetByPhoneCodeThenLoginWithTheNewPassword() throws Exception {
        // The bound phone is what leads the flow to the SMS-code step; the second test leaves it
        // unset and reaches the service-tips page instead.
        server.addAccount("resetme", "oldpass1").phone = "13900139000";
        Activity activity = LoginPagesTest.startGame(server);
        Fragment dialog = LoginPagesTest.openLoginDialog(activity);
        // Baseline count of Unity messages, so loggedInToUnity only looks at messages sent after
        // this point.
        int messages = UnityPlayer.sentMessages.size();

        ((EditText) view(dialog, "eltator_et_account")).setText("resetme");
        view(dialog, "eltator_tv_forget_password").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The account typed on the login page is carried into the reset page's account field.
        assertEquals("resetme", ((EditText) view(dialog, "eltator_view_reset_password_account_verify_ev")).getText().toString());
        view(dialog, "eltator_view_reset_password_account_verify_ev_btn_next").performClick();

        // the account has a bound phone: the code step shows it masked
        idleUntil(() -> view(dialog, "eltator_reset_pwd_phone_verify_ev") != null);
        // The masked form keeps the first three and last four digits and stars the four in
        // between.
        assertEquals("139****9000", ((EditText) view(dialog, "eltator_reset_pwd_phone_verify_ev")).getText().toString());
        View send = view(dialog, "eltator_reset_pwd_phone_verify_btn_send");
        send.performClick();
        // The send button turning disabled marks that the code request went out; only after that
        // does the server hold a code for lastCode to return.
        idleUntil(() -> !send.isEnabled());
        ((EditText) view(dialog, "eltator_reset_pwd_phone_verify_ev_phone_code")).setText(server.lastCode("resetme"));
        view(dialog, "eltator_reset_pwd_phone_verify_btn_next").performClick();

        idleUntil(() -> view(dialog, "eltator_view_reset_password_ev_new") != null);
        ((EditText) view(dialog, "eltator_view_reset_password_ev_new")).setText("newpass2");
        ((EditText) view(dialog, "eltator_view_reset_password_ev_new_repeat")).setText("newpass2");
        view(dialog, "eltator_view_reset_password_btn_next").performClick();

        // back on the account page, which logs in with the new password
        idleUntil(() -> view(dialog, "eltator_et_account") != null);
        // The stored password is checked before logging in, so a failure here points at the reset
        // request rather than at the login.
        assertEquals("newpass2", server.account("resetme").password);
        ((EditText) view(dialog, "eltator_et_password")).setText("newpass2");
        ((CheckBox) view(dialog, "eltator_cb_accept_agreement")).setChecked(true);
        view(dialog, "eltator_btn_account_login").performClick();
        idleUntil(() -> LoginPagesTest.loggedInToUnity(messages));
        // The login is confirmed under the reset account's name, so it is that account, with its
        // new password, that reached Unity.
        assertEquals("resetme", server.received("/api/v2/login_confirm").get(0).params.get("user_name"));
        // The game activity stays open after the login.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anAccountWithoutAPhoneGetsServiceTipsAndPhoneLoginStartsOver() throws Exception {
        server.addAccount("nophone", "pass1");
        Activity activity = LoginPagesTest.startGame(server);
        Fragment dialog = LoginPagesTest.openLoginDialog(activity);
        // the account page sits on the phone page, so back shows
        assertEquals(View.VISIBLE, view(dialog, "eltator_include_tittle_bar_img_back").getVisibility());

        ((EditText) view(dialog, "eltator_et_account")).setText("nophone");
        view(dialog, "eltator_tv_forget_password").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        view(dialog, "eltator_view_reset_password_account_verify_ev_btn_next").performClick();
        idleUntil(() -> view(dialog, "eltator_btn_contact_service") != null);
        // The page reached for an account without a phone shows this fixed title.
        assertEquals("温馨提示", ((TextView) view(dialog, "eltator_include_tittle_bar_tv_title")).getText().toString());
        assertEquals(View.VISIBLE, view(dialog, "eltator_include_tittle_bar_img_close").getVisibility());
        assertEquals(View.GONE, view(dialog, "eltator_include_tittle_bar_img_back").getVisibility());

        // phone login empties the page stack: the phone page is the only one, with no back
        view(dialog, "eltator_btn_phone_login").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(view(dialog, "eltator_et_phone"));
        assertEquals(View.GONE, view(dialog, "eltator_include_tittle_bar_img_back").getVisibility());
        // A top index of 0 means the stack now holds only the phone page.
        assertEquals(0, ((LoginDialog2) dialog).viewStack.getTop());
    }
}
