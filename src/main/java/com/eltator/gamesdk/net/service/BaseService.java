/*
 * Builds every server address from one host string read from the app's manifest meta-data when the
 * class first loads, and keeps a shared list of backup hosts that the domain switch asks for
 * alternatives. The constant fields are fixed at load time; the methods prefix a path through
 * api(). The backup list is guarded by its own monitor, so setBackupDomains and getUrlList can run
 * on different threads.
 */
package com.eltator.gamesdk.net.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.eltator.gamesdk.utils.ContextHolder;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Addresses of the SDK's server. The host comes from the manifest meta-data ELTATOR_SERVER_URL (for
 * example "http://127.0.0.1:18080"); the backup hosts, which the domain switch tries when the host
 * fails, come from the server's domain list. The API_* addresses are methods so that they follow the
 * host in use.
 */
public class BaseService {
    /**
     * The manifest meta-data key holding the server base URL; readHost also names it in its error
     * message.
     */
    public static final String SERVER_URL_META = "ELTATOR_SERVER_URL";
    /**
     * Must stay above the constants below: static fields initialise in textual order, so moving it
     * after them would leave HOST null there and give addresses like "null/api/ipv4".
     */
    private static final String HOST = readHost();
    /**
     * Filled only through setBackupDomains; every access synchronises on this list.
     */
    private static final List<String> backupDomains = new ArrayList<>();

    public static final String API_IPV4 = HOST + "/api/ipv4";
    public static final String API_IPV6 = HOST + "/api/ipv6";
    public static final String CLOSE_BOX_SYMBOL = HOST + "/api/v2/close_box_symbol";
    public static final String BINDPHONESWITCH = HOST + "/api/bind_phone_switch";
    public static final String ANDROID_LOG = HOST + "/api/android_log";
    public static final String XIEYIHTML = HOST + "/agreement.html";
    public static final String BASE_PLATFORMSTATE = HOST + "/api/platform_state";
    public static final String BASE_URL = HOST + "/api/base";
    public static final String DATAS_URL = HOST + "/api/datas";
    public static final String URL_GETTOKEN = HOST + "/api/get_token";

    /**
     * Runs during class initialisation, so the context from ContextHolder must be available before
     * any BaseService member is first touched; a null context fails here with a
     * NullPointerException. Any exception thrown here makes class loading fail, and later uses of
     * the class then fail with NoClassDefFoundError.
     */
    private static String readHost() {
        Context context = ContextHolder.getContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // metaData is null when the manifest declares no meta-data at all, so this guards that
            // case before looking up the key.
            String host = metaData == null ? null : metaData.getString(SERVER_URL_META);
            if (host != null) {
                return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // No return here: a missing package falls through to the same exception as a missing
            // key.
            e.printStackTrace();
        }
        throw new IllegalStateException("meta-data " + SERVER_URL_META + " is not set");
    }

    /**
     * Plain concatenation with HOST, so path must begin with "/".
     */
    private static String api(String path) {
        return HOST + path;
    }

    /**
     * Uses the unversioned /api/simulator path, unlike API_SIMULATOR which points at
     * /api/v2/simulator.
     */
    public static String SIMULATOR() {
        return api("/api/simulator");
    }

    public static String HEART() {
        return api("/api/v2/heart");
    }

    public static String API_EVENT_TRACE() {
        return api("/api/v2/event_trace");
    }

    public static String API_ACCOUNT_FILTER() {
        return api("/api/v2/account_filter");
    }

    public static String API_ACCOUNT_LOGIN() {
        return api("/api/v2/account_login");
    }

    public static String API_ACCOUNT_LOGOUT() {
        return api("/api/v2/account_logout");
    }

    public static String API_ACCOUNT_UPGRADE() {
        return api("/api/v2/account_upgrade");
    }

    public static String API_ACTIVITY_POP() {
        return api("/api/v2/activity_pop");
    }

    public static String API_ACTIVITY_POP_REPORT() {
        return api("/api/v2/activity_pop_report");
    }

    public static String API_ANNOUNCEMENT_DIALOG() {
        return api("/api/v2/announcement_dialog");
    }

    public static String API_ANNOUNCEMENT_LIST() {
        return api("/api/v2/announcement_list");
    }

    public static String API_BIND_PHONE() {
        return api("/api/v2/bind_phone");
    }

    public static String API_CHECK_ACCOUNT_HAS_PHONE() {
        return api("/api/v2/check_account_has_phone");
    }

    public static String API_CHECK_BIND_PHONE() {
        return api("/api/v2/check_bind_phone");
    }

    public static String API_CHECK_SMS_CODE() {
        return api("/api/v2/check_sms_code");
    }

