/*
 * Tests the activity pop-ups the server hands out after login. The server is given two pops: pop
 * 11, shown automatically when the role enters the main scene, and pop 12, opened from the
 * hot-activity entry. A saved account auto-logs in, which loads the pop list. Then a
 * roleLoginSuccess event shows pop 11 and openHotActivity shows pop 12. The order matters: the
 * activity_pop request must arrive before the event is sent, and each showing and close is checked
 * through the activity_pop_report requests.
 */
package com.eltator.ui.popups;

import static com.eltator.ui.popups.PopupRig.BASE;
import static com.eltator.ui.popups.PopupRig.fragment;
import static com.eltator.ui.popups.PopupRig.idleUntil;
import static com.eltator.ui.popups.PopupRig.shown;
import static com.eltator.ui.popups.PopupRig.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.brimemex.projectt.SDKService;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.server.SdkServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 11: the activity pop-ups loaded after login, on their trigger and from the hot-activity entry. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPopupsTest {
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        // Called first in every test, before the server starts.
        PopupRig.freshProcess();
        server = new SdkServer(SdkServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds one pop entry; everything except id, trigger, scene and content is fixed: a 500 ms
     * delay, frequency "once", priority 1 and aspect ratio 1.5.
     */
    private static JsonObject pop(int id, String type, String scene, String contentType, JsonObject contents) {
        JsonObject pop = new JsonObject();
        pop.addProperty("pop_id", id);
        pop.addProperty("trigger_type", type);
        pop.addProperty("trigger_scene", scene);
        pop.addProperty("trigger_delay", 500);
        pop.addProperty("frequency_type", "once");
        pop.addProperty("priority", 1);
        pop.addProperty("content_type", contentType);
        pop.add("contents", contents);
        pop.addProperty("aspect_ratio", 1.5);
        return pop;
    }

    /**
     * True when some report names the pop and its no_remind flag matches; a report without a
     * no_remind parameter counts as false.
     */
    private static boolean reported(List<SdkServer.Received> reports, String popId, boolean noRemind) {
        return reports.stream().anyMatch(r -> popId.equals(r.params.get("pop_id"))
                && noRemind == "1".equals(r.params.get("no_remind")));
    }

    @Test
    public void popsShowOnTheirTriggerAndFromTheHotActivityEntry() throws Exception {
        // All three picture paths serve the same PNG bytes, since the pop waits for its pictures
        // before showing.
        server.serveFile("/img/unchecked.png", PopupRig.PNG);
        server.serveFile("/img/checked.png", PopupRig.PNG);
        server.serveFile("/img/act12.png", PopupRig.PNG);
        JsonObject page = new JsonObject();
        page.addProperty("h5_url", BASE + "/act/11.html");
        JsonObject auto = pop(11, "auto", "enter_main_scene", "h5", page);
        // Turns on the "no remind" option and gives its two picture URLs.
        auto.addProperty("show_no_remind", 1);
        auto.addProperty("no_remind_unchecked_url", BASE + "/img/unchecked.png");
        auto.addProperty("no_remind_checked_url", BASE + "/img/checked.png");
        JsonObject picture = new JsonObject();
        picture.addProperty("image_url", BASE + "/img/act12.png");
        picture.addProperty("open_type", "inner");
        // The query and the "#top" fragment let the test check below that appid is added inside
        // the query with "&", before the fragment.
        picture.addProperty("h5_url", BASE + "/act/12.html?from=pop#top");
        JsonArray pops = new JsonArray();
        pops.add(auto);
        pops.add(pop(12, "manual", "hotspot_clicked", "image_link", picture));
        server.setActivityPops(pops);
        // addAccount returns the account, so its age can be set to 30 here.
        server.addAccount("popper", "pw123456").age = 30;

        Activity game = PopupRig.launch();
        // Waits for the login_switch request before saving the credentials and calling doLogin.
        idleUntil(() -> !server.received("/api/v2/login_switch").isEmpty());
        // a saved account logs in (auto-login); the pops are loaded after it
        SPUtils.put(game, "isautologin", true);
        LoginInfoUtils.addLoginInfoToSDCard(game, "popper", "pw123456", true);
        SDKService.jniCall("doLogin", "");
        idleUntil(() -> !server.received("/api/v2/activity_pop").isEmpty());
        PopupRig.settle(1000);

        // the role enters the main scene: the auto pop follows after its delay
        SDKService.jniCall("RecordEvent", "{\"EventName\":\"roleLoginSuccess\",\"roleId\":\"r1\",\"roleName\":\"Hero\","
                + "\"lv\":\"10\",\"gameServerId\":\"s1\",\"gameServerName\":\"One\"}");
        // Each pop's dialog is tagged with its id appended, so pop 11 is found as
        // "ActivityPopDialogFragment11".
        Fragment dialog = shown(game, "ActivityPopDialogFragment11");
        // The content stays invisible while the page is still loading.
        assertEquals(View.INVISIBLE, view(dialog, "eltator_rl_content").getVisibility());
        WebView web = (WebView) ((FrameLayout) view(dialog, "eltator_fl_content")).getChildAt(0);
        assertEquals(BASE + "/act/11.html", shadowOf(web).getLastLoadedUrl());
        // Reporting progress 100 through the WebView's chrome client marks the page as loaded,
        // which lets the content appear.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        // shown once its page and pictures are in; the showing is reported
        idleUntil(() -> view(dialog, "eltator_rl_content").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(dialog, "eltator_pb_loading").getVisibility());
        idleUntil(() -> reported(server.received("/api/v2/activity_pop_report"), "11", false));

        // "no remind", then close: reported
        ((CheckBox) view(dialog, "eltator_cb_notips")).setChecked(true);
        // Closing after checking the box sends a report for pop 11 with no_remind "1".
        view(dialog, "eltator_iv_close").performClick();
        idleUntil(() -> reported(server.received("/api/v2/activity_pop_report"), "11", true));
        idleUntil(() -> fragment(game, "ActivityPopDialogFragment11") == null);

        // the game's hot-activity entry opens the manual pop; its picture opens its page inside
        SDKService.jniCall("openHotActivity", "");
        Fragment manual = shown(game, "ActivityPopDialogFragment12");
        idleUntil(() -> view(manual, "eltator_rl_content").getVisibility() == View.VISIBLE);
        ((FrameLayout) view(manual, "eltator_fl_content")).getChildAt(0).performClick();
        Intent page12 = shadowOf(game).getNextStartedActivity();
        assertEquals(TwCommonWebActivity.class.getName(), page12.getComponent().getClassName());
        String url = page12.getStringExtra("url");
        assertTrue(url, url.startsWith(BASE + "/act/12.html?from=pop&appid="));
        assertTrue(url, url.endsWith("#top"));
        // The first and last index of "appid=" are equal, so the parameter is added exactly once.
        assertEquals(url, url.indexOf("appid="), url.lastIndexOf("appid="));
        // The added parameters must carry a real session id rather than the text "null".
        assertFalse(url.contains("sessionid=null"));
    }
}
