/*
 * Stand-in for the event-trace library (com.landebex.boom, not served by any registry). Boom builds
 * each event (name, status, message, extra fields) and hands it to the BoomRequest given to init,
 * with the host from the manifest meta-data ELTATOR_SERVER_URL and the action "/api/log/check".
 * Events ended before init are dropped.
 */
package com.landebex.boom;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Boom {
    private static final String TAG = "Boom";
    public static final String ACTION = "/api/log/check";

    private static BoomRequest boomRequest;
    private static String host;
    private static boolean debug;

    public static void init(Application application, BoomRequest request) {
        try {
            Bundle metaData = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
            host = metaData == null ? null : metaData.getString("ELTATOR_SERVER_URL");
        } catch (PackageManager.NameNotFoundException e) {
            host = null;
        }
        boomRequest = request;
    }

    public static void debug() {
        debug = true;
    }

    public static Event create(String name) {
        return new Event(name);
    }

    public static void endEvent(String name, boolean status, String message) {
        create(name).status(status).message(message).endEvent();
    }

    /** One event being built. */
    public static class Event {
        private final String name;
        private final JSONObject data = new JSONObject();
        private boolean status = true;
        private String message = "";

        Event(String name) {
            this.name = name;
        }

        public Event message(String message) {
            this.message = message;
            return this;
        }

        public Event put(String key, Object value) {
            try {
                data.put(key, value);
            } catch (JSONException e) {
                Log.w(TAG, e);
            }
            return this;
        }

        public Event status(boolean status) {
            this.status = status;
            return this;
        }

        public void endEvent() {
            if (boomRequest == null || host == null) {
                return;
            }
            JSONObject body = new JSONObject();
            try {
                body.put("event", name);
                body.put("status", status ? 1 : 0);
                body.put("boom_message", message == null ? "" : message);
                body.put("data", data.toString());
            } catch (JSONException e) {
                Log.w(TAG, e);
            }
            boomRequest.onRequest(host, ACTION, body, new BoomRequest.BoomRequestCallBack() {
                @Override
                public void onResponse(JSONObject json) {
                    if (debug) {
                        Log.i(TAG, "event " + name + " sent");
                    }
                }

                @Override
                public void onError(int code, String message) {
                    if (debug) {
                        Log.w(TAG, "event " + name + " not sent: " + code + " " + message);
                    }
                }
            });
        }
    }
}
