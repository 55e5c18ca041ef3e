/*
 * Holds the sink and config that TraceLogger reads. A null sink makes TraceLogger.dispatchEvent
 * store events locally instead of writing them out.
 */
package com.ximalaya.ting.android.trace.runtime;

import com.ximalaya.ting.android.trace.sink.TraceSink;

/**
 * 持有 {@link TraceSink}，用以接收回调
 */
public class TraceHolder {

    public TraceSink sink;
    public TraceConfig config;

    /**
     * 原样返回传入的 flag
     */
    public static boolean echoFlag(TraceHolder holder, boolean flag) {
        return flag;
    }

    public TraceConfig getConfig() {
        return config;
    }
}
