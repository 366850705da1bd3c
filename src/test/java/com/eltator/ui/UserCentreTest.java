/*
 * Exercises the SDK's user centre end to end. Each test launches the game and logs an account in
 * through UserCentreRig against SdkServer. It then reaches a page from Unity's enterUserCenter or
 * doAppBBS, from TwAPI, or from the bind-phone prompt, and walks the pages by clicking views found
 * by resource name. The checks combine what the pages show, toasts, requests and account state
 * held by SdkServer, SPUtils preferences, and the messages sent to Unity. pageOn waits until the
 * content pane holds a fragment of the wanted class with its view made, which is how each step
 * knows a navigation has finished. Drags on the date wheels are built as one row height of
 * vertical movement.
 */
package com.eltator.ui;

import static com.eltator.ui.UserCentreRig.click;
import static com.eltator.ui.UserCentreRig.clickItem;
import static com.eltator.ui.UserCentreRig.enterUserCenter;
import static com.eltator.ui.UserCentreRig.fragment;
import static com.eltator.ui.UserCentreRig.game;
import static com.eltator.ui.UserCentreRig.homeMenu;
import static com.eltator.ui.UserCentreRig.idleUntil;
import static com.eltator.ui.UserCentreRig.page;
import static com.eltator.ui.UserCentreRig.sent;
import static com.eltator.ui.UserCentreRig.server;
import static com.eltator.ui.UserCentreRig.type;
import static com.eltator.ui.UserCentreRig.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.brimemex.projectt.SDKService;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.internal.usercenter.dialog.TlbbHomeMenuDialogFragment;
import com.eltator.gamesdk.internal.usercenter.view.wheelview.widget.WheelView;
import com.eltator.gamesdk.net.model.PersonalCenterConfig;
import com.eltator.gamesdk.net.model.VipInfoBean;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TurnHideSensorUtils;
import com.eltator.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    @Before
    public void setUp() throws Exception {
        UserCentreRig.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Launched and logged in with a new account (with a bound phone when phone is not null). */
    private static void loggedIn(String name, String password, String phone) throws Exception {
        UserCentreRig.launch();
        SdkServer.Account account = server.addAccount(name, password);
        // The phone is set on the server's account record before login, so the SDK sees a bound
        // phone from the start.
        if (phone != null) {
            account.phone = phone;
        }
        UserCentreRig.login(name, password);
    }

    private static Fragment pageOn(Class<?> type) throws InterruptedException {
        // Requires both the class and a created view, then returns page() again, so callers get
        // the fragment that satisfied the wait.
        idleUntil(() -> type.isInstance(page()) && page().getView() != null);
        return page();
    }

    private static void drag(View view, float dy) {
        long now = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
            // DOWN at y 100, then MOVE and UP at 100 + dy, all at x 10 and with one timestamp;
            // with dy 72, the finger ends at y 172, and a positive dy means dragging down.
            MotionEvent event = MotionEvent.obtain(now, now, step[0], 10, 100 + step[1] * dy, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static float rowHeight() {
        // One wheel row is taken as 36 dp, converted to pixels and truncated; a density of 2.0
        // gives 72.
        return (int) (36 * game.getResources().getDisplayMetrics().density);
    }

    @Test
    public void enterUserCenterOpensTheAccountPageAndTheMenuSwitchesThePane() throws Exception {
        loggedIn("centre01", "pw0001", null);
        HomeMenuDialog dialog = enterUserCenter();
        ListView menu = view(dialog, "eltator_list_view_menu");
        // The first menu entry is the account page.
        assertEquals("我的账号", ((UserCenterMenuItem) menu.getAdapter().getItem(0)).getLabel());

        // Entry 1 opens the announcement page, and entry 0 brings the account page back.
        clickItem(menu, 1);
        pageOn(AnnouncementFragment.class);
        clickItem(menu, 0);
        pageOn(AccountCenterFragment.class);

        // the server's items follow the two local ones and open their page in the web pane
        idleUntil(() -> menu.getAdapter().getCount() > 2);
        PersonalCenterConfig.Data.UiConfig item = (PersonalCenterConfig.Data.UiConfig) menu.getAdapter().getItem(2);
        clickItem(menu, 2);
        // A server entry shows the web pane instead of a fragment, so the content pane's fragment
        // lookup becomes null.
        idleUntil(() -> page() == null);
        WebView web = HomeMenuDialog.getWebView(dialog);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(item.getUrl(), shadowOf(web).getLastLoadedUrl());
        clickItem(menu, 0);
        pageOn(AccountCenterFragment.class);
        // Going back to the account page hides the web pane again.
        assertEquals(View.GONE, web.getVisibility());
        click(dialog, "eltator_iv_close");
        assertNull(homeMenu());
    }

    @Test
    public void modifyPasswordWithoutAPhoneThenLoginWithTheNewOne() throws Exception {
        loggedIn("pass01", "old111", null);
        enterUserCenter();
        click(page(), "eltator_rl_update_password");
        Fragment page = pageOn(ModifyPasswordFragment.class);
        assertEquals(View.GONE, view(page, "eltator_view_verify_phone").getVisibility());

        type(page, "eltator_et_old_password", "old111");
        type(page, "eltator_et_new_password", "new222");
        type(page, "eltator_et_new_password2", "new223");
        click(page, "eltator_btn_modify");
        // Two new passwords that differ show this toast.
        assertEquals("两次新密码输入不一致", ShadowToast.getTextOfLatestToast());

        type(page, "eltator_et_new_password2", "new222");
        click(page, "eltator_btn_modify");
        // A successful change logs the player out, updates the password on the server and stores
        // isautologin as false.
        idleUntil(() -> sent("OnSDKLogout"));
        assertEquals("new222", server.account("pass01").password);
        // The default is true, so the assertion only passes if a false value was really stored.
        assertFalse((Boolean) SPUtils.get(game, "isautologin", true));
        // login has no failure path, so a rejected new password would show up as the timeout of
        // its wait.
        UserCentreRig.login("pass01", "new222");
    }

    @Test
    public void modifyPasswordWithABoundPhoneAsksForTheSmsCodeFirst() throws Exception {
        loggedIn("pass02", "old111", "13800000002");
        enterUserCenter();
        click(page(), "eltator_rl_update_password");
        Fragment page = pageOn(ModifyPasswordFragment.class);
        // With a bound phone, the SMS step is shown first and the password form stays hidden.
        assertEquals(View.VISIBLE, view(page, "eltator_view_verify_phone").getVisibility());
        assertEquals(View.GONE, view(page, "eltator_rl_modify_password").getVisibility());

        click(page, "eltator_tv_get_code");
        idleUntil(() -> server.lastCode("pass02") != null);
        type(page, "eltator_et_verify_code", server.lastCode("pass02"));
        click(page, "eltator_btn_ok");
        idleUntil(() -> view(page, "eltator_rl_modify_password").getVisibility() == View.VISIBLE);
        // Once the code is accepted, the old-password row stays hidden, so only the new password
        // is asked for.
        assertEquals(View.GONE, view(page, "eltator_ll_old_password").getVisibility());

        type(page, "eltator_et_new_password", "new333");
        type(page, "eltator_et_new_password2", "new333");
        click(page, "eltator_btn_modify");
        idleUntil(() -> sent("OnSDKLogout"));
        UserCentreRig.login("pass02", "new333");
    }

    @Test
    public void bindAPhoneThenReplaceIt() throws Exception {
        List<Integer> results = new ArrayList<>();
        loggedIn("phone01", "pw0001", null);
        // Each bind callback's tag is recorded in arrival order.
        TwAPI.getInstance().setOnBindPhoneCallBack((tag, msg) -> results.add(tag));
        enterUserCenter();

        click(page(), "eltator_rl_binding_phone");
        Fragment bind = pageOn(BindPhoneFragment.class);
        type(bind, "eltator_et_phone", "13900000001");
        click(bind, "eltator_tv_get_code");
        // the page has the server's answer before the wrong code goes in, so the code's toast can't
        // come after the error's
        idleUntil(() -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        type(bind, "eltator_et_verify_code", "000000");
        click(bind, "eltator_btn_bind");
        // A wrong code ends in an error toast and no bind callback.
        idleUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("错误码"));
        assertTrue(results.isEmpty());
        type(bind, "eltator_et_verify_code", server.lastCode("phone01"));
        click(bind, "eltator_btn_bind");
        Fragment account = pageOn(AccountCenterFragment.class);
        // Binding reports tag 100 and returns to the account page, whose bind label now reads as
        // replacing the phone.
        assertEquals("[100]", results.toString());
        assertEquals("13900000001", server.account("phone01").phone);
        assertEquals("换绑手机", ((TextView) view(account, "eltator_tv_bind_phone")).getText().toString());

        click(account, "eltator_rl_binding_phone");
        Fragment replace = pageOn(ReplaceBindPhoneFragment.class);
        click(replace, "eltator_tv_get_code");
        // The wait keys the code by the old number, while the code typed next is read by the
        // account name.
        idleUntil(() -> server.lastCode("13900000001") != null);
        type(replace, "eltator_et_verify_code", server.lastCode("phone01"));
        click(replace, "eltator_btn_next");
        idleUntil(() -> view(replace, "eltator_btn_bind") != null);
        // The second step's checkbox is checked once the old phone is verified.
        assertTrue(((CheckBox) view(replace, "eltator_cb_step2")).isChecked());
        type(replace, "eltator_et_phone", "13900000002");
        click(replace, "eltator_tv_get_code");
        // The wait needs the latest send_sms_code request to carry the new number, so the code
        // read next belongs to that step and not to the earlier one.
        idleUntil(() -> !server.received("/api/v2/send_sms_code").isEmpty()
                && "13900000002".equals(last(server.received("/api/v2/send_sms_code")).params.get("phone")));
        type(replace, "eltator_et_verify_code", server.lastCode("phone01"));
        click(replace, "eltator_btn_bind");
        idleUntil(() -> view(replace, "eltator_rl_step3_content").getVisibility() == View.VISIBLE);
        // Replacing reports tag 101 after 100, and the server now holds the new number.
        assertEquals("[100, 101]", results.toString());
        assertEquals("13900000002", server.account("phone01").phone);
    }

    @Test
    public void theBindPhonePromptOpensTheBindPage() throws Exception {
        loggedIn("phone02", "pw0001", null);
        com.eltator.game.sdk.plugin.SDKPlugin.getInstance().showBindPhoneDialog(game);
        idleUntil(() -> fragment("BindPhoneTipsDialog") != null && fragment("BindPhoneTipsDialog").getView() != null);
        Fragment tips = fragment("BindPhoneTipsDialog");
        assertEquals(View.VISIBLE, view(tips, "eltator_tv_dialog_bind_phone").getVisibility());
        click(tips, "eltator_tv_dialog_bind_phone");
        pageOn(BindPhoneFragment.class);
        // The prompt dialog is gone once the bind page is open.
        assertNull(fragment("BindPhoneTipsDialog"));
    }

    private static <T> T last(List<T> list) {
        // Throws on an empty list; the callers only use it after a request has been seen.
        return list.get(list.size() - 1);
    }

    @Test
    public void rechargeRecordForAMonthPickedInTheDatePicker() throws Exception {
        loggedIn("pay01", "pw0001", null);
        enterUserCenter();
        click(page(), "eltator_tv_recharge_record");
        Fragment records = pageOn(RechargeRecordFragment.class);
        Calendar now = Calendar.getInstance();
        // A new account has no records, so the no-data tip shows; Calendar.MONTH counts from 0,
        // hence the + 1 in the expected label.
        idleUntil(() -> view(records, "eltator_tv_nodata_tips").getVisibility() == View.VISIBLE);
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月",
                ((TextView) view(records, "eltator_tv_date")).getText().toString());
        assertTrue(((TextView) view(records, "eltator_tv_all_price")).getText().toString().startsWith("累计充值"));

        // a year back on the year wheel, same month
        click(records, "eltator_ll_date");
        idleUntil(() -> fragment("TwDatePickerDialog") != null && fragment("TwDatePickerDialog").getView() != null);
        Fragment picker = fragment("TwDatePickerDialog");
        // Dragging down by one row moves the year wheel to the previous year.
        drag(view(picker, "eltator_wheel_view_year"), rowHeight());
        // The request count is taken before OK, so the wait below needs a new request.
        int requests = server.received("/api/v2/recharge_record").size();
        click(picker, "eltator_tv_ok");
        idleUntil(() -> server.received("/api/v2/recharge_record").size() > requests);

        Calendar start = Calendar.getInstance();
        // The expected range starts on the first day of that month a year back at 00:00:00 local
        // time and ends a month later; for December, add rolls the end into January of the
        // following year.
        start.set(now.get(Calendar.YEAR) - 1, now.get(Calendar.MONTH), 1, 0, 0, 0);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MONTH, 1);
        SdkServer.Received request = last(server.received("/api/v2/recharge_record"));
        assertEquals("pay01", request.params.get("user_name"));
        // Calendar.set leaves the milliseconds as they were, and the division by 1000 drops them
        // before comparing seconds.
        assertEquals(start.getTimeInMillis() / 1000, Long.parseLong(request.params.get("start_time")));
        assertEquals(end.getTimeInMillis() / 1000, Long.parseLong(request.params.get("end_time")));
        idleUntil(() -> ((TextView) view(records, "eltator_tv_date")).getText().toString()
                .equals((now.get(Calendar.YEAR) - 1) + "年" + (now.get(Calendar.MONTH) + 1) + "月"));
        assertEquals(View.VISIBLE, view(records, "eltator_tv_nodata_tips").getVisibility());
    }

    @Test
    public void theCurrentYearOffersOnlyItsPastMonths() throws Exception {
        UserCentreRig.launch();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // The picker is opened directly on December of last year, without going through the
        // recharge page.
        DatePickerDialog picker = new DatePickerDialog();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("year", String.valueOf(year - 1));
        args.putString("month", "12");
        picker.setArguments(args);
        picker.show(game, "picker");
        shadowOf(Looper.getMainLooper()).idle();
        WheelView years = view(picker, "eltator_wheel_view_year");
        WheelView months = view(picker, "eltator_wheel_view_month");
        assertEquals("12", months.getCurrentItem());

        // Dragging up one row brings the year wheel to the current year, and the month wheel then
        // shows the current month instead of 12.
        drag(years, -rowHeight());
        assertEquals(String.valueOf(year), years.getCurrentItem());
        assertEquals(String.valueOf(month), months.getCurrentItem());
    }

    @Test
    public void vipInfoRightsAndPointsRule() throws Exception {
        loggedIn("vip01", "pw0001", null);
        enterUserCenter();
        Fragment account = page();
        // The page's vipInfo field is read by reflection and must be loaded before its texts are
        // compared.
        idleUntil(() -> ReflectionHelpers.getField(account, "vipInfo") != null);
        VipInfoBean vip = ReflectionHelpers.getField(account, "vipInfo");
        assertEquals("当前等级" + vip.getData().getVipName(), ((TextView) view(account, "eltator_tv_vip")).getText().toString());

        click(account, "eltator_tv_check_equity");
        Fragment rights = pageOn(VipMemberFragment.class);
        assertEquals("当前等级" + vip.getData().getVipName(), ((TextView) view(rights, "eltator_tv_vip")).getText().toString());
        ListView list = view(rights, "eltator_list_view");
        idleUntil(() -> list.getAdapter().getCount() > 0);
        click(rights, "eltator_iv_back");

        click(pageOn(AccountCenterFragment.class), "eltator_iv_integral_rule");
        Fragment rule = pageOn(ChildPageWebViewFragment.class);
        // The points-rule page gets the VIP data's pointsDesc as its url argument.
        assertEquals(vip.getData().getPointsDesc(), rule.getArguments().getString("url"));
        assertEquals("积分规则", ((TextView) view(rule, "eltator_tv_title")).getText().toString());
    }

    @Test
    public void lawArticlesAndCustomerServiceOpenTheirPages() throws Exception {
        loggedIn("law01", "pw0001", null);
        enterUserCenter();
        click(page(), "eltator_rl_law_article");
        Fragment law = pageOn(LawArticleFragment.class);
        ListView list = view(law, "eltator_list_view");
        // Exactly two law articles are listed; the first opens TwCommonWebActivity on a URL ending
        // in /agreement.html.
        assertEquals(2, list.getAdapter().getCount());
        clickItem(list, 0);
        // getNextStartedActivity removes the intent it returns, so the check after the service
        // click sees the next one.
        Intent web = shadowOf(game).getNextStartedActivity();
        assertEquals(TwCommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/agreement.html"));
        click(law, "eltator_iv_back");
        pageOn(AccountCenterFragment.class);
        click(homeMenu(), "eltator_iv_close");

        // Unity's doAppBBS: the customer-service page, with the entries the init data fills
        SDKService.jniCall("doAppBBS", "");
        // The customer-service page opens in the user centre's pane, with online service shown and
        // the QQ group row hidden.
        Fragment service = pageOn(CustomerServiceController.class);
        assertEquals(View.VISIBLE, view(service, "eltator_rl_online_service").getVisibility());
        assertEquals(View.GONE, view(service, "eltator_rl_qq_group").getVisibility());
        click(service, "eltator_rl_online_service");
        assertTrue(shadowOf(game).getNextStartedActivity().getStringExtra("url").endsWith("/service.html"));
    }

    @Test
    public void hideFloatBallPageAndAutoLoginCheckbox() throws Exception {
        UserCentreRig.launch();
        SensorManager sensors = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before login and before the hide page, so the SDK finds one
        // to register its sensor listener on.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        server.addAccount("hide01", "pw0001");
        UserCentreRig.login("hide01", "pw0001");
        // The ball's button is captured while the ball is showing, so its visibility can be
        // checked after hiding.
        View ball = FloatBallWindow.getInstance().getContentView().findViewById(UserCentreRig.id("img_floatwindows"));
        enterUserCenter();

        click(page(), "eltator_rl_hide_float_view");
        Fragment hide = pageOn(HiddenFloatFragment.class);
        click(hide, "eltator_btn_start_hide");
        // Starting the hide stores SUPPORTSENSOR as true, makes the ball INVISIBLE, changes the
        // button text and registers TurnHideSensorUtils; the second click undoes the flag and the
        // listener.
        assertTrue((Boolean) SPUtils.get(game, SPUtils.SUPPORTSENSOR, false));
        assertEquals(View.INVISIBLE, ball.getVisibility());
        assertEquals("取消隐藏", ((TextView) view(hide, "eltator_btn_start_hide")).getText().toString());
        assertTrue(shadowOf(sensors).hasListener(TurnHideSensorUtils.getInstance()));
        click(hide, "eltator_btn_start_hide");
        // The defaults passed to SPUtils.get are opposite to the expected values, so a missing key
        // fails both checks.
        assertFalse((Boolean) SPUtils.get(game, SPUtils.SUPPORTSENSOR, true));
        assertFalse(shadowOf(sensors).hasListener(TurnHideSensorUtils.getInstance()));
        click(hide, "eltator_iv_back");

        CheckBox autoLogin = view(pageOn(AccountCenterFragment.class), "eltator_cb_auto_login");
        autoLogin.performClick();
        // Clicking the checkbox stores isautologin as true, and the page opened again afterwards
        // shows it checked.
        assertTrue((Boolean) SPUtils.get(game, "isautologin", false));
        click(homeMenu(), "eltator_iv_close");
        enterUserCenter();
        assertTrue(((CheckBox) view(page(), "eltator_cb_auto_login")).isChecked());
    }

    @Test
    public void deleteAccountFromTheAccountPageAndTwApi() throws Exception {
        List<String> deleted = new ArrayList<>();
        loggedIn("del01", "pw0001", null);
        // The real callback is kept; the proxy records args[0] of onDeleteAccountResult and
        // forwards every call to it, so the SDK's own handling still runs; this local named game
        // hides the imported Activity, hence UserCentreRig.game below.
        TwSDKCallBack game = ReflectionHelpers.getStaticField(TwConnectSDK.class, "mSDKCallBack");
        ReflectionHelpers.setStaticField(TwConnectSDK.class, "mSDKCallBack", Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{TwSDKCallBack.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onDeleteAccountResult")) {
                        deleted.add(String.valueOf(args[0]));
                    }
                    return method.invoke(game, args);
                }));

        enterUserCenter();
        // The account page offers deletion; its page is opened and closed, and then the logout row
        // sends OnSDKLogout.
        assertEquals(View.VISIBLE, view(page(), "eltator_rl_account_delete").getVisibility());
        click(page(), "eltator_rl_account_delete");
        click(pageOn(DeleteAccountFragment.class), "eltator_iv_back");
        click(pageOn(AccountCenterFragment.class), "eltator_rl_account_logout");
        idleUntil(() -> sent("OnSDKLogout"));

        // A new login is needed after the logout before TwAPI.deleteAccount opens the deletion
        // notice.
        UserCentreRig.login("del01", "pw0001");
        TwAPI.getInstance().deleteAccount(UserCentreRig.game);
        Fragment notice = pageOn(DeleteAccountFragment.class);
        assertEquals("注销账号", ((TextView) view(notice, "eltator_tv_content_title")).getText().toString());
        assertEquals(View.VISIBLE, view(notice, "eltator_rl_bottom").getVisibility());
        click(notice, "eltator_btn_ok");
        Fragment realName = pageOn(DeleteAccountRealNameFragment.class);
        type(realName, "eltator_et_real_name", "张三");
        type(realName, "eltator_et_id_card", "110101199001011234");
        click(realName, "eltator_btn_delete_account");
        // After the real-name step, the success dialog shows, the user centre closes and the
        // server marks the account deleted, yet the callback has not been called.
        idleUntil(() -> fragment("deleteSuccess") != null && fragment("deleteSuccess").getView() != null);
        assertNull(homeMenu());
        assertTrue(server.account("del01").deleted);
        assertTrue(deleted.isEmpty());

        // Only confirming the success dialog logs out, calls the callback once with true and
        // clears the SDK's user.
        click(fragment("deleteSuccess"), "eltator_tv_dialog_lift");
        idleUntil(() -> sent("OnSDKLogout"));
        assertEquals("[true]", deleted.toString());
        assertNull(TWSDK.getInstance().getUser());
    }

    @Test
    public void announcementsListAndAnItemOpensItsPage() throws Exception {
        loggedIn("news01", "pw0001", null);
        HomeMenuDialog dialog = enterUserCenter();
        // Menu entry 1 opens the announcement list.
        clickItem(view(dialog, "eltator_list_view_menu"), 1);
        Fragment news = pageOn(AnnouncementFragment.class);
        ListView list = view(news, "eltator_list_view_announcement");
        idleUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals(View.GONE, view(news, "eltator_tv_nodata_tips").getVisibility());

        com.eltator.gamesdk.net.model.AnnouncementListBean.Data item =
                (com.eltator.gamesdk.net.model.AnnouncementListBean.Data) list.getAdapter().getItem(0);
        clickItem(list, 0);
        Fragment detail = pageOn(ChildPageWebViewFragment.class);
        assertEquals("公告详情", ((TextView) view(detail, "eltator_tv_title")).getText().toString());
        // An item with a URL passes it as the url argument; otherwise its content goes in as
        // html_content.
        if (item.getUrl() == null || item.getUrl().isEmpty()) {
            assertEquals(item.getContent(), detail.getArguments().getString("html_content"));
        } else {
            assertEquals(item.getUrl(), detail.getArguments().getString("url"));
        }
        click(detail, "eltator_iv_back");
        pageOn(AnnouncementFragment.class);
    }

    @Test
    public void logoutFromTheConfiguredUserCentre() throws Exception {
        loggedIn("out01", "pw0001", null);
        // The TW_HOME_MENU meta-data names TlbbHomeMenuDialogFragment before the user centre
        // opens, so enterUserCenter must produce that subclass.
        TWSDK.getInstance().getMetaData().putString("TW_HOME_MENU", TlbbHomeMenuDialogFragment.class.getName());
        HomeMenuDialog dialog = enterUserCenter();
        assertTrue(dialog instanceof TlbbHomeMenuDialogFragment);
        assertEquals("UID：" + TwBaseInfo.gSessionObj.getUid(), ((TextView) view(dialog, "eltator_tv_user_id")).getText().toString());

        click(dialog, "eltator_iv_logout");
        idleUntil(() -> fragment("TlbbLogoutDialog") != null && fragment("TlbbLogoutDialog").getView() != null);
        click(fragment("TlbbLogoutDialog"), "eltator_tv_ok");
        idleUntil(() -> sent("OnSDKLogout"));
        // Confirming the logout sends OnSDKLogout, closes the user centre, hides the float ball
        // and sends account_logout to the server.
        idleUntil(() -> homeMenu() == null);
        assertFalse(FloatBallWindow.getInstance().isShowing());
        assertFalse(server.received("/api/v2/account_logout").isEmpty());
    }
}
