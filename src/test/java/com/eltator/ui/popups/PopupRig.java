package com.eltator.ui.popups;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.brimemex.projectt.MainUnityPlayerActivity;
import com.brimemex.projectt.StartTest;
import com.eltator.server.SdkServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The host's part for the pop-up tests: starting the app, waiting, and the system's download service. */
final class PopupRig {
    static final String BASE = "http://127.0.0.1:" + SdkServer.DEFAULT_PORT;
    /** A 1x1 PNG for the pictures the server hands out. */
    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    private PopupRig() {
    }

    /** Runs the main looper (its clock too, for the dialog queue's polling) until the condition holds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static void freshProcess() {
        StartTest.freshProcess();
    }

    /** Lets answers already on their way arrive: runs the main looper for about this long. */
    static void settle(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    static Fragment fragment(Activity activity, String tag) {
        Fragment fragment = activity.getFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isAdded() ? fragment : null;
    }

    /**
     * Waits for the dialog with this tag, then lets it stand a moment as a player would: the dialog
     * queue only counts a dialog as closed once it has seen it on screen (it looks every 150 ms).
     */
    static Fragment shown(Activity activity, String tag) throws InterruptedException {
        idleUntil(() -> fragment(activity, tag) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return fragment(activity, tag);
    }

    static View view(Fragment fragment, String id) {
        return fragment.getView().findViewById(RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(id, "id", RuntimeEnvironment.getApplication().getPackageName()));
    }

    /** Launch → agreement (accepted when asked) → the game activity, which inits the SDK. */
    static Activity launch() throws Exception {
        Activity launch = StartTest.launchFromLauncher().get();
        Intent[] game = new Intent[1];
        idleUntil(() -> {
            Fragment agreement = fragment(launch, "AgreementDialog");
            if (agreement != null && agreement.getView() != null) {
                view(agreement, "eltator_btn_accept").performClick();
            }
            game[0] = shadowOf(launch).getNextStartedActivity();
            return game[0] != null;
        });
        return Robolectric.buildActivity(MainUnityPlayerActivity.class, game[0]).setup().get();
    }

    /**
     * What the system's download service does for the one queued download: fetches its URL, writes
     * the share of it into the destination file, and reports the progress the way the download
     * provider does (its table changes).
     */
    static void systemDownload(int percent) throws Exception {
        DownloadManager manager = RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class);
        Cursor cursor = manager.query(new DownloadManager.Query());
        assertTrue("no download queued", cursor.moveToFirst());
        long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
        cursor.close();
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(id));
        byte[] bytes = fetch(request.getUri().toString());
        int length = bytes.length * percent / 100;
        File file = new File(request.getDestination().getPath());
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes, 0, length);
        }
        request.setTotalSize(bytes.length);
        request.setBytesSoFar(length);
        request.setStatus(percent == 100 ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_RUNNING);
        RuntimeEnvironment.getApplication().getContentResolver()
                .notifyChange(Uri.parse("content://downloads/my_downloads"), null);
    }

    static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
