/*
 * Configuration for the report bus, built through Builder. All durations are in milliseconds and
 * pass through MilitaryBox.checkDuration. Builder setters enforce the relationships between
 * values: a memory cache time under 10 s turns caching off, and the interval is raised to at least
 * the cache time. A session time is accepted only above 60 s, and the counts only when positive.
 * After build, only sessionTime and skipSession can change (through the setters Conductor calls);
 * newBuilder copies the current values to derive a variant.
 */
package com.eltator.reportbus;

import com.eltator.reportbus.util.Logger;
import com.eltator.reportbus.util.MilitaryBox;
import com.eltator.reportbus.util.UrlConfig;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;

public class BusDriver {

    /**
     * Read only when copying into a new Builder; its effect is through the global Logger.DEBUG.
     */
    private final boolean debug;

    private final boolean skipMemoryCache;

    private final long memoryCacheTime;

    private final long internalTime;

    private long sessionTime;

    private boolean skipSession;

    private final int overloadNumbers;

    private final int uploadNumbers;

    private UrlConfig urlConfig;

    public BusDriver() {
        this(new Builder());
    }

    BusDriver(final Builder builder) {
        // Also sets the global Logger.DEBUG, so the most recently built driver or setDebug call
        // decides logging for all code.
        Logger.DEBUG = debug = builder.debug;
        skipMemoryCache = builder.skipMemoryCache;
        memoryCacheTime = builder.memoryCacheTime;
        internalTime = builder.internalTime;
        sessionTime = builder.sessionTime;
        skipSession = builder.skipSession;
        overloadNumbers = builder.overloadNumbers;
        uploadNumbers = builder.uploadNumbers;
        urlConfig = builder.urlConfig;
    }

    /**
     * Values of 60000 ms or less are ignored and the previous session time stays; for example,
     * 60000 is rejected and 90000 is stored.
     */
    public void setSessionTime(long sessionTime) {
        sessionTime = MilitaryBox.checkDuration("SessionTime", sessionTime, MILLISECONDS);
        if (sessionTime > SECONDS.toMillis(60))// 必须大于 60s
            this.sessionTime = sessionTime;
    }

    /**
     * Non-final like sessionTime, so it can be changed at runtime; Conductor.skipSession forwards
     * to this setter.
     */
    public void setSkipSession(boolean skipSession) {
        this.skipSession = skipSession;
    }

    public long getInternalTime() {
        return internalTime;
    }

    public long getMemoryCacheTime() {
        return memoryCacheTime;
    }

    public int getOverloadNumbers() {
        return overloadNumbers;
    }

    public long getSessionTime() {
        return sessionTime;
    }

    public int getUploadNumbers() {
        return uploadNumbers;
    }

    public UrlConfig getUrlConfig() {
        return urlConfig;
    }

    /**
     * Copies every field, including the same UrlConfig reference, so the new builder shares that
     * object with this driver.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    public boolean skipMemoryCache() {
        return skipMemoryCache;
    }

    public boolean skipSession() {
        return skipSession;
    }

    public static final class Builder {
        private boolean debug;
        private boolean skipMemoryCache;
        private long memoryCacheTime;
        private long internalTime;
        private long sessionTime;
        private boolean skipSession;
        private int overloadNumbers;

        private int uploadNumbers;

        private UrlConfig urlConfig;

        public Builder() {
            // Defaults: debug on, caching on with 15 s, interval 30 s, session 60 s, and 20 for
            // both counts.
            debug = true;
            skipMemoryCache = false;
            skipSession = false;
            memoryCacheTime = SECONDS.toMillis(15);
            internalTime = SECONDS.toMillis(30);
            sessionTime = SECONDS.toMillis(60);
            overloadNumbers = 20;
            uploadNumbers = 20;
            urlConfig = new UrlConfig();
        }

        Builder(BusDriver builder) {
            debug = builder.debug;
            skipMemoryCache = builder.skipMemoryCache;
            skipSession = builder.skipSession;
            memoryCacheTime = builder.memoryCacheTime;
            internalTime = builder.internalTime;
            sessionTime = builder.sessionTime;
            overloadNumbers = builder.overloadNumbers;
            uploadNumbers = builder.uploadNumbers;
            urlConfig = builder.urlConfig;
        }

        /**
         * 默认为 true
         */
        public Builder setDebug(final boolean debug) {
            this.debug = debug;
            Logger.DEBUG = debug;
            return this;
        }

        /**
         * skip memory cache, default is false
         */
        public Builder skipMemoryCache(final boolean skipMemoryCache) {
            this.skipMemoryCache = skipMemoryCache;
            return this;
        }

        /**
         * memory cache time, default is 15 seconds. less then 10 seconds, will skip memory cache.
         */
        public Builder setMemoryCacheTime(long memoryCacheTime) {
            // The stored value is updated either way. For example, 5000 stores 5000 and turns
            // caching off without touching the interval. A later call with 10 s or more does not
            // clear a skip flag set earlier.
            this.memoryCacheTime = MilitaryBox.checkDuration("MemoryCacheTime", memoryCacheTime, MILLISECONDS);
            if (memoryCacheTime < SECONDS.toMillis(10)) {
                this.skipMemoryCache = true;
                return this;// 小于10秒，跳过内存缓存
            }
            // Keeps the interval at least as long as the cache; for example, a cache time of 40000
            // with the default interval of 30000 raises the interval to 40000.
            if (internalTime < memoryCacheTime)
                internalTime = memoryCacheTime;
            return this;
        }

        /**
         * interval time check session and upload actions to server, default is 30 seconds. will not less then memoryCacheTime
         */
        public Builder setInternalTime(long internalTime) {
            this.internalTime = MilitaryBox.checkDuration("InternalTime", internalTime, MILLISECONDS);
            // Clamps up to the cache time; for example, with a cache time of 15000, a request for
            // 5000 ends up as 15000. Together with setMemoryCacheTime, either call order leaves
            // interval ≥ cache time whenever the cache time is at least 10 s.
            if (internalTime < memoryCacheTime)
                this.internalTime = memoryCacheTime;
            return this;
        }

        /**
         * overload numbers of Actions, default is 20
         */
        public Builder setOverloadNumbers(int overloadNumbers) {
            // Zero or negative values are ignored and the previous value, 20 by default, stays.
            if (overloadNumbers > 0)
                this.overloadNumbers = overloadNumbers;
            return this;

        }

        /**
         * upload numbers of Actions, default is 20
         */
        public Builder setUploadNumbers(int uploadNumbers) {
            if (uploadNumbers > 0)
                this.uploadNumbers = uploadNumbers;
            return this;
        }

        /**
         * overtime of the application session, default is 60 seconds. only values above 60 seconds are taken
         */
        public Builder setSessionTime(long sessionTime) {
            // Same rule as BusDriver.setSessionTime: only values strictly above 60000 ms are
            // taken.
            sessionTime = MilitaryBox.checkDuration("SessionTime", sessionTime, MILLISECONDS);
            if (sessionTime > SECONDS.toMillis(60))// 必须大于 60s
                this.sessionTime = sessionTime;
            return this;
        }

        /**
         * set skip session, default is false
         */
        public Builder setSkipSession(boolean skipSession) {
            this.skipSession = skipSession;
            return this;
        }

        public Builder setUrlConfig(UrlConfig urlConfig) {
            // Stores the given reference as is, including null.
            this.urlConfig = urlConfig;
            return this;
        }

        public BusDriver build() {
            // Copies the builder's current values, so changing the builder afterwards does not
            // affect this driver, apart from the shared UrlConfig object.
            return new BusDriver(this);
        }
    }
}
