package com.eltator.logreport.sdk;

import com.eltator.gamesdk.net.model.AntiOauthContent;

/**
 * The heartbeat answer, for example
 * {"ret":1,"skipSession":0,"playero":"dialog","wrapper":{"antiOauthContent":{"name_fcm":"…"},"msge":"…"}}.
 * playero is the command: "dialog", "user_logout", "app_logout", "passportCheck" or empty.
 */
public class HeartResult {

    /**
     * 1: stop sending heartbeats.
     */
    private int skipSession;

    private String playero;

    /**
     * The content of the "dialog" command.
     */
    private Wrapper wrapper;

    public int getSkipSession() {
        return skipSession;
    }

    public String getPlayero() {
        return playero;
    }

    public Wrapper getWrapper() {
        return wrapper;
    }

    public static class Wrapper {

        private AntiOauthContent antiOauthContent;

        private String msge;

        public AntiOauthContent getAntiOauthContent() {
            return antiOauthContent;
        }

        public String getMsge() {
            return msge;
        }
    }
}
