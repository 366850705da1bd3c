package com.brimemex.projectt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.server.SdkServer;
import com.eltator.gamesdk.dialog.DialogShowManager;
import com.eltator.gamesdk.onelogin.TwOneLoginManager;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.IsFastClickUtils;
import com.eltator.gamesdk.utils.TurnHideSensorUtils;
import com.eltator.ui.FloatBallWindow;
import com.eltator.ui.LoginReporter;
import com.unity3d.player.UnityPlayer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The field is static so that StartApp can start and stop the server through the same methods.
     */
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
     * Each round runs the main looper's due tasks, then sleeps 20 ms so that other threads move
     * on; 500 rounds give the condition about 10 seconds of wall time plus looper work. The
     * condition is checked once more after the loop, so one that turns true in the last round
     * still passes.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static Fragment fragment(Activity activity, String tag) {
        return activity.getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * The id is looked up by resource name in the app's package. The fragment's view must already
     * exist, and the result is cast to whatever type the caller assigns it to.
     */
    public static <T extends View> T view(Fragment fragment, String id) {
        return fragment.getView().findViewById(RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(id, "id", RuntimeEnvironment.getApplication().getPackageName()));
    }

    /**
     * What a new process would start from: the dialog queue, the float ball and its flip sensor,
     * the one-click login helper, the SDK's context and the session of the last login,
     * the pending login tap, the guard against repeated taps and the account-transfer listeners that earlier tests' applications
     * added to the SDK.
     */
    public static void freshProcess() {
        ReflectionHelpers.setStaticField(DialogShowManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(FloatBallWindow.class, "instance", null);
        ReflectionHelpers.setStaticField(TurnHideSensorUtils.class, "instance", null);
        ReflectionHelpers.setStaticField(TwOneLoginManager.class, "instance", null);
        ReflectionHelpers.setStaticField(TwConnectSDK.class, "clickFromLogin", false);
        ReflectionHelpers.setStaticField(IsFastClickUtils.class, "sLastClickTime", 0L);
        TwBaseInfo.gContext = null;
        TwBaseInfo.gSessionObj.infoBean = null;
        List<Object> listeners = ReflectionHelpers.getField(TWSDK.getInstance(), "listeners");
        // The loop keeps overwriting own, so it ends with the last LoginReporter listener in the
        // list.
        Object own = null;
        for (Object listener : listeners) {
            if (listener.getClass().getEnclosingClass() == LoginReporter.class) {
                own = listener;
            }
        }
        // This is a final copy for the lambda; every other LoginReporter listener is removed,
        // leaving the most recently added one.
        Object last = own;
        listeners.removeIf(listener -> listener.getClass().getEnclosingClass() == LoginReporter.class && listener != last);
    }

    /**
     * The launcher: the package's launch intent → the splash, which fades its image in and then
     * opens the game entry; returns that entry started.
     */
    public static ActivityController<LaunchActivity> launchFromLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Only create() runs at first, so the splash is laid out but not yet visible and its fade
        // has not finished.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main).create();
        Activity splash = controller.get();
        ImageView image = splash.findViewById(splash.getResources().getIdentifier("tw_img_splash", "id", app.getPackageName()));
        assertNotNull(image.getDrawable());
        assertTrue(image.getAnimation() instanceof AlphaAnimation);
        // Nothing may start before the fade ends.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // the fade plays once the image is drawn; its end opens the game entry
        controller.start().resume().visible();
        // This moves the main looper's clock 2.1 seconds ahead, which the test needs in order to
        // cover the fade and run its end listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(splash.isFinishing());
        // setup() takes the entry through create, start, resume and visible, using the intent the
        // splash started.
        return Robolectric.buildActivity(LaunchActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    /** Launcher → splash → agreement from the server → accept → game activity; returns it started. */
    public static ActivityController<MainUnityPlayerActivity> launchAndAccept() throws Exception {
        // Cleared first so that dialogs, sessions and listeners left by earlier tests don't change
        // the flow.
        freshProcess();
        ActivityController<LaunchActivity> launch = launchFromLauncher();
        // The dialog shows some time after the launch, so the test polls for it rather than
        // expecting it at once.
        idleUntil(() -> fragment(launch.get(), "AgreementDialog") != null);
        Fragment agreement = fragment(launch.get(), "AgreementDialog");
        assertEquals("用户协议与隐私政策", ((TextView) view(agreement, "eltator_tv_title")).getText().toString());
        view(agreement, "eltator_btn_accept").performClick();
        // This runs what the accept click posted, including the start of the game activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent game = shadowOf(launch.get()).getNextStartedActivity();
        assertEquals(MainUnityPlayerActivity.class.getName(), game.getComponent().getClassName());
        return Robolectric.buildActivity(MainUnityPlayerActivity.class, game).setup();
    }

    @Test
    public void launchAcceptInitAndExit() throws Exception {
        ActivityController<MainUnityPlayerActivity> game = launchAndAccept();
        assertTrue(game.get().findViewById(android.R.id.content) != null);
        // The game activity's content has the UnityPlayer view as its first child.
        assertTrue(((android.view.ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);

        // init ends in onInitResult(1); the announcement request after the login switch goes out
        idleUntil(() -> ReflectionHelpers.<Boolean>getField(TwConnectSDK.getInstance(), "mIsChannelInitSuccess"));
        idleUntil(() -> !server.received("/api/v2/announcement_dialog").isEmpty());
        assertTrue(TwConnectSDK.getInstance().isEltatorLoginPlatform());

        // Unity's OpenCompliance shows the accepted agreement again
        SDKService.jniCall("OpenCompliance", "");
        idleUntil(() -> fragment(game.get(), "AgreementDialog") != null);
        // A visible OK button is how the test recognises the accepted form of the dialog.
        assertEquals(View.VISIBLE, view(fragment(game.get(), "AgreementDialog"), "eltator_btn_ok").getVisibility());

        // back → exit dialog → sure → the quit dialog
        game.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment exit = fragment(game.get(), "退出确认");
        assertNotNull(exit);
        view(exit, "eltator_exit_sure").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The quit dialog is a platform AlertDialog, found through Robolectric's record of the
        // latest one.
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(quit);
        assertEquals(game.get().getString(R.string.exit_title), shadowOf(quit).getTitle().toString());

        // a back press that the host hands to onBackPressed asks again, and the game keeps running
        quit.dismiss();
        // onBackPressed is called directly, as a host would after the quit dialog is dismissed;
        // the exit fragment must still be there and the activity must not finish.
        game.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(fragment(game.get(), "退出确认"));
        assertFalse(game.get().isFinishing());
    }

    @Test
    public void refusingTheAgreementKeepsTheGameClosed() throws Exception {
        freshProcess();
        ActivityController<LaunchActivity> launch = launchFromLauncher();
        idleUntil(() -> fragment(launch.get(), "AgreementDialog") != null);
        view(fragment(launch.get(), "AgreementDialog"), "eltator_btn_no_accept").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Refusing finishes the entry without starting anything.
        assertTrue(launch.get().isFinishing());
        assertNull(shadowOf(launch.get()).getNextStartedActivity());
    }

    @Test
    public void unityQueriesAnswerFromTheBuild() throws Exception {
        // The activity is built straight from its class, without the launcher, the agreement or
        // freshProcess; the answers below come from the build.
        ActivityController<MainUnityPlayerActivity> game = Robolectric.buildActivity(MainUnityPlayerActivity.class).setup();
        assertEquals("1", PlatformHelper.jniCall("getGameVersion", ""));
        assertEquals("0", PlatformHelper.jniCall("getProgramVersion", ""));
        assertEquals("0", PlatformHelper.jniCall("getBuildVersion", ""));
        assertEquals("9", PlatformHelper.jniCall("getChannelId", ""));
        assertEquals("0", PlatformHelper.jniCall("isEnableMinMemMode", ""));
        assertEquals("update/", PlatformHelper.jniCall("getAppUpdatePath", ""));
        // A query with no handler answers with this fixed string.
        assertEquals("Miss Match", PlatformHelper.jniCall("noSuchQuery", ""));
        assertFalse(game.get().isFinishing());
    }
}
