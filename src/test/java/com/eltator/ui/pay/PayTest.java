/*
 * Drives the SDK's payment flow end to end under Robolectric against a local SdkServer. Each test
 * starts the game through StartTest, logs a user in, and calls doPay through SDKService.jniCall as
 * Unity would. It then checks what the server received and which PlatformListener messages
 * UnityPlayer recorded. The helpers must run in order: logIn comes first, payFromUnity returns the
 * pay dialog that pay clicks through, and payPage collects the web pay activity started
 * afterwards. Request counts taken before each action let the waits tell new requests from earlier
 * ones.
 */
package com.eltator.ui.pay;

import static com.brimemex.projectt.StartTest.idleUntil;
import static com.brimemex.projectt.StartTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brimemex.projectt.StartTest;
import com.brimemex.projectt.SDKService;
import com.eltator.alipay.TwMobileSecurePayer;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.activity.TwWebReActivity;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.logreport.impl.AbstractReporter;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.sql.utils.OrderDbUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.server.SdkServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Unity's doPay through the pay switch, the order, the pay dialog, the web pay page or the Alipay
 * app, to the OnSDKPay* message, against the server stand-in (which answers unpaid until a run marks
 * the order paid).
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private SdkServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        // The fixed DEFAULT_PORT matters because the first test asserts a pay URL built on that
        // port.
        server = new SdkServer(SdkServer.DEFAULT_PORT);
        server.start();
        // Locks the list the same way unityGot does, and empties it so messages from an earlier
        // test cannot satisfy a wait in this one.
        synchronized (UnityPlayer.sentMessages) {
            UnityPlayer.sentMessages.clear();
        }
        // Started only after the server is listening, so the SDK's start-up requests reach it.
        game = startGame();
    }

    @After
    public void tearDown() {
        // Stopping frees the port for the next test's setUp, which binds the same port again.
        server.stop();
    }

    private Fragment fragment(String tag) {
        return game.getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * The trailing "(" in the prefix keeps names apart: asking for "OnSDKPay" would not match a
     * recorded "PlatformListener.OnSDKPayCancel(...)".
     */
    private static boolean unityGot(String method) {
        synchronized (UnityPlayer.sentMessages) {
            return UnityPlayer.sentMessages.stream().anyMatch(m -> m.startsWith("PlatformListener." + method + "("));
        }
    }

    /** Launch → accept the agreement → game activity → SDK init done. */
    private static Activity startGame() throws Exception {
        Activity activity = StartTest.launchAndAccept().get();
        // Reads the private mIsChannelInitSuccess flag by reflection and idles until it turns
        // true, so no test calls into the SDK before channel init has finished.
        idleUntil(() -> ReflectionHelpers.<Boolean>getField(TwConnectSDK.getInstance(), "mIsChannelInitSuccess"));
        return activity;
    }

    /** Logs an account in the way the login dialog joins a login, until the game has its user. */
    private void logIn(String name) throws Exception {
        // The account is added only when missing, so logging the same name in twice, as
        // payWithoutLoginOrForAnotherUserIsRefused does, reuses it instead of adding it again.
        if (server.account(name) == null) {
            server.addAccount(name, "secret1");
        }
        AtomicReference<LoginInfoBean> info = new AtomicReference<>();
        AccessRepository.provide().loginByAccount(name, "secret1", new Contract.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfoBean bean) {
                info.set(bean);
            }

            @Override
            public void onLoginFail(int code, String message, String userName, String pwd, String loginType) {
                // Throwing inside the callback makes a failed login fail the test instead of
                // leaving the wait below to spin.
                throw new AssertionError(code + " " + message);
            }
        });
        idleUntil(() -> info.get() != null);
        // The bean must be stored in the session first, because the next line reads the session id
        // from it.
        TwBaseInfo.gSessionObj.setInfoBean(game, info.get());
        JSONObject login = new JSONObject().put("openid", name).put("sessionid", TwBaseInfo.gSessionObj.getSessionid())
                .put("uuid", "").put("agent_id", "").put("site_id", "").put("platflag", "1");
        // Hands the plugin's result listener a JSON login with openid set to the account name,
        // entering the flow where a channel login would.
        SDKPlugin.getInstance().getPluginResultListener().onLoginSuccess(login.toString(), TwBaseInfo.gChannelId);
        // The username check matters when one user replaces another, as in the media-log test
        // where payer06 follows twmedia7; a leftover user would otherwise pass.
        idleUntil(() -> unityGot("OnSDKLoginSuccess") && TWSDK.getInstance().getUser() != null
                && name.equals(TWSDK.getInstance().getUser().getUsername()));
    }

    /** Unity's doPay → pay switch → order → the pay dialog. */
    private Fragment payFromUnity(String product, int price) throws Exception {
        // Advances the main looper by one second of scheduled time, so pending main-thread work
        // runs before the order count is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Baseline count: on the second pay of the first test this is 1, and the wait below needs
        // 2.
        int orders = server.received("/api/v2/create_order").size();
        // orderSerial comes from nanoTime so each call is distinct; productId follows the price,
        // so a price of 30 gives "p30".
        SDKService.jniCall("doPay", new JSONObject().put("orderSerial", "G" + System.nanoTime()).put("price", price)
                .put("productId", "p" + price).put("productName", product).put("roleId", "r1").toString());
        // Waits for the new create_order request and for the dialog's view as well, since the view
        // lookups that follow need it inflated.
        idleUntil(() -> server.received("/api/v2/create_order").size() > orders && fragment("twPayDialog") != null
                && fragment("twPayDialog").getView() != null);
        return fragment("twPayDialog");
    }

    /** Picks a pay method and pays; returns the order id sent for the pay page. */
    private String pay(Fragment payDialog, String method) throws InterruptedException {
        // Same baseline idea: the click must produce wap_pay request number asked, and get(asked)
        // below returns that request, for example index 1 on a second pay.
        int asked = server.received("/api/v2/wap_pay").size();
        // method is the resource name of a pay-method button, such as "eltator_rb_wechat" or
        // "eltator_rb_alipay".
        view(payDialog, method).performClick();
        view(payDialog, "eltator_btn_pay").performClick();
        idleUntil(() -> server.received("/api/v2/wap_pay").size() > asked);
        return server.received("/api/v2/wap_pay").get(asked).params.get("order_id");
    }

    /** The web pay page the game activity started. */
    private Intent payPage() throws InterruptedException {
        AtomicReference<Intent> page = new AtomicReference<>();
        idleUntil(() -> {
            // Drains every started activity and keeps the last TwWebReActivity, so other
            // activities started along the way are skipped rather than returned.
            for (Intent started; (started = shadowOf(game).getNextStartedActivity()) != null; ) {
                if (TwWebReActivity.class.getName().equals(started.getComponent().getClassName())) {
                    page.set(started);
                }
            }
            return page.get() != null;
        });
        return page.get();
    }

    @Test
    public void webPayReachesUnityAsCancelUnpaidAndAsSuccessPaid() throws Exception {
        logIn("payer01");
        Fragment payDialog = payFromUnity("月卡", 30);
        assertEquals("月卡", ((TextView) view(payDialog, "eltator_tv_product_name")).getText().toString());
        assertEquals("¥30", ((TextView) view(payDialog, "eltator_tv_price")).getText().toString());

        String orderId = pay(payDialog, "eltator_rb_wechat");
        Intent page = payPage();
        // The page URL joins the local server's pay page with the order id taken from the wap_pay
        // request.
        assertEquals("http://127.0.0.1:" + SdkServer.DEFAULT_PORT + "/pay/page?order_id=" + orderId, page.getStringExtra("pay_url"));

        // back from the pay page → "did you pay?" → not paid → the query answers unpaid
        Robolectric.buildActivity(TwWebReActivity.class, page).setup().get().onBackPressed();
        // Waits until the pay-result confirm dialog is shown with its view ready before clicking
        // its "not paid" button.
        idleUntil(() -> fragment("PayResultConfirmDialog") != null && fragment("PayResultConfirmDialog").getView() != null);
        view(fragment("PayResultConfirmDialog"), "eltator_tv_not_pay").performClick();
        idleUntil(() -> unityGot("OnSDKPayCancel"));
        // The first query_order the server saw is for this order, and the server answered it
        // unpaid.
        assertEquals(orderId, server.received("/api/v2/query_order").get(0).params.get("order_id"));
        // Once the cancel reaches Unity, the pay dialog is no longer attached.
        assertNull(fragment("twPayDialog"));

        // paid this time (a while later: doPay ignores a second call within 800 ms), with a voucher
        // the order offers: the pay request names it. The run marks the order paid at the server,
        // and the query tells the game
        Thread.sleep(800);
        // The voucher takes 5 off an order of at least 20, so picking it below turns the 30 price
        // into 30 - 5 = 25, which is asserted as "¥25".
        server.addVoucher("V5", "满20减5", 5, 20);
        payDialog = payFromUnity("月卡", 30);
        view(payDialog, "eltator_rl_coupon").performClick();
        idleUntil(() -> fragment("CouponDialogFragment") != null && fragment("CouponDialogFragment").getView() != null);
        view(fragment("CouponDialogFragment"), "eltator_item_ll").performClick();
        assertEquals("¥25", ((TextView) view(payDialog, "eltator_tv_price")).getText().toString());
        String paidId = pay(payDialog, "eltator_rb_wechat");
        // Index 1 is the second wap_pay request, the one this paid run sent.
        assertEquals("V5", server.received("/api/v2/wap_pay").get(1).params.get("voucher_code"));
        page = payPage();
        // Marked paid before leaving the page, so the query triggered by "paid" answers paid and
        // Unity gets OnSDKPaySuccess.
        server.markPaid(paidId);
        Robolectric.buildActivity(TwWebReActivity.class, page).setup().get().onBackPressed();
        idleUntil(() -> fragment("PayResultConfirmDialog") != null && fragment("PayResultConfirmDialog").getView() != null);
        view(fragment("PayResultConfirmDialog"), "eltator_tv_pay_finish").performClick();
        idleUntil(() -> unityGot("OnSDKPaySuccess"));
    }

    @Test
    public void alipayLeftUnpaidReachesUnityAsCancel() throws Exception {
        logIn("payer02");
        // Pays by Alipay and waits for the cancel reaching Unity; no web pay page is awaited on
        // this path.
        pay(payFromUnity("礼包", 6), "eltator_rb_alipay");
        idleUntil(() -> unityGot("OnSDKPayCancel"));
        assertNull(fragment("twPayDialog"));
    }

    @Test
    public void payWithoutLoginOrForAnotherUserIsRefused() throws Exception {
        logIn("payer03");
        // Logs out and waits for Unity's OnSDKLogout, so the doPay below runs with no user.
        TwAPI.getInstance().logout(game);
        idleUntil(() -> unityGot("OnSDKLogout"));
        SDKService.jniCall("doPay", new JSONObject().put("orderSerial", "G1").put("price", 6)
                .put("productId", "p6").put("productName", "礼包").put("roleId", "r1").toString());
        // Idling lets the toast posted on the main looper appear before the latest toast text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());

        logIn("payer03");
        TWPayParams params = new TWPayParams();
        // The user id is one more than the logged-in user's id, so the pay parameters name a
        // different user than the session.
        params.setUserId(String.valueOf(TWSDK.getInstance().getUser().getUserID() + 1));
        params.setPrice(6);
        TwAPI.getInstance().payV2(game, params);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("账户信息异常，请重新登录", ShadowToast.getTextOfLatestToast());
        // No pay_switch request and no dialog show that the refusal comes before the pay flow
        // starts.
        assertTrue(server.received("/api/v2/pay_switch").isEmpty());
        assertNull(fragment("twPayDialog"));
    }

    @Test
    public void unconfirmedOrderIsQueriedAgainUntilItLeavesTheTable() throws Exception {
        logIn("payer04");
        Fragment payDialog = payFromUnity("月卡", 30);
        String orderId = pay(payDialog, "eltator_rb_wechat");
        payPage();
        // After the pay page opens, the order is in the local order table; the trailing 0 is
        // passed as in every lookup in this test.
        assertNotNull(OrderDbUtils.getDefault().queryFirstOrderInfoByOrderId(game, orderId, 0));

        // closed without an answer: a cancel for the game, the order to the retry worker
        view(payDialog, "eltator_iv_close").performClick();
        idleUntil(() -> unityGot("OnSDKPayCancel"));
        // Runs at most 300 rounds; each advances the main looper one simulated second and sleeps
        // 20 ms real time so background work can go on, and the loop stops as soon as the row is
        // gone.
        for (int i = 0; i < 300 && OrderDbUtils.getDefault().queryFirstOrderInfoByOrderId(game, orderId, 0) != null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        assertNull(OrderDbUtils.getDefault().queryFirstOrderInfoByOrderId(game, orderId, 0));
        // The order must have been queried exactly five times in all before it left the table.
        assertEquals(5, server.received("/api/v2/query_order").stream()
                .filter(r -> orderId.equals(r.params.get("order_id"))).count());
    }

    @Test
    public void secondPayStillReachesUnity() throws Exception {
        logIn("payer05");
        pay(payFromUnity("礼包", 6), "eltator_rb_alipay");
        idleUntil(() -> unityGot("OnSDKPayCancel"));

        // paid this time: the game hears it, and the order leaves the table at once
        TwMobileSecurePayer.answer(TwMobileSecurePayer.PAID);
        String orderId = pay(payFromUnity("礼包", 6), "eltator_rb_alipay");
        idleUntil(() -> unityGot("OnSDKPaySuccess"));
        // After a paid result the row is already gone, with no retry rounds needed.
        assertNull(OrderDbUtils.getDefault().queryFirstOrderInfoByOrderId(game, orderId, 0));
    }

    @Test
    public void mediaLogBroadcastReportsTheOrderForMediaAccountsOnly() throws Exception {
        List<String> reports = new ArrayList<>();
        // Each onPayReport is recorded as "channel orderId success", so a WeChat pay is expected
        // to give "wx <id> true".
        LogReportUtils.getDefault().addReport(new AbstractReporter() {
            @Override
            public void onPayReport(TWPayParams params, String channel, boolean success) {
                reports.add(channel + " " + params.getOrderID() + " " + success);
            }
        });
        // Logged in as twmedia7, which the test expects to get a report, unlike payer06 below.
        logIn("twmedia7");
        String orderId = pay(payFromUnity("月卡", 30), "eltator_rb_wechat");
        payPage();
        // The "android.media.log" broadcast prompts the report of the last order.
        game.sendBroadcast(new Intent("android.media.log"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("wx " + orderId + " true"), reports);

        // After switching to payer06, the same broadcast must add nothing, so the list keeps its
        // single entry.
        logIn("payer06");
        game.sendBroadcast(new Intent("android.media.log"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, reports.size());
    }
}
