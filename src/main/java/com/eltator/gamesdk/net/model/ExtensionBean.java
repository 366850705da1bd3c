package com.eltator.gamesdk.net.model;

/**
 * A channel's extra result handed to the game through TwSDKCallBack.onExtension: the channel id
 * and the raw text the channel sent. Fixed at construction.
 */
public class ExtensionBean {

    private final String channelId;
    private final String extension;

    public ExtensionBean(String channelId, String extension) {
        this.channelId = channelId;
        this.extension = extension;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getExtension() {
        return extension;
    }
}
