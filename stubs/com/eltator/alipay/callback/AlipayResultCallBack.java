/*
 * Stand-in for the result callback of the billing library com.eltator.alipay (the Alipay app
 * payment, a device service that is not rebuilt here). Each method gets the Alipay result status,
 * the order string that was paid and the library's message.
 */
package com.eltator.alipay.callback;

public interface AlipayResultCallBack {

    void paySuccess(int code, String info, String message);

    void payFail(int code, String info, String message);

    void payCancel(int code, String info, String message);
}
