/*
 * Defines the payment-type codes and a check for whether a code is an Alipay one. The four web and
 * QR codes are mutable statics that setTianQionChannel overwrites with the nested Tianqiong codes,
 * so any code that reads them afterwards sees the switched channel.
 */
package com.eltator.game.sdk.connect;

public class TwPayType {

    /**
     * 腾穹支付方式
     */
    public static class TianqiongPayType {
        public final static String tianqiongWechatWapType = "tianqiongWxWap";

        public final static String tianqiongWechatQrType = "tianqiongWxQr";

        public final static String tianqiongAlipayWapType = "tianqiongAliWap";

        public final static String tianqiongAlipayQrType = "tianqiongAliQr";
    }

    public static String TYPE_PAY_ALIPAY = "aliApp";

    public static String TYPE_PAY_ALIPAY_QR = "aliQr";

    public static String TYPE_PAY_ALIPAY_WEB = "aliWap";

    public static String TYPE_PAY_WECHAT_QR = "wxQr";

    public static String TYPE_PAY_WECHAT_WEB = "wxWap";

    /**
     * 判断是否为支付宝支付方式（含腾穹支付宝）
     */
    public static boolean isBelongAlipay(String payType) {
        // payType must not be null, since equals is called on it. The web and QR fields are read
        // at call time, so after setTianQionChannel "aliWap" returns false, while
        // "tianqiongAliWap" returns true either way.
        return payType.equals(TYPE_PAY_ALIPAY) || payType.equals(TYPE_PAY_ALIPAY_WEB)
                || payType.equals(TYPE_PAY_ALIPAY_QR) || payType.equals(TianqiongPayType.tianqiongAlipayWapType)
                || payType.equals(TianqiongPayType.tianqiongAlipayQrType);
    }

    /**
     * The app code TYPE_PAY_ALIPAY keeps "aliApp". The switch is global, and nothing in this class
     * restores the original values.
     */
    public static void setTianQionChannel() {
        TYPE_PAY_WECHAT_WEB = TianqiongPayType.tianqiongWechatWapType;
        TYPE_PAY_WECHAT_QR = TianqiongPayType.tianqiongWechatQrType;
        TYPE_PAY_ALIPAY_WEB = TianqiongPayType.tianqiongAlipayWapType;
        TYPE_PAY_ALIPAY_QR = TianqiongPayType.tianqiongAlipayQrType;
    }
}
