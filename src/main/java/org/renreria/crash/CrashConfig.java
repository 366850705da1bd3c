/*
 * Builder collects the values in its own fields, and build copies them into a new CrashConfig.
 * That config's fields have getters but no setters, so it does not change afterwards. Values that
 * are never set keep Java defaults: false, 0 or null. build does not reset the builder, so one
 * builder can produce several configs, each a snapshot of its values at that moment.
 */
package org.renreria.crash;

/**
 * Settings of the crash module, made with {@link Builder}: log switch, the report's app and SDK
 * fields (app id, SDK version, platform, channel), the server host name, and how long a report
 * blocks its thread after it is queued (sleepSecond).
 */
public class CrashConfig {
    private boolean showLog;
    /** No setter is called: null keeps Logger's own tag. */
    private String tag;
    private HandleExceptionCallback exceptionCallback;
    /**
     * In seconds; 0 when setSleepSecond is never called.
     */
    private int sleepSecond;
    private int platform;
    private String sdkVersion;
    private String appId;
    private String serverHost;
    private int channel;

    /**
     * Private, so Builder.build is the only way to make a config.
     */
    private CrashConfig(Builder builder) {
        showLog = builder.showLog;
        exceptionCallback = builder.exceptionCallback;
        sleepSecond = builder.sleepSecond;
        platform = builder.platform;
        sdkVersion = builder.sdkVersion;
        appId = builder.appId;
        serverHost = builder.serverHost;
        channel = builder.channel;
    }

    /**
     * False by default, so logging stays off unless showLog(true) is called on the builder.
     */
    public boolean isShowLog() {
        return showLog;
    }

    public String getTag() {
        return tag;
    }

    public int getSleepSecond() {
        return sleepSecond;
    }

    public int getPlatform() {
        return platform;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getAppId() {
        return appId;
    }

    public String getServerHost() {
        return serverHost;
    }

    public int getChannel() {
        return channel;
    }

    /**
     * Each setter returns the builder for chaining; calling one twice keeps the last value.
     */
    public static class Builder {
        private boolean showLog;
        private HandleExceptionCallback exceptionCallback;
        private int sleepSecond;
        private int platform;
        private String sdkVersion;
        private String appId;
        private String serverHost;
        private int channel;

        public Builder showLog(boolean showLog) {
            this.showLog = showLog;
            return this;
        }

        public Builder setExceptionCallback(HandleExceptionCallback exceptionCallback) {
            this.exceptionCallback = exceptionCallback;
            return this;
        }

        public Builder setSleepSecond(int sleepSecond) {
            this.sleepSecond = sleepSecond;
            return this;
        }

        public Builder setPlatform(int platform) {
            this.platform = platform;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setServerHost(String serverHost) {
            this.serverHost = serverHost;
            return this;
        }

        public Builder setChannel(int channel) {
            this.channel = channel;
            return this;
        }

        public CrashConfig build() {
            // Each call makes a new config from the builder's current fields; later builder calls
            // don't alter configs already built.
            return new CrashConfig(this);
        }
    }
}
