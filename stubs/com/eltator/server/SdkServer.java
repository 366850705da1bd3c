/*
 * Stand-in for the SDK's backend server, which is not rebuilt here: a small HTTP server on this
 * machine's loopback that speaks the SDK's envelope and keeps its state in memory. Requests are
 * forms, sent plain or enveloped (16-character key + md5 of the form + AES of the form under the
 * key); an enveloped request gets its JSON answer enveloped the same way. Every answer echoes the
 * request's request_id. Accounts, sessions, verification codes and orders live in memory: register
 * adds an account, login checks its password, codes are drawn at random when asked for and read by
 * a run through lastCode(). An order it made answers unpaid until a run marks it paid (markPaid); an
 * order id it did not make answers an error. It never answers the commands that end the
 * process. Run it alone with `main [port]`.
 */
package com.eltator.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import com.mrljdx.security.SecurityUtils;

public class SdkServer {
    public static final int DEFAULT_PORT = 18080;

    /** One account of the stand-in. */
    public static class Account {
        public final int uid;
        public String name;
        public String password;
        public String phone = "";
        public int age;
        public boolean deleted;

        Account(int uid, String name, String password) {
            this.uid = uid;
            this.name = name;
            this.password = password;
        }
    }

    /** One request as received: its path and its (decrypted) parameters. */
    public static class Received {
        public final String path;
        public final Map<String, String> params;

