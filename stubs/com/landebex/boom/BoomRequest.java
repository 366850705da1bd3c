/*
 * Stand-in for the event-trace library's request contract (com.landebex.boom, not served by any
 * registry): how Boom hands an event to the code that sends it.
 */
package com.landebex.boom;

import org.json.JSONObject;

public interface BoomRequest {

    void onRequest(String host, String action, JSONObject body, BoomRequestCallBack boomRequestCallBack);

    interface BoomRequestCallBack {
        void onResponse(JSONObject json);

        void onError(int code, String message);
    }
}
