/*
 * Checks an update the server offers at init whose package is downloaded inside the app. The
 * prompt shows the update notes and offers no close, and confirming it opens a progress dialog and
 * starts TwDownLoadService for the package URL. PopupRig.systemDownload stands in for the system
 * download service: it writes part of the file and changes the provider's table. The dialog then
 * follows the progress until it offers an install, which starts the system package installer.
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
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.service.TwDownLoadService;
import com.eltator.server.SdkServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Job 11: the version update the server offers at init, downloaded in the app. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {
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
    public void forcedUpdateDownloadsAndAsksToInstall() throws Exception {
        // A 300 KiB zero-filled package; its size is what the download progress is worked out
        // from.
        server.serveFile("/update/game-1.1.apk", new byte[300 * 1024]);
        JsonObject update = new JsonObject();
        update.addProperty("update_tip", "1.1 版本：新增活动玩法");
        update.addProperty("version_name", "1.1");
        update.addProperty("download_path", BASE + "/update/game-1.1.apk");
        update.addProperty("update_type", "3");
        update.addProperty("download_type", "2");
        // The assertions below treat this update as forced: the close icon is gone and the dialog
        // is not cancelable.
        server.setUpdate(update);

        Activity game = PopupRig.launch();

        // the prompt shows the notes; a forced update offers no way out
        DialogFragment prompt = (DialogFragment) shown(game, "VersionUpdateDialog");
        assertEquals("1.1 版本：新增活动玩法", ((TextView) view(prompt, "eltator_tv_version_upgrade")).getText().toString());
        assertEquals(View.GONE, view(prompt, "eltator_iv_close_dia").getVisibility());
        assertFalse(prompt.isCancelable());
        // it has asked for the package's size before the player can start
        idleUntil(() -> !server.received("/update/game-1.1.apk").isEmpty());
        // Gives the answer to that request time to arrive before confirm is pressed.
        PopupRig.settle(300);

        view(prompt, "eltator_tv_confirm").performClick();
        DialogFragment progress = (DialogFragment) shown(game, "downLoadDialog");
        assertFalse(progress.isCancelable());
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TwDownLoadService.class.getName(), start.getComponent().getClassName());
        // The service is keyed by the package URL, passed as its downloadTaskId extra.
        assertEquals(BASE + "/update/game-1.1.apk", start.getStringExtra("downloadTaskId"));
        // The started-service intent is only recorded, so the service is built and started by hand
        // with that same intent.
        ServiceController<TwDownLoadService> service = Robolectric.buildService(TwDownLoadService.class, start).create().startCommand(0, 1);

        // the system downloads it; the dialog follows
        PopupRig.systemDownload(50);
        idleUntil(() -> "50%".equals(((TextView) view(progress, "eltator_tv_percent")).getText().toString()));
        // At 100 percent the whole file is written and the status becomes SUCCESSFUL.
        PopupRig.systemDownload(100);
        idleUntil(() -> view(progress, "eltator_tv_confirm").getVisibility() == View.VISIBLE);
        // Once the download is done, the progress bar gives way to the install button.
        assertEquals(View.GONE, view(progress, "eltator_ll_progress").getVisibility());
        assertEquals("100%", ((TextView) view(progress, "eltator_tv_percent")).getText().toString());
        // The service stops itself after a successful download.
        assertEquals(true, shadowOf(service.get()).isStoppedBySelf());
        service.destroy();

        // install: the system installer is asked for the downloaded package
        view(progress, "eltator_tv_confirm").performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer intent carries the Android package MIME type and a data URI for the
        // downloaded file.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertNotNull(install.getData());
    }
}