        Received(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    private final int port;
    private HttpServer server;
    private final Random random = new Random();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, Boolean> orders = new ConcurrentHashMap<>();
    private final Set<String> failingHosts = new HashSet<>();
    private final List<Received> received = new ArrayList<>();
    private final List<String> backupDomains = new ArrayList<>();
    private final Map<String, JsonArray> announcements = new ConcurrentHashMap<>();
    private final Map<String, String> scanTokens = new ConcurrentHashMap<>();
    private int nextUid = 100001;
    private JsonObject update;
    private JsonArray activityPops = new JsonArray();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private JsonObject migrate;
    private final JsonArray vouchers = new JsonArray();
    private JsonObject onceLogin = obj("onceLoginAppid", "", "onceLoginAppkey", "", "onceLoginStatus", 0);

    public SdkServer(int port) {
        this.port = port;
    }

    public static void main(String[] args) throws IOException {
        SdkServer server = new SdkServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        server.start();
        System.out.println("SDK server stand-in on http://127.0.0.1:" + server.port);
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    // ---- what a run may set or read ----

    /** Requests whose Host header names this host get HTTP 502 with an empty body. */
    public synchronized void failHost(String host) {
        failingHosts.add(host);
    }

    /** The backup hosts the domain list answers (base urls). */
    public synchronized void setBackupDomains(List<String> domains) {
        backupDomains.clear();
        backupDomains.addAll(domains);
    }

    /** Adds a pop-up (an announcement_dialog pop_list item) that the next requests of its show_type answer. */
    public synchronized void addAnnouncement(int showType, JsonObject popUp) {
        announcements.computeIfAbsent(String.valueOf(showType), type -> new JsonArray()).add(popUp);
    }

    /** Marks an order the stand-in made as paid: query_order answers it paid from then on. */
    public void markPaid(String orderId) {
        orders.replace(orderId, true);
    }

    /** A new QR-login token, as another screen would show it; "" until an account affirms it. */
    public String newScanToken() {
        String token = UUID.randomUUID().toString().replace("-", "");
        scanTokens.put(token, "");
        return token;
    }

    /** The account that affirmed a QR-login token, "" while none has. */
    public String scanAffirmedBy(String token) {
        return scanTokens.getOrDefault(token, "");
    }

    /** The update that /api/v2/update answers as its data; null (the default) answers no update. */
    public synchronized void setUpdate(JsonObject data) {
        update = data;
    }

    /** The pop-ups that /api/v2/activity_pop answers as its data (a list). */
    public synchronized void setActivityPops(JsonArray pops) {
        activityPops = pops;
    }

    /** A file that a GET on path answers as it is: 200 with its Content-Length. */
    public void serveFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    /** Makes init's uiConfig ask for the account transfer (wm_tl_migrate 1) with this text and page. */
    public synchronized void setMigrate(String text, String url) {
        migrate = obj("wm_tl_migrate", 1, "wm_tl_migrate_text", text, "wm_tl_migrate_url", url);
    }

    /** A voucher that the orders made from then on offer, in TWOrder's "voucher" form. */
    public synchronized void addVoucher(String code, String title, float money, float minOrderMoney) {
        vouchers.add(obj("code", code, "title", title, "money", money, "min_order_money", minOrderMoney,
                "expired_time", "2099-12-31"));
    }

    /** The one-click login switch that init's uiConfig answers (onceLoginData); off (status 0) by default. */
    public synchronized void setOnceLogin(int status, String appId, String appKey) {
        onceLogin = obj("onceLoginAppid", appId, "onceLoginAppkey", appKey, "onceLoginStatus", status);
    }

    /** The last verification code drawn for a phone or an account name. */
    public String lastCode(String phoneOrName) {
        return codes.get(phoneOrName);
    }

    public Account account(String name) {
        return accounts.get(name);
    }

    /** Adds an account as if it had registered. */
    public Account addAccount(String name, String password) {
        Account account = new Account(newUid(), name, password);
        accounts.put(name, account);
        return account;
    }

    /** The requests received on a path, oldest first. */
    public synchronized List<Received> received(String path) {
        List<Received> list = new ArrayList<>();
        for (Received r : received) {
            if (r.path.equals(path)) {
                list.add(r);
            }
        }
        return list;
    }

    // ---- transport ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceAll(":\\d+$", "");
            synchronized (this) {
                if (failingHosts.contains(host)) {
                    exchange.sendResponseHeaders(502, -1);
                    return;
                }
            }
            String path = exchange.getRequestURI().getPath();
            byte[] file = files.get(path);
            if (file != null && "GET".equals(exchange.getRequestMethod())) {
                synchronized (this) {
                    received.add(new Received(path, new LinkedHashMap<String, String>()));
                }
                exchange.sendResponseHeaders(200, file.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(file);
                }
                return;
            }
            String body = readAll(exchange.getRequestBody());
            String key = null;
            if (isEnvelope(body)) {
                key = body.substring(0, 16);
                body = SecurityUtils.nativeAes(body.substring(48), key, 1);
            }
            Map<String, String> params = body.startsWith("{") ? parseJson(body) : parseForm(body);
            if (exchange.getRequestURI().getRawQuery() != null) {
                params.putAll(parseForm(exchange.getRequestURI().getRawQuery()));
            }
            synchronized (this) {
                received.add(new Received(path, params));
            }
            String answer;
            if (path.equals("/api/ipv4") || path.equals("/api/ipv6")) {
                answer = path.endsWith("6") ? "::1" : "127.0.0.1";
            } else {
                JsonObject json = answer(path, params);
                if (json == null) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                if (params.containsKey("request_id")) {
                    json.addProperty("request_id", params.get("request_id"));
                } else if (params.containsKey("requestid")) {
                    json.addProperty("requestid", params.get("requestid"));
                }
                answer = json.toString();
                if (key != null) {
                    answer = key + md5(answer) + SecurityUtils.nativeAes(answer, key, 0);
                }
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static boolean isEnvelope(String body) {
        return body.length() > 48 && body.substring(16, 48).matches("[0-9a-f]{32}") && !body.substring(0, 48).contains("=");
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    static Map<String, String> parseForm(String form) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            try {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception e) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }

    static Map<String, String> parseJson(String json) {
        Map<String, String> params = new LinkedHashMap<>();
        for (Map.Entry<String, com.google.gson.JsonElement> entry : com.google.gson.JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            com.google.gson.JsonElement value = entry.getValue();
            params.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return params;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized int newUid() {
        return nextUid++;
    }

    private String newCode(String owner) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(owner, code);
        return code;
    }

    private String newSession(Account account) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, account.name);
        return sid;
    }

    private Account bySession(Map<String, String> p) {
        String name = sessions.get(p.getOrDefault("sessionid", ""));
        return name == null ? null : accounts.get(name);
    }

    private Account byPhone(String phone) {
        for (Account account : accounts.values()) {
            if (!account.deleted && phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    /** The account a login's risk verification (phone_code with the risk session) proves, or null. */
    private String verified(Map<String, String> p) {
        String name = sessions.get(p.getOrDefault("sessionid", ""));
        return name != null && p.containsKey("phone_code") && p.get("phone_code").equals(codes.get(name)) ? name : null;
    }

    private boolean passwordMatches(Account account, String password, String type) {
        return "2".equals(type) ? md5(account.password).equals(password) : account.password.equals(password);
    }

    // ---- envelopes ----

    private static JsonObject ok(Object data) {
        JsonObject json = new JsonObject();
        json.addProperty("error_code", 0);
        json.addProperty("error_message", "");
        if (data instanceof JsonObject) {
            json.add("data", (JsonObject) data);
        } else if (data instanceof JsonArray) {
            json.add("data", (JsonArray) data);
        }
        return json;
    }

    private static JsonObject error(int code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("error_code", code);
        json.addProperty("error_message", message);
        return json;
    }

    private static JsonObject obj(Object... keyValues) {
        JsonObject json = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            String key = (String) keyValues[i];
            if (value instanceof JsonObject || value instanceof JsonArray) {
                json.add(key, (com.google.gson.JsonElement) value);
            } else if (value instanceof Number) {
                json.addProperty(key, (Number) value);
            } else if (value instanceof Boolean) {
                json.addProperty(key, (Boolean) value);
            } else {
                json.addProperty(key, value == null ? null : String.valueOf(value));
            }
        }
        return json;
    }

    private static JsonArray array(JsonObject... items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }

    // ---- endpoints ----

    private JsonObject answer(String path, Map<String, String> p) {
        if (path.equals("/api/mobile/sdk-logs/upload/")) {
            // an auto-test task's log file
            return obj("code", 0);
        }
        if (path.equals("/api/log/check") || path.equals("/api/crash/report")) {
            // the event-trace and crash reports: {"code":0} is received
            return obj("code", 0);
        }
        if (!path.startsWith("/api/v2/")) {
            return oldApi(path, p);
        }
        switch (path.substring("/api/v2/".length())) {
            case "init_before":
                return ok(initBefore());
            case "domain":
                synchronized (this) {
                    JsonArray list = new JsonArray();
                    for (String domain : backupDomains) {
                        list.add(domain);
                    }
                    return ok(list);
                }
            case "init":
                return ok(init());
            case "login_switch":
            case "pay_switch":
                return ok(obj("platform", 1));
            case "fast_register": {
                String name;
                do {
                    name = "tw" + (100000 + random.nextInt(900000));
                } while (accounts.containsKey(name));
                return ok(obj("uname", name, "pwd", String.valueOf(100000 + random.nextInt(900000))));
            }
            case "register": {
                String name = p.getOrDefault("uname", "");
                if (name.isEmpty() || accounts.containsKey(name)) {
                    return error(30020001, "账号已存在");
                }
                Account account = addAccount(name, p.getOrDefault("pwd", ""));
                JsonObject answer = ok(obj("uname", account.name, "pwd", account.password));
                answer.addProperty("sessionid", newSession(account));
                return answer;
            }
            case "account_login": {
                Account account = accounts.get(p.getOrDefault("uname", ""));
                if (account == null || account.deleted || !passwordMatches(account, p.getOrDefault("pwd", ""), p.get("type"))) {
                    return error(30050001, "账号或密码错误");
                }
                if (account.name.startsWith("risk") && !account.name.equals(verified(p))) {
                    if (p.containsKey("phone_code")) {
                        return error(30030004, "验证码错误");
                    }
                    // a login from an unknown device: verify by the code sent to the account
                    JsonObject answer = error(30050020, "当前设备登录存在风险，请验证");
                    answer.add("data", obj("dialog", obj("message", "当前设备登录存在风险，请验证手机号",
                            "bind_id_card", false, "bind_phone", true, "phone", account.phone)));
                    answer.addProperty("sessionid", newSession(account));
                    return answer;
                }
                return loginInfo(account);
            }
            case "send_verify_code_for_login": {
                newCode(p.getOrDefault("phone", ""));
                JsonObject sent = ok(null);
                sent.addProperty("sessionid", UUID.randomUUID().toString().replace("-", ""));
                return sent;
            }
            case "phone_login": {
                String phone = p.getOrDefault("phone", "");
                String code = codes.get(phone);
                if (code == null || !code.equals(p.get("code"))) {
                    return error(30030004, "验证码错误");
                }
                codes.remove(phone);
                return phoneLogin(phone);
            }
            case "get_login_info": {
                Account account = bySession(p);
                return account == null ? error(30060009, "登录已过期") : loginInfo(account);
            }
            case "login_confirm": {
                Account account = bySession(p);
                if (account == null || !account.name.equals(p.get("user_name"))) {
                    return error(30060009, "登录已过期");
                }
                JsonObject user = obj("userID", account.uid, "username", account.name,
                        "token", md5(account.name + p.get("sessionid")), "sdkUserID", String.valueOf(account.uid),
                        "sdkUserName", account.name, "extension", "", "suc", true);
                return ok(obj("userInfo", user));
            }
            case "account_logout":
                sessions.remove(p.getOrDefault("sessionid", ""));
                return ok(null);
            case "reset_password_send_code": {
                Account account = accounts.get(p.getOrDefault("username", ""));
                if (account == null || account.phone.isEmpty()) {
                    return error(30040001, "该账号未绑定手机");
                }
                newCode(account.name);
                JsonObject answer = ok(obj("phone", account.phone));
                answer.addProperty("sessionid", newSession(account));
                return answer;
            }
            case "reset_password_verify_code": {
                Account account = bySession(p);
                if (account == null || !p.getOrDefault("code", "").equals(codes.get(account.name))) {
                    return error(30030004, "验证码错误");
                }
                JsonObject verified = ok(null);
                verified.addProperty("sessionid", p.get("sessionid"));
                return verified;
            }
            case "reset_password": {
                Account account = bySession(p);
                if (account == null) {
                    return error(30060009, "登录已过期");
                }
                account.password = p.getOrDefault("new_password", account.password);
                return ok(null);
            }
            case "modify_password": {
                Account account = accounts.get(p.getOrDefault("username", ""));
                if (account == null) {
                    return error(30050001, "账号不存在");
                }
                if (p.containsKey("password") && !passwordMatches(account, p.get("password"), p.get("password").length() == 32 ? "2" : "1")) {
                    return error(30050002, "原密码错误");
                }
                account.password = p.getOrDefault("new_password", account.password);
                return ok(null);
            }
            case "send_sms_code":
            case "login_error_get_verify_code": {
                Account account = accounts.get(p.getOrDefault("username", ""));
                newCode(account != null && !account.phone.isEmpty() ? account.phone : p.getOrDefault("username", ""));
                if (account != null) {
                    newCode(account.name);
                }
                JsonObject answer = ok(null);
                if (account != null) {
                    answer.addProperty("sessionid", newSession(account));
                }
                return answer;
            }
            case "check_sms_code": {
                String code = p.getOrDefault("code", "");
                return codes.containsValue(code) ? ok(null) : error(30030004, "验证码错误");
            }
            case "bind_phone": {
                Account account = accounts.get(p.getOrDefault("username", ""));
                if (account == null) {
                    return error(30050001, "账号不存在");
                }
                account.phone = p.getOrDefault("phone", "");
                return ok(null);
            }
            case "check_account_has_phone": {
                Account account = accounts.get(p.getOrDefault("user_name", ""));
                return ok(obj("phone", account == null ? "" : account.phone));
            }
            case "user_fcm": {
                int age = ageOf(p.getOrDefault("id_card", ""));
                if (age < 0 || p.getOrDefault("truename", "").isEmpty()) {
                    return error(30070001, "身份信息有误");
                }
                Account account = bySession(p);
                if (account != null) {
                    account.age = age;
                }
                return ok(obj("age", age));
            }
            case "delete_account":
            case "delete_account_v2": {
                Account account = bySession(p);
                if (account == null || !String.valueOf(account.uid).equals(p.get("uid"))) {
                    return error(30060009, "登录已过期");
                }
                account.deleted = true;
                sessions.remove(p.get("sessionid"));
                return ok(null);
            }
            case "account_filter": {
                // the saved accounts ([{"uname","pwd"}]) that still exist
                JsonArray kept = new JsonArray();
                for (com.google.gson.JsonElement saved : com.google.gson.JsonParser.parseString(p.getOrDefault("userList", "[]")).getAsJsonArray()) {
                    Account account = accounts.get(saved.getAsJsonObject().get("uname").getAsString());
                    if (account != null && !account.deleted) {
                        kept.add(obj("uname", account.name, "pwd", ""));
                    }
                }
                return ok(obj("userList", kept));
            }
            case "account_upgrade": {
                Account account = accounts.remove(p.getOrDefault("user_name", ""));
                if (account == null) {
                    return error(30050001, "账号不存在");
                }
                account.name = p.getOrDefault("new_uname", account.name);
                account.password = p.getOrDefault("new_password", account.password);
                accounts.put(account.name, account);
                return ok(null);
            }
            case "once_login": {
                // the carrier vouches for the phone of the token: the stand-in carrier's phone is
                // derived from its token
                if (p.getOrDefault("token", "").isEmpty() || p.getOrDefault("authcode", "").isEmpty()) {
                    return error(30050004, "一键登录验证失败");
                }
                return phoneLogin("1" + new java.math.BigInteger(md5(p.get("token")), 16).toString().substring(0, 10));
            }
            case "third_login":
            case "wechat_login":
            case "login_confirm_lianyun":
                return error(30050003, "不支持的登录方式");
            case "create_order": {
                String orderId = "TW" + System.currentTimeMillis() + random.nextInt(1000);
                JsonObject order = obj("order_id", orderId, "extension", p.getOrDefault("extension", ""),
                        "last_payment_method", "", "ly_switch", 0);
                synchronized (this) {
                    order.add("voucher", vouchers.deepCopy());
                }
                orders.put(orderId, false);
                return ok(order);
            }
            case "wap_pay": {
                String orderId = p.getOrDefault("order_id", "");
                return ok(obj("pay_url", "http://127.0.0.1:" + port + "/pay/page?order_id=" + orderId));
            }
            case "query_order": {
                Boolean paid = orders.get(p.getOrDefault("order_id", ""));
                return paid == null ? error(30080001, "订单不存在") : ok(obj("success", paid));
            }
            case "role_report":
            case "install":
            case "simulator":
            case "activity_pop_report":
            case "event_trace":
                return ok(null);
            case "scan_login": {
                // a QR code that another screen shows for this account's login
                String token = p.getOrDefault("token", "");
                if (!scanTokens.containsKey(token)) {
                    return error(30090001, "二维码已失效");
                }
                Account account = bySession(p);
                if (account == null) {
                    return error(30060009, "登录已过期");
                }
                if ("affirm".equals(p.get("step"))) {
                    scanTokens.put(token, account.name);
                    return ok(null);
                }
                return ok(obj("scanStatus", 101));
            }
            case "update":
                // no data: no newer version
                synchronized (this) {
                    return ok(update == null ? null : update.deepCopy());
                }
            case "activity_pop":
                synchronized (this) {
                    return ok(activityPops.deepCopy());
                }
            case "announcement_dialog":
                synchronized (this) {
                    return ok(obj("pop_list", announcements.getOrDefault(p.getOrDefault("show_type", ""), new JsonArray()).deepCopy(), "onKf", ""));
                }
            case "personal_center_config":
                return ok(obj("hdConfig", obj("icon", ""), "uiConfig", array(obj("label", "活动", "icon",
                        "http://127.0.0.1:" + port + "/menu.png", "url", "http://127.0.0.1:" + port + "/events.html", "is_third", 0, "third_tips", ""))));
            case "vip_info":
                return ok(obj("vip_name", "VIP1", "vip_next_level", "VIP2", "vip_up_need", 50, "points", 120,
                        "points_desc", "http://127.0.0.1:" + port + "/points.html", "bar", 0.5));
            case "vip_rights":
                return ok(array(obj("name", "专属客服", "icon", "", "desc", "一对一服务")));
            case "recharge_record":
                return ok(obj("pay_total", "0", "record_list", new JsonArray()));
            case "announcement_list":
                return ok(array(obj("title", "维护公告", "url", "http://127.0.0.1:" + port + "/notice.html", "content", "", "push_time", "2026-01-01")));
            case "check_bind_phone": {
                // the prompt after a login or a pay (no money given) for an account without a phone
                Account account = bySession(p);
                return account == null || !account.phone.isEmpty() || !p.getOrDefault("money", "").isEmpty() ? ok(new JsonObject())
                        : ok(obj("data_tips", obj("msge", "为了账号安全，请绑定手机", "cl_label", 0, "button", obj("bind_phone", "去绑定"))));
            }
            case "heart": {
                // a deleted account's session is told to log out; "app_logout" (ends the process) is never sent
                Account account = accounts.get(p.getOrDefault("user_name", ""));
                return obj("ret", 1, "skipSession", 0, "playero", account != null && account.deleted ? "user_logout" : "",
                        "wrapper", obj("antiOauthContent", obj("name_fcm", ""), "msge", ""));
            }
            case "close_box_symbol": {
                // the box check: a box may not log in ("fbLogin"), any other device plays ("quit" is never sent)
                boolean box = p.getOrDefault("cl_data", "").contains("is_box_symbol=true");
                JsonObject answer = ok(obj("operation", obj("type", box ? "fbLogin" : "pass")));
                answer.addProperty("error_message", box ? "该设备暂不支持登录" : "");
                return answer;
            }
            default:
                return null;
        }
    }

    /** The old API: {"ret":1,"msg":"","error":0,...}, the action in "do". */
    private JsonObject oldApi(String path, Map<String, String> p) {
        JsonObject json = obj("ret", 1, "msg", "", "error", 0);
        switch (path) {
            case "/api/base":
                if ("loginVerifyImeiCode".equals(p.get("do"))) {
                    Account account = accounts.get(p.getOrDefault("uname", ""));
                    if (account == null || !p.getOrDefault("code", "").equals(codes.get(account.name))) {
                        return obj("ret", 0, "msg", "验证码错误", "error", 0);
                    }
                    return json;
                }
                if ("login".equals(p.get("do"))) {
                    Account account = accounts.get(p.getOrDefault("uname", ""));
                    if (account == null || account.deleted || !passwordMatches(account, p.getOrDefault("pwd", ""), p.get("type"))) {
                        return error(30050001, "账号或密码错误");
                    }
                    return loginInfo(account);
                }
                return json;
            case "/api/bind_phone_switch":
                json.add("data", obj("after_login", 0, "before_recharge", 0, "after_recharge", 0));
                return json;
            case "/api/datas":
            case "/api/get_token":
            case "/api/android_log":
            case "/api/simulator":
            case "/api/platform_state":
                return json;
            default:
                return null;
        }
    }

    /** Logs in the account of a phone, registering one (reg 1) for a new phone. */
    private JsonObject phoneLogin(String phone) {
        Account account = byPhone(phone);
        if (account != null) {
            return loginInfo(account, 0);
        }
        account = addAccount("p" + phone, Integer.toHexString(random.nextInt()));
        account.phone = phone;
        return loginInfo(account, 1);
    }

    private JsonObject loginInfo(Account account) {
        return loginInfo(account, 0);
    }

    private JsonObject loginInfo(Account account, int reg) {
        JsonObject data = obj("uid", account.uid, "uname", account.name, "pwd", md5(account.password),
                "reg", reg, "age", account.age, "bind_phone", account.phone.isEmpty() ? 0 : 1,
                "phone", account.phone, "fcm", account.age > 0);
        JsonObject answer = ok(data);
        answer.addProperty("sessionid", newSession(account));
        return answer;
    }

    /** Age from an 18-digit id card number's birth date, or -1. */
    private static int ageOf(String idCard) {
        if (!idCard.matches("\\d{17}[\\dXx]")) {
            return -1;
        }
        Calendar now = Calendar.getInstance();
        int year = Integer.parseInt(idCard.substring(6, 10));
        int monthDay = Integer.parseInt(idCard.substring(10, 14));
        int age = now.get(Calendar.YEAR) - year;
        if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < monthDay) {
            age--;
        }
        return age;
    }

    private JsonObject initBefore() {
        JsonArray keywords = array(obj("name", "《用户协议》", "url", "http://127.0.0.1:" + port + "/agreement.html"),
                obj("name", "《隐私政策》", "url", "http://127.0.0.1:" + port + "/privacy.html"));
        return obj("game_agreement_tips", obj("title", "用户协议与隐私政策", "keyword", keywords),
                "user_once_detail", obj("game_title", "用户协议与隐私政策",
                        "game_text", "请阅读并同意《用户协议》和《隐私政策》后开始游戏。",
                        "game_text2", "您已同意《用户协议》和《隐私政策》。", "game_company", "Security", "keyword", keywords,
                        "update_date", "2026-01-01", "win_switch", 1),
                "logout_detail", obj("game_title", "注销账号", "game_text", "注销后账号无法恢复。",
                        "commit_text", "确认注销", "confirm_game_text", "确定注销账号吗？", "type", 0, "win_switch", 1),
                "permissions", new JsonArray());
    }

    private JsonObject init() {
        String base = "http://127.0.0.1:" + port;
        JsonObject init = obj("authConfig", obj("login", 1, "mainSwitch", 1, "pay", 1, "reg", 1, "skip", 0),
                "uiConfig", obj("check", 0, "checkUp", 0, "default_login_type", "user", "extTime", 0,
                        "extTimeCheck", 0, "mix_sdk_url", "", "onceLoginData", onceLogin,
                        "only_account_pwd_login", 0, "passportCheck", 0, "passportCheckStr", "",
                        "prepaid_url", base + "/prepaid.html", "recharge_record_display_switch", 1,
                        "regHidden", 0, "scanSwitch", 1, "show_buoy", 1, "switchDyLogin", 0,
                        "switchTaptap", 0, "switchWxLogin", 0, "use_mix_sdk", 0,
                        "user_privacy_url", base + "/privacy.html", "wm_tl_migrate", 0,
                        "wm_tl_migrate_text", "", "wm_tl_migrate_url", ""),
                "customer", obj("download_url", "", "follow_tips", "", "game_url", "", "gzh", "", "gzh_url", "",
                        "kft", "", "onkf", base + "/service.html", "onkf_unread", 0, "pyq", "", "pyqn", ""),
                "inGameConfig", obj("url", ""),
                "payConfig", obj("close_tq", 1, "ly_tq_switch", 0),
                "secure_config", obj("edun_check_time", 0, "edun_max_error_times", 0, "platformlog_domain", ""),
                "voucherConfig", obj("use_voucher", 0));
        synchronized (this) {
            if (migrate != null) {
                for (Map.Entry<String, com.google.gson.JsonElement> entry : migrate.entrySet()) {
                    init.getAsJsonObject("uiConfig").add(entry.getKey(), entry.getValue());
                }
            }
        }
        return init;
    }
}
