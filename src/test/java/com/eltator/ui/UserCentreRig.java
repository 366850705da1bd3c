/*
 * Static helpers shared by the user-centre tests, holding the SdkServer and the launched game
 * Activity in static fields. startServer and launch set those fields, and the other helpers read
 * them. A test calls startServer, then launch, then login, and then works with the SDK's
 * fragments, found by tag or in HomeMenuDialog's content pane. Their views are looked up by
 * resource name, and the main looper runs after each click. Every access to
 * UnityPlayer.sentMessages here locks that list.
 */
package com.eltator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brimemex.projectt.StartTest;
import com.brimemex.projectt.SDKService;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.server.SdkServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the user-centre tests: the game started and logged in against the server
 * stand-in, and lookups of the SDK's views by their resource names.
 */
class UserCentreRig {
    /**
     * Set by startServer and stopped by each test's tearDown; static, so tests that import it
     * statically share the same instance.
     */
    static SdkServer server;
    /**
     * Set only by launch; fragment, homeMenu and page throw a NullPointerException if they run
     * before it.
     */
    static Activity game;

    static void startServer() throws Exception {
        server = new SdkServer(SdkServer.DEFAULT_PORT);
        server.start();
        synchronized (UnityPlayer.sentMessages) {
            // Clearing here means sent() can only match messages produced during the current test.
            UnityPlayer.sentMessages.clear();
        }
    }

    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 400 rounds, about eight seconds of real time; idle() runs only tasks that are
        // already due and does not move the looper clock, so real sleep is what lets background
        // work progress.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static int id(String name) {
        // getIdentifier gives 0 for an unknown name, and findViewById then returns null.
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T view(Fragment fragment, String name) {
        // The cast is unchecked: a view of the wrong type fails with ClassCastException only where
        // the caller uses it, and a fragment without a view fails here on getView().
        return (T) fragment.getView().findViewById(id(name));
    }

    static Fragment fragment(String tag) {
        return game.getFragmentManager().findFragmentByTag(tag);
    }

    static HomeMenuDialog homeMenu() {
        return (HomeMenuDialog) fragment(HomeMenuDialog.TAG);
    }

    /** The page in the user centre's content pane. */
    static Fragment page() {
        HomeMenuDialog dialog = homeMenu();
        // The page is whatever the dialog's child fragment manager holds in the content pane; this
        // is null when no dialog is shown or when the pane holds no fragment.
        return dialog == null ? null : dialog.getChildFragmentManager().findFragmentById(id("eltator_frame_layout_content"));
    }

    static boolean sent(String message) {
        synchronized (UnityPlayer.sentMessages) {
            for (String m : UnityPlayer.sentMessages) {
                // A substring match, so "OnSDKLogout" matches any message that contains it.
                if (m.contains(message)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void click(Fragment fragment, String name) {
        view(fragment, name).performClick();
        // The looper runs after the click, so work the click handler posted has happened before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Fragment fragment, String name, String text) {
        ((EditText) view(fragment, name)).setText(text);
    }

    static void clickItem(ListView list, int position) {
        // A fresh row view is made by the adapter for the position, and the position also serves
        // as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launch → agreement accepted → the game's activity, with the SDK's init done. */
    static Activity launch() throws Exception {
        game = StartTest.launchAndAccept().get();
        // The SDK's channel-init flag is read by reflection until it turns true.
        idleUntil(() -> ReflectionHelpers.<Boolean>getField(TwConnectSDK.getInstance(), "mIsChannelInitSuccess"));
        return game;
    }

    /**
     * Logs the account in as the login dialog hands a login on: the account login, the session
     * kept, then the plugin's login success (confirm, float ball, Unity's OnSDKLoginSuccess).
     */
    static void login(String name, String password) throws Exception {
        AtomicReference<LoginInfoBean> info = new AtomicReference<>();
        // onLoginFail is left empty, so a refused login only shows up as the timeout of the wait
        // below.
        AccessRepository.provide().loginByAccount(name, password, new Contract.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfoBean bean) {
                info.set(bean);
            }

            @Override
            public void onLoginFail(int code, String message, String userName, String pwd, String loginType) {
            }
        });
        idleUntil(() -> info.get() != null);
        // The session must be filled before the JSON is built, because the sessionid is read back
        // from it.
        TwBaseInfo.gSessionObj.setInfoBean(game, info.get());
        JSONObject json = new JSONObject();
        json.put("openid", name);
        json.put("sessionid", TwBaseInfo.gSessionObj.getSessionid());
        json.put("platflag", "1");
        // Cleared so the wait below matches this login's message and not one left by an earlier
        // login in the same test.
        synchronized (UnityPlayer.sentMessages) {
            UnityPlayer.sentMessages.clear();
        }
        // Calls the plugin's result listener directly with the openid, sessionid and platflag, as
        // if a login dialog had finished.
        SDKPlugin.getInstance().getPluginResultListener().onLoginSuccess(json.toString(), TwBaseInfo.gChannelId);
        idleUntil(() -> sent("OnSDKLoginSuccess"));
    }

    /** Unity's enterUserCenter; returns the dialog once its account page is on. */
    static HomeMenuDialog enterUserCenter() throws InterruptedException {
        SDKService.jniCall("enterUserCenter", "");
        // Waits until the dialog exists, its pane holds AccountCenterFragment and that page's view
        // has been made.
        idleUntil(() -> homeMenu() != null && page() instanceof AccountCenterFragment && page().getView() != null);
        assertEquals(View.VISIBLE, homeMenu().getView().getVisibility());
        return homeMenu();
    }
}
