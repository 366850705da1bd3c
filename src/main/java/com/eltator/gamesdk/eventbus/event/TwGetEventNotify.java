package com.eltator.gamesdk.eventbus.event;

/**
 * Posted by the web pay page with the name of what happened (e.g. "close" when it is left).
 */
public class TwGetEventNotify {
    private final String event;

    public TwGetEventNotify(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }
}
