/*
 * Static, non-final HTTP defaults: encoding, method, client names, and method codes 1 for POST and
 * 2 for GET.
 */
package org.renreria.crash.net.Okhttp;

public class HttpActionParams {
    public static String encode = "utf8";
    public static String method = "POST";

    public static String standardClient = "standardClient";
    public static String shortConnectClient = "shortConnectClient";

    public static int PostMethod = 1;
    public static int GetMethod = 2;

}
