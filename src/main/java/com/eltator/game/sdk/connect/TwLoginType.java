/*
 * Holds the fixed string codes for each login method the SDK distinguishes, plus a role-code
 * entry; the constants are final, so their values cannot change at run time.
 */
package com.eltator.game.sdk.connect;

public class TwLoginType {

    public final static String TYPE_LOGIN_ACCOUNT = "account";

    public final static String TYPE_LOGIN_PHONE = "phone";

    public final static String TYPE_LOGIN_QQ = "qq";

    public final static String TYPE_LOGIN_WECHAT = "wechat";

    public final static String TYPE_LOGIN_TAPTAP = "taptap";

    public final static String TYPE_LOGIN_DOUYIN = "douyin";

    public final static String TYPE_LOGIN_ONE_LOGIN = "onelogin";

    public final static String TYPE_ROLE_CODE = "role_code";

}
