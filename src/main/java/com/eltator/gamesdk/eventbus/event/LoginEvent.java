package com.eltator.gamesdk.eventbus.event;

/**
 * Asks the login dialog to switch page (or close): code picks the page, msg carries its text
 * (e.g. an account or phone number).
 */
public class LoginEvent {
    private final String msg;
    private final int code;

    public LoginEvent(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }
}
