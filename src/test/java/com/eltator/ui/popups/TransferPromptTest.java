/*
 * Checks the account-transfer prompt that shows after init when the server offers a migration. The
 * right-hand button opens the migration page in a browser intent and leaves the prompt up. Ticking
 * the checkbox and pressing the left-hand button closes the prompt. A later init result must then
 * leave it closed.
 */
package com.eltator.ui.popups;

import static com.eltator.ui.popups.PopupRig.BASE;
import static com.eltator.ui.popups.PopupRig.fragment;
import static com.eltator.ui.popups.PopupRig.idleUntil;
import static com.eltator.ui.popups.PopupRig.shown;
import static com.eltator.ui.popups.PopupRig.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltator.game.sdk.TWSDK;
import com.eltator.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 11: the account-transfer prompt that init asks for. */
@RunWith(RobolectricTestRunner.class)
public class TransferPromptTest {
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        PopupRig.freshProcess();
        server = new SdkServer(SdkServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void promptShowsUntilThePlayerSaysNoMore() throws Exception {
        // Sets the text and page URL the server returns for the migration; the assertions below
        // compare against both.
        server.setMigrate("本服账号可迁移至新版本，迁移后进度保留。", BASE + "/migrate.html");

        Activity game = PopupRig.launch();
        Fragment prompt = shown(game, "TlbbTransferAccountDialog");
        assertEquals("本服账号可迁移至新版本，迁移后进度保留。", ((TextView) view(prompt, "eltator_tv_content")).getText().toString());
        // "go" opens the transfer page and leaves the prompt up
        view(prompt, "eltator_tv_dialog_right").performClick();
        // The click starts an ACTION_VIEW intent for the migration URL, which the shadow records
        // as the next started activity.
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(BASE + "/migrate.html", page.getDataString());
        // The prompt must still be up after the page opens.
        assertNotNull(fragment(game, "TlbbTransferAccountDialog"));
        ((CheckBox) view(prompt, "eltator_cb_notips")).setChecked(true);
        // The checkbox is ticked before the left-hand button is pressed, so the dismissal goes out
        // together with the "no more" choice.
        view(prompt, "eltator_tv_dialog_lift").performClick();
        idleUntil(() -> fragment(game, "TlbbTransferAccountDialog") == null);

        // the next init result (as at the next start) leaves it away
        TWSDK.getInstance().onResult(1, "init success");
        // Runs the main looper for about 500 ms so a prompt caused by the new init result would
        // have time to appear.
        PopupRig.settle(500);
        assertNull(fragment(game, "TlbbTransferAccountDialog"));
    }
}
