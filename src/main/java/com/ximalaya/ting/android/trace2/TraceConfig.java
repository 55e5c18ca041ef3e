/*
 * Runtime settings for tracing: the reporter, interval and enabled flag. They are copied once from
 * a TraceConfigBuilder when the config is created, so later changes to the builder do not reach
 * it. The builder's fields are public and are read through its static getters.
 */
package com.ximalaya.ting.android.trace2;

public class TraceConfig {

    public Reporter reporter;
    public long interval;
    public boolean enabled;

    public TraceConfig(TraceConfigBuilder builder) {
        TraceConfigBuilder.getName(builder);
        this.reporter = TraceConfigBuilder.getReporter(builder);
        this.interval = TraceConfigBuilder.getInterval(builder);
        this.enabled = TraceConfigBuilder.isEnabled(builder);
    }

    public static final class TraceConfigBuilder {
        public String name;
        public Reporter reporter;
        public long interval;
        public boolean enabled;

        public TraceConfigBuilder() {
        }

        public static String getName(TraceConfigBuilder builder) {
            return builder.name;
        }

        public static Reporter getReporter(TraceConfigBuilder builder) {
            return builder.reporter;
        }

        public static long getInterval(TraceConfigBuilder builder) {
            return builder.interval;
        }

        public static boolean isEnabled(TraceConfigBuilder builder) {
            return builder.enabled;
        }
    }

}