    public static String API_DELETE_ACCOUNT() {
        return api("/api/v2/delete_account");
    }

    public static String API_DELETE_ACCOUNT_V2() {
        return api("/api/v2/delete_account_v2");
    }

    public static String API_DOMAIN() {
        return api("/api/v2/domain");
    }

    public static String API_FAST_REGISTER() {
        return api("/api/v2/fast_register");
    }

    public static String API_GET_LOGIN_INFO() {
        return api("/api/v2/get_login_info");
    }

    public static String API_INIT() {
        return api("/api/v2/init");
    }

    public static String API_INIT_BEFORE() {
        return api("/api/v2/init_before");
    }

    public static String API_INSTALL() {
        return api("/api/v2/install");
    }

    public static String API_LOGIN_CONFIRM() {
        return api("/api/v2/login_confirm");
    }

    public static String API_LOGIN_CONFIRM_LIANYUN() {
        return api("/api/v2/login_confirm_lianyun");
    }

    public static String API_LOGIN_ERROR_GET_VERIFY_CODE() {
        return api("/api/v2/login_error_get_verify_code");
    }

    public static String API_LOGIN_SWITCH() {
        return api("/api/v2/login_switch");
    }

    public static String API_MODIFY_PASSWORD() {
        return api("/api/v2/modify_password");
    }

    public static String API_ONCE_LOGIN() {
        return api("/api/v2/once_login");
    }

    public static String API_PERSONAL_CENTER_CONFIG() {
        return api("/api/v2/personal_center_config");
    }

    public static String API_PHONE_LOGIN() {
        return api("/api/v2/phone_login");
    }

    public static String API_RECHARGE_RECORD() {
        return api("/api/v2/recharge_record");
    }

    public static String API_REGISTER() {
        return api("/api/v2/register");
    }

    public static String API_RESET_PASSWORD() {
        return api("/api/v2/reset_password");
    }

    public static String API_RESET_PASSWORD_SEND_CODE() {
        return api("/api/v2/reset_password_send_code");
    }

    public static String API_RESET_PASSWORD_VERIFY_CODE() {
        return api("/api/v2/reset_password_verify_code");
    }

    public static String API_ROLE_REPORT() {
        return api("/api/v2/role_report");
    }

    public static String API_SCAN_LOGIN() {
        return api("/api/v2/scan_login");
    }

    public static String API_SEND_SMS_CODE() {
        return api("/api/v2/send_sms_code");
    }

    public static String API_SEND_VERIFY_CODE_FOR_LOGIN() {
        return api("/api/v2/send_verify_code_for_login");
    }

    public static String API_SIMULATOR() {
        return api("/api/v2/simulator");
    }

    public static String API_THIRD_LOGIN() {
        return api("/api/v2/third_login");
    }

    public static String API_UPDATE() {
        return api("/api/v2/update");
    }

    public static String API_USER_FCM() {
        return api("/api/v2/user_fcm");
    }

    public static String API_VIP_INFO() {
        return api("/api/v2/vip_info");
    }

    public static String API_VIP_RIGHTS() {
        return api("/api/v2/vip_rights");
    }

    public static String API_WECHAT_LOGIN() {
        return api("/api/v2/wechat_login");
    }

    public static String API_PAY_SWITCH() {
        return api("/api/v2/pay_switch");
    }

    public static String API_CREATE_ORDER() {
        return api("/api/v2/create_order");
    }

    public static String API_WAP_PAY() {
        return api("/api/v2/wap_pay");
    }

    public static String API_QUERY_ORDER() {
        return api("/api/v2/query_order");
    }

    /**
     * Keeps the backup hosts from the server's domain list (base urls such as "http://backup.host").
     */
    public static void setBackupDomains(List<String> domains) {
        // Replaces the contents as a whole under the lock, so getUrlList never sees a half-cleared
        // list; entries are copied in, so later changes to the caller's list have no effect here.
        synchronized (backupDomains) {
            backupDomains.clear();
            // A null argument just leaves the backup list empty.
            if (domains != null) {
                backupDomains.addAll(domains);
            }
        }
    }

    /**
     * The backup hosts to try for a url: every known backup whose host is not the url's own.
     */
    public static List<String> getUrlList(String url) {
        // A fresh list per call, so callers can change it without touching backupDomains.
        List<String> list = new ArrayList<>();
        String host = "";
        try {
            // If url cannot be parsed, host stays "" and no backup matches it, so every parseable
            // backup is returned.
            host = new URL(url).getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        synchronized (backupDomains) {
            for (String domain : backupDomains) {
                try {
                    if (!new URL(domain).getHost().equals(host)) {
                        list.add(domain);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Empty when no backups are set or all share the url's host; order follows the list given
        // to setBackupDomains.
        return list;
    }
}
