package com.eltator.gamesdk.eventbus.event;

/**
 * Posted with a pay result: code 10 success, 11 fail, 33 cancel.
 */
public class PayResultEvent {
    private final int code;
    private final String msg;

    public PayResultEvent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
