package com.eltator.gamesdk.callback;

import android.os.Bundle;

/**
 * Receives named events with an optional Bundle of extra data.
 */
public interface OnGameEventRouterListener {

    /**
     * 其它事件
     *
     * @param eventName 事件名
     * @param extData   其它携带的数据
     */
    void onRouterEvent(String eventName, Bundle extData);
}
