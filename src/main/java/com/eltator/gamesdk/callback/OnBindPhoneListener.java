package com.eltator.gamesdk.callback;

/**
 * Tells the game the result of a bind-phone prompt.
 */
public interface OnBindPhoneListener {

    /**
     * 绑定手机结果
     *
     * @param tag which prompt the result belongs to
     * @param msg message
     */
    void bindPhone(int tag, String msg);
}
