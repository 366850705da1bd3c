package com.eltator.gamesdk.eventbus.event;

/**
 * Posted to show ("1") or hide ("0") the red point of the user centre.
 */
public class RedPointShowEvent {
    private final String show;

    public RedPointShowEvent(String show) {
        this.show = show;
    }

    public String getShow() {
        return show;
    }
}
