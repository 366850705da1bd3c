/*
 * Stand-in for the UniWebView Unity plugin's web view (a Unity asset, not served by any registry).
 * ActivitySDKService only holds a field of this type; nothing calls its members.
 */
package com.dralanix.uniwebview;

public class UniWebView {
}
