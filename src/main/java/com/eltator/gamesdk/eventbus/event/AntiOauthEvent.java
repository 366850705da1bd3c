package com.eltator.gamesdk.eventbus.event;

/**
 * Posted when the real-name (anti-addiction) authentication has finished.
 */
public class AntiOauthEvent {
    private final boolean success;

    public AntiOauthEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
