/*
 * Holds six identity strings fixed at construction; the class only returns them and does no checks
 * for null or empty values.
 */
package com.landebex.boomextension;

/**
 * The SDK's identity that BoomAdapter adds to the log-check requests.
 */
public class SDKParam {
    private final String platformId;
    private final String gameId;
    private final String agentId;
    private final String placeId;
    private final String channel;
    private final String sdkVersion;

    /**
     * All six parameters are Strings, so swapping two in a call still compiles; keep the order
     * platform, game, agent, place, channel, SDK version.
     */
    public SDKParam(String platformId, String gameId, String agentId, String placeId, String channel, String sdkVersion) {
        this.platformId = platformId;
        this.gameId = gameId;
        this.agentId = agentId;
        this.placeId = placeId;
        this.channel = channel;
        this.sdkVersion = sdkVersion;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getChannel() {
        return channel;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }
}
