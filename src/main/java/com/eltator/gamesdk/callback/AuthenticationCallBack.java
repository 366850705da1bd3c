package com.eltator.gamesdk.callback;

/**
 * Tells the game the outcome of the real-name authentication.
 */
public interface AuthenticationCallBack {

    /**
     * 实名认证成功
     *
     * @param code result code
     * @param msg  message
     */
    void realNameAuthenticatSucc(int code, String msg);

    /**
     * 实名认证失败
     *
     * @param code error code
     * @param msg  error message
     */
    void realNameAuthenticatError(int code, String msg);
}
