/*
 * Runs the game activity's device services under Robolectric and checks their effects. Each test
 * calls SDKService.jniCall or PlatformHelper.jniCall with a command name and an argument, then
 * idles the main looper. It answers whatever the activity started (picker, crop screen, permission
 * prompt, consent screen, dialog) through the activity's shadow. It then checks Unity's messages
 * in UnityPlayer.sentMessages, the media store, saved files, service bindings or system managers.
 * Native graphics mode lets bitmaps hold real pixels, so the tests can compare colours read back
 * with the colours drawn.
 */
package com.brimemex.projectt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;

import com.brimemex.projectt.qcloud.image.ImageLayout;
import com.brimemex.projectt.qcloud.image.UpLoadImageActivity;
import com.eltator.server.SdkServer;
import com.unity3d.player.UnityPlayer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device services Unity calls through SDKService.jniCall and PlatformHelper.jniCall, each from
 * the call to what Unity gets back through UnitySendMessage.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMediaProjectionManager.class)
public class DeviceServicesTest {
    /**
     * Shared by every test in the class; created and started in startServer, stopped in
     * stopServer.
     */
    private static SdkServer server;

    private Context app;
    private ContentResolver resolver;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once before the first test and stopped after the last, so every game a test
        // launches runs while this server listens on SdkServer.DEFAULT_PORT.
        server = new SdkServer(SdkServer.DEFAULT_PORT);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        // Registered again before each test, so MediaStore inserts and queries in galleryImage and
        // the gallery and recording tests reach MediaProvider under the "media" authority.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // The tests lock sentMessages for every read and write. Clearing it here keeps messages
        // from an earlier test out of the "last message" and "contains" checks.
        synchronized (UnityPlayer.sentMessages) {
            UnityPlayer.sentMessages.clear();
        }
    }

    /**
     * Runs the tasks already queued on the main looper. The tests call it after each jniCall,
     * click or forwarded result, so that posted work has finished before they look at its effects.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns a copy taken under the lock, so callers can index and size it without holding the
     * lock. unity().get(unity().size() - 1) takes two separate copies.
     */
    private static List<String> unity() {
        synchronized (UnityPlayer.sentMessages) {
            return new ArrayList<>(UnityPlayer.sentMessages);
        }
    }

    /**
     * setup() takes the activity through create, start and resume. The idle afterwards lets
     * start-up work posted to the main looper finish before a test calls into the game.
     */
    private static MainUnityPlayerActivity startGame() {
        MainUnityPlayerActivity game = Robolectric.buildActivity(MainUnityPlayerActivity.class).setup().get();
        idle();
        return game;
    }

    /**
     * One colour over every pixel, so any pixel read back should equal it; for example solid(200,
     * 120, Color.RED).getPixel(x, y) is RED for all x below 200 and y below 120.
     */
    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Puts a picture into the media store, as the gallery a picker chooses from. */
    private Uri galleryImage(Bitmap bitmap) throws Exception {
        // The row carries only the PNG mime type; the PNG bytes are then written through the uri
        // the insert returns. That uri is what the tests hand back as the picker's result data.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }

    /**
     * Takes the most recently created AlertDialog, asserts it is showing and has the given string
     * resource as its title, and returns it so the caller can press a button. The assertNotNull
     * fails the test when no dialog was shown.
     */
    private static AlertDialog dialogTitled(Activity activity, int title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(title), shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void pickImageCropsA500SquarePngForUnityAndCancelGivesNoPath() throws Exception {
        MainUnityPlayerActivity game = startGame();
        ShadowActivity shadowGame = shadowOf(game);
        Uri picked = galleryImage(solid(200, 120, Color.RED));

        SDKService.jniCall("pickImage", "head");
        idle();
        ShadowActivity.IntentForResult picker = shadowGame.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        // receiveResult calls the game's onActivityResult for the picker's request with RESULT_OK
        // and the gallery uri, as if the user had chosen that picture.
        shadowGame.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // the crop screen opens on the picked picture; OK hands the square back to the game
        ShadowActivity.IntentForResult crop = shadowGame.getNextStartedActivityForResult();
        assertEquals(UpLoadImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(picked, crop.intent.getData());
        // Built from the very intent the game started, so the crop screen opens the same data uri.
        // Its result code and intent are then passed to the game by hand through receiveResult.
        UpLoadImageActivity clip = Robolectric.buildActivity(UpLoadImageActivity.class, crop.intent).setup().get();
        idle();
        clip.findViewById(R.id.okBtn).performClick();
        assertTrue(clip.isFinishing());
        shadowGame.receiveResult(crop.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        idle();

        // The cropped picture is saved in the game's files dir under the jniCall argument plus
        // ".png", here head.png. A solid red 200×120 input saved as 500×500 is red everywhere, so
        // checking the centre pixel (250, 250) does not depend on where the square was placed.
        String path = new File(game.getFilesDir(), "head.png").getAbsolutePath();
        assertEquals("PlatformListener.OnPickImage(" + path + ")", unity().get(unity().size() - 1));
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(500, saved.getWidth());
        assertEquals(500, saved.getHeight());
        assertEquals(Color.RED, saved.getPixel(250, 250));

        // cancelling the crop screen sends no path
        int sent = unity().size();
        SDKService.jniCall("pickImage", "head2");
        idle();
        picker = shadowGame.getNextStartedActivityForResult();
        shadowGame.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        crop = shadowGame.getNextStartedActivityForResult();
        clip = Robolectric.buildActivity(UpLoadImageActivity.class, crop.intent).setup().get();
        idle();
        clip.findViewById(R.id.cancleBtn).performClick();
        assertTrue(clip.isFinishing());
        // The cancel result is still forwarded to the game, so what is checked is the game's own
        // handling of a non-OK crop result.
        shadowGame.receiveResult(crop.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        idle();
        assertEquals(sent, unity().size());
        assertFalse(new File(game.getFilesDir(), "head2.png").exists());

        // pickImageOnly keeps the picture as it is
        SDKService.jniCall("pickImageOnly", "photo");
        idle();
        picker = shadowGame.getNextStartedActivityForResult();
        // pickImageOnly starts its picker with its own request code,
        // START_ALBUM_NOTCROP_REQUESTCODE. The picked uri goes straight to a saved file, with no
        // crop screen in between.
        assertEquals(UnityPlayerActivity.START_ALBUM_NOTCROP_REQUESTCODE, picker.requestCode);
        shadowGame.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        String original = new File(game.getFilesDir(), "photo.png").getAbsolutePath();
        assertEquals("PlatformListener.OnPickOriginalImage(" + original + ")", unity().get(unity().size() - 1));
        // A width of 200 equals the gallery picture's, so photo.png was neither cropped nor scaled
        // to 500.
        assertEquals(200, BitmapFactory.decodeFile(original).getWidth());
    }

    @Test
    public void cropSquareStaysCoveredWhenTheImageIsDraggedPastItsEdge() throws Exception {
        // left half red, right half blue; at first the square shows both halves
        Bitmap picture = solid(200, 100, Color.BLUE);
        // 10,000 red pixels are written row by row, stride 100, into the top-left 100×100 block of
        // the blue 200×100 picture. That makes columns 0–99 red and columns 100–199 blue.
        int[] red = new int[100 * 100];
        Arrays.fill(red, Color.RED);
        picture.setPixels(red, 0, 100, 0, 0, 100, 100);
        File file = new File(app.getFilesDir(), "two.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop screen is opened straight from a file uri, without the game, so only
        // ImageLayout's placement and dragging are exercised.
        Intent open = new Intent(app, UpLoadImageActivity.class).setData(Uri.fromFile(file));
        UpLoadImageActivity clip = Robolectric.buildActivity(UpLoadImageActivity.class, open).setup().get();
        idle();
        ImageLayout layout = clip.findViewById(R.id.clipImageLayout);
        // Samples one pixel in from each edge at half height. Red on the left and blue on the
        // right mean the square spans the colour boundary at column 100.
        Bitmap before = layout.clip();
        assertEquals(Color.RED, before.getPixel(1, before.getHeight() / 2));
        assertEquals(Color.BLUE, before.getPixel(before.getWidth() - 2, before.getHeight() / 2));

        // dragged far to the right, the image stops with its left edge on the square's
        long t = SystemClock.uptimeMillis();
        // One pointer moves from x 10 to x 2000 at a fixed y of 200, which is far more than the
        // picture's width. Down, move and up are 10 ms apart, so only a horizontal drag is tested.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 2000, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 2000, 200, 0));
        Bitmap after = layout.clip();
        assertEquals(Color.RED, after.getPixel(1, after.getHeight() / 2));
        // Red three quarters of the way across shows the square now lies inside the red half. If
        // the picture had slid further right, the square's left part would be uncovered and not
        // red.
        assertEquals(Color.RED, after.getPixel(after.getWidth() * 3 / 4, after.getHeight() / 2));
    }

    @Test
    public void saveImageToGalleryInsertsIntoMediaStoreAndScanIsAsked() throws Exception {
        MainUnityPlayerActivity game = startGame();
        File png = new File(game.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            solid(40, 30, Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The path points at a 40×30 blue PNG in the game's files dir. The checks below expect
        // exactly one image row, which holds in this test because it inserts no other picture.
        SDKService.jniCall("SaveImageToGallery", png.getAbsolutePath());
        idle();
        assertTrue(unity().contains("PlatformListener.OnSaveImageToGallery()"));
        try (Cursor rows = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals("image/png", rows.getString(rows.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
            assertEquals("Pictures/", rows.getString(rows.getColumnIndex(MediaStore.MediaColumns.RELATIVE_PATH)));
            // rows.getString(0) is used as the row id when building the item uri, so this relies
            // on column 0 of MediaProvider's default projection being the id.
            Uri item = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.getString(0));
            try (InputStream in = resolver.openInputStream(item)) {
                Bitmap stored = BitmapFactory.decodeStream(in);
                assertEquals(40, stored.getWidth());
                assertEquals(Color.BLUE, stored.getPixel(20, 15));
            }
        }

        // The scanner shadow records the paths and mime types handed to MediaScannerConnection, so
        // the scan request can be seen without a real scanner.
        SDKService.jniCall("DoScanMediaPath", png.getAbsolutePath());
        idle();
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(png.getAbsolutePath()));
        assertTrue(ShadowMediaScannerConnection.getSavedMimeTypes().contains("image/png"));
    }

    @Test
    public void screenRecordAsksAudioAndConsentBindsTheServiceAndStopEndsIt() throws Exception {
        // Set for this test only and cleared in the finally block, so the property does not reach
        // other tests run in the same JVM.
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            MainUnityPlayerActivity game = startGame();
            ShadowActivity shadowGame = shadowOf(game);
            ShadowApplication services = shadowOf(game.getApplication());
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

            // stop with nothing bound unbinds nothing (a device would throw)
            SDKService.jniCall("stopScreenRecord", "");
            idle();
            assertTrue(services.getUnboundServiceConnections().isEmpty());

            // audio first: the explanation, then the system prompt, answered yes
            SDKService.jniCall("beginScreenRecord", "");
            idle();
            dialogTitled(game, R.string.permission_tip).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            // The explanation dialog's positive button leads to the system permission request,
            // read back from the shadow. Granting in the shadow and then passing an all-zero
            // result array, where 0 is PackageManager.PERMISSION_GRANTED, plays the user
            // accepting.
            ShadowActivity.PermissionsRequest asked = shadowGame.getLastRequestedPermission();
            assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
            services.grantPermissions(asked.requestedPermissions);
            game.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            idle();

            // the consent screen; declining it lets the next start ask again
            ShadowActivity.IntentForResult consent = shadowGame.getNextStartedActivityForResult();
            assertEquals(UnityPlayerActivity.RECORD_REQUEST_CODE, consent.requestCode);
            // A cancelled consent with no data intent makes no service connection. The next
            // beginScreenRecord again starts a screen with RECORD_REQUEST_CODE.
            shadowGame.receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
            idle();
            assertTrue(services.getBoundServiceConnections().isEmpty());
            SDKService.jniCall("beginScreenRecord", "");
            idle();
            consent = shadowGame.getNextStartedActivityForResult();
            assertEquals(UnityPlayerActivity.RECORD_REQUEST_CODE, consent.requestCode);

            // accepted: the service is bound, shows its notification and records into DCIM
            shadowGame.receiveResult(consent.intent, Activity.RESULT_OK, new Intent());
            idle();
            assertEquals(1, services.getBoundServiceConnections().size());
            // Takes the first posted notification and expects the recording text, so the recording
            // notification must be the first one posted in this test.
            Notification shown = shadowOf(notifications).getAllNotifications().get(0);
            assertEquals(game.getString(R.string.recording), shadowOf(shown).getContentText().toString());
            Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
            assertEquals(MainUnityPlayerActivity.class.getName(), opens.getComponent().getClassName());
            try (Cursor videos = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
                assertEquals(1, videos.getCount());
                videos.moveToFirst();
                assertEquals("video/mp4", videos.getString(videos.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
            }

            SDKService.jniCall("stopScreenRecord", "");
            idle();
            // This time stop finds one connection to unbind, and the recording notification has
            // been removed.
            assertEquals(1, services.getUnboundServiceConnections().size());
            assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        } finally {
            System.clearProperty("robolectric.bindRealServices");
        }
    }

    @Test
    public void permissionsAnswerUnityAndADenialExplainsTheSettings() throws Exception {
        MainUnityPlayerActivity game = startGame();
        ShadowActivity shadowGame = shadowOf(game);

        // hasPermissionState answers "0" or "1" at once as its return value. requestPermission
        // returns "1" straight away for a permission already held; for one it must ask for, it
        // returns "0", and the final answer reaches Unity later through OnRequestPermission.
        assertEquals("0", PlatformHelper.jniCall("hasPermissionState", "camera"));
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals("1", PlatformHelper.jniCall("hasPermissionState", "camera"));
        assertEquals("1", PlatformHelper.jniCall("requestPermission", "camera"));

        // asked: explanation, system prompt, yes → Unity gets result 1
        assertEquals("0", PlatformHelper.jniCall("requestPermission", "audio"));
        idle();
        AlertDialog why = dialogTitled(game, R.string.permission_tip);
        assertEquals(game.getString(R.string.permission_tip_audio), shadowOf(why).getMessage().toString());
        why.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest asked = shadowGame.getLastRequestedPermission();
        shadowOf(game.getApplication()).grantPermissions(asked.requestedPermissions);
        game.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        idle();
        // The answer is a JSON object holding the permission's short name as Unity passed it and a
        // result of "1".
        assertEquals("PlatformListener.OnRequestPermission({\"permission\":\"audio\",\"result\":\"1\"})",
                unity().get(unity().size() - 1));
        assertEquals("1", PlatformHelper.jniCall("hasPermissionState", "audio"));

        // denied for good → Unity gets result 0 and the settings explanation shows
        assertEquals("0", PlatformHelper.jniCall("requestPermission", "notifications"));
        idle();
        dialogTitled(game, R.string.permission_tip).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        asked = shadowGame.getLastRequestedPermission();
        // The name "notifications" turns into the POST_NOTIFICATIONS request. The shadow is never
        // granted it, so only the denied result array decides the outcome.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);
        // Earlier started activities are dropped, so the intent read after the settings button is
        // the settings screen and not one left from before.
        shadowGame.clearNextStartedActivities();
        game.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals("PlatformListener.OnRequestPermission({\"permission\":\"notifications\",\"result\":\"0\"})",
                unity().get(unity().size() - 1));
        AlertDialog settings = dialogTitled(game, R.string.permission_errortip);
        assertEquals(game.getString(R.string.permission_set_notifications), shadowOf(settings).getMessage().toString());
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The settings dialog's message is the notifications text, and its positive button opens
        // the app-details settings screen.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowGame.getNextStartedActivity().getAction());
    }

    @Test
    public void clipboardSettingsQuitBrightnessAndThermalDoWhatTheySay() throws Exception {
        MainUnityPlayerActivity game = startGame();

        SDKService.jniCall("CopyToClipboard", "invite-42");
        idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's first item holds exactly the text passed in, with nothing added.
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        SDKService.jniCall("OppenAppSettings", "");
        idle();
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", game.getPackageName(), null), settings.getData());

        // setBrightness answers "1", and getBrightness returns the same value it was given, 128,
        // as text.
        assertEquals("1", PlatformHelper.jniCall("setBrightness", "128"));
        idle();
        assertEquals("128", PlatformHelper.jniCall("getBrightness", ""));

        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        // A thermal status change on the shadow PowerManager reaches the game. Unity gets
        // onThermalStatusChanged with the status as its int value.
        shadowOf(power).setCurrentThermalStatus(PowerManager.THERMAL_STATUS_SEVERE);
        idle();
        assertTrue(unity().contains("PlatformListener.onThermalStatusChanged(" + PowerManager.THERMAL_STATUS_SEVERE + ")"));

        SDKService.jniCall("showQuit", "");
        idle();
        // The quit dialog's positive button finishes the game activity.
        dialogTitled(game, R.string.exit_title).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void uniWebViewCallsAnswerAsTheBridgeSays() {
        MainUnityPlayerActivity game = startGame();
        // Counted before the calls, so the equality below shows that none of these calls sent
        // anything to Unity.
        int sent = unity().size();
        assertEquals("0", PlatformHelper.jniCall("QueryWebviewState", ""));
        // PlayAudio takes a JSON string with url, pos, rate, file and sign. SetAudioPos gets a
        // value that is not a number, and OpenActivity gets an empty object; the test only checks
        // that they end without a message and without finishing the game.
        SDKService.jniCall("PlayAudio", "{\"url\":\"http://127.0.0.1/a.mp3\",\"pos\":3,\"rate\":1.5,\"file\":\"a\",\"sign\":\"s\"}");
        SDKService.jniCall("SetAudioPos", "not-a-number");
        SDKService.jniCall("OpenActivity", "{}");
        idle();
        assertEquals(sent, unity().size());
        assertFalse(game.isFinishing());
    }
}
