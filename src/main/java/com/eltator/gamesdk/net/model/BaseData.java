package com.eltator.gamesdk.net.model;

/**
 * Envelope of the old ("do=") API: {"ret":1,"msg":"","error":0,...}.
 * ret 1 means success; error -7 means the session expired and the SDK logs in again.
 */
public class BaseData {

    private int ret;
    private String msg;
    private int error;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setError(int error) {
        this.error = error;
    }

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public int getError() {
        return error;
    }
}
