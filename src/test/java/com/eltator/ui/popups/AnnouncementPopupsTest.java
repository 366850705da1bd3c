/*
 * Checks that announcements the local SdkServer holds for show_type 1 appear one at a time once
 * the game activity starts. The first is a web page and the next two are text dialogs whose
 * buttons come from the server. Each dialog is shown with `shown`, acted on, then closed, and the
 * next one appears only after that. The test then logs in and checks that the announcements are
 * fetched again without the start's web notice coming back.
 */
package com.eltator.ui.popups;

import static com.eltator.ui.popups.PopupRig.BASE;
import static com.eltator.ui.popups.PopupRig.fragment;
import static com.eltator.ui.popups.PopupRig.idleUntil;
import static com.eltator.ui.popups.PopupRig.shown;
import static com.eltator.ui.popups.PopupRig.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimemex.projectt.SDKService;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.server.SdkServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 11: the announcement pop-ups the server sends after init. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementPopupsTest {
    /**
     * A new server is started for each test and stopped after it; the SDK reaches it through the
     * same port that PopupRig.BASE names.
     */
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before the server starts, so each test begins from StartTest's fresh-process setup.
        PopupRig.freshProcess();
        server = new SdkServer(SdkServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds one dialog button: name is its label, meaning picks the action, and meaning_ext is
     * that action's argument. For example, copy with "123456" puts 123456 on the clipboard.
     */
    private static JsonObject button(String name, String meaning, String ext) {
        JsonObject button = new JsonObject();
        button.addProperty("name", name);
        button.addProperty("meaning", meaning);
        button.addProperty("meaning_ext", ext);
        return button;
    }

    /**
     * The buttons stay in the order given, and tap() addresses them by that position, so index 0
     * is the first button passed here.
     */
    private static JsonObject text(String title, String body, JsonObject... buttons) {
        JsonObject pop = new JsonObject();
        // The same tc_style is used for both text announcements, and each one comes up as a
        // PopInfoDialog.
        pop.addProperty("tc_style", 6);
        pop.addProperty("content_title", title);
        pop.addProperty("content_body", body);
        JsonArray list = new JsonArray();
        for (JsonObject b : buttons) {
            list.add(b);
        }
        pop.add("content_buttons", list);
        return pop;
    }

    /**
     * Clicks the child at this index in the dialog's button list; an index past the last button
     * gives a null child and throws.
     */
    private static void tap(Fragment dialog, int button) {
        ((LinearLayout) view(dialog, "eltator_ll_button_list")).getChildAt(button).performClick();
    }

    @Test
    public void webAndTextAnnouncementsShowOneAfterTheOther() throws Exception {
        JsonObject web = new JsonObject();
        web.addProperty("tc_style", 1);
        web.addProperty("content_ul", BASE + "/notice.html");
        web.addProperty("aspect_ratio", 0.6);
        // all for the start (show_type 1: nobody logged in yet)
        server.addAnnouncement(1, web);
        // The dialog tags end in the announcement's place in this list: NoticeDialog0,
        // PopInfoDialog1, PopInfoDialog2.
        server.addAnnouncement(1, text("维护公告", "今晚 2 点停服维护。",
                button("复制群号", "copy", "123456"), button("绑定手机", "bindPhone", ""), button("返回", "userBack", "")));
        server.addAnnouncement(1, text("账号提示", "请重新登录。", button("退出登录", "userLogout", "")));

        Activity game = PopupRig.launch();

        // the web announcement opens its page
        Fragment notice = shown(game, "NoticeDialog0");
        // The WebView shadow records the URL it was asked to load without fetching it.
        assertEquals(BASE + "/notice.html", shadowOf((WebView) view(notice, "eltator_webview_notice")).getLastLoadedUrl());
        // Closing the web notice is what lets the next queued announcement come up.
        view(notice, "eltator_iv_close_dia").performClick();

        // then the text one, with the server's buttons
        Fragment info = shown(game, "PopInfoDialog1");
        assertEquals("维护公告", ((TextView) view(info, "eltator_tv_title")).getText().toString());
        assertEquals("今晚 2 点停服维护。", ((TextView) view(info, "eltator_tv_content")).getText().toString());
        assertEquals(View.VISIBLE, view(info, "eltator_ll_button_list").getVisibility());
        assertEquals("复制群号", ((TextView) ((LinearLayout) view(info, "eltator_ll_button_list")).getChildAt(0)).getText().toString());
        // Not cancelable, so the back key or a touch outside cannot close it; only its buttons
        // can.
        assertFalse(((android.app.DialogFragment) info).isCancelable());

        tap(info, 0);
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("123456", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // binding a phone is for a logged-in player only: nobody is, so the notice stays
        tap(info, 1);
        // Lets any reaction to the bindPhone tap run before checking that the dialog is still
        // there.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(fragment(game, "PopInfoDialog1"));
        tap(info, 2);
        // The userBack button closes the dialog.
        idleUntil(() -> fragment(game, "PopInfoDialog1") == null);

        // "user logout" logs out at the server and tells the game
        Fragment logout = shown(game, "PopInfoDialog2");
        // Cleared so that only messages sent after the logout tap are matched.
        UnityPlayer.sentMessages.clear();
        tap(logout, 0);
        idleUntil(() -> UnityPlayer.sentMessages.stream().anyMatch(m -> m.contains("OnSDKLogout")));
        // At least one logout request reached the server.
        assertTrue(!server.received("/api/v2/account_logout").isEmpty());
        assertTrue(fragment(game, "PopInfoDialog2") == null);

        // a login asks for the announcements after login: the start's don't show again
        server.addAccount("reader", "pw123456");
        SPUtils.put(game, "isautologin", true);
        LoginInfoUtils.addLoginInfoToSDCard(game, "reader", "pw123456", true);
        SDKService.jniCall("doLogin", "");
        // More than one announcement request means a second one was made after login, on top of
        // the one at init.
        idleUntil(() -> server.received("/api/v2/announcement_dialog").size() > 1);
        // Gives any dialogs caused by the second answer time to appear before checking that none
        // did.
        PopupRig.settle(1000);
        assertNull(fragment(game, "NoticeDialog0"));
    }
}
