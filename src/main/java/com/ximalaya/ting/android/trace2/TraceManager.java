/*
 * Shared tracing state. It holds a handler bound to a dedicated maximum-priority HandlerThread
 * started in the constructor, and the first-launch and foreground-time fields used by
 * AppLifecycleTracker. It also holds the config and context, and TraceManagerHolder provides a
 * process-wide instance created the first time the holder is used.
 */
package com.ximalaya.ting.android.trace2;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

public class TraceManager {

    public boolean started = false;
    /**
     * Set when the class is initialized, and used by TraceBuilder as the app start time.
     */
    public static long appStartTime = System.currentTimeMillis();
    public TraceManager() {
        HandlerThread event_thread = new HandlerThread("xm_trace_event_thread");
        event_thread.setPriority(Thread.MAX_PRIORITY);
        event_thread.start();
        handler = new Handler(event_thread.getLooper());
    }
    public static final int sdkType = 0;

    public boolean firstLaunch = true;
    public long pauseTime = 0;
    public static boolean setFirstLaunch(TraceManager traceManager, boolean b) {
        traceManager.firstLaunch = b;
        return b;
    }
    public volatile boolean ready = false;
    public Handler handler;

    public static class TraceManagerHolder {
        public static TraceManager instance = new TraceManager();
    }
    public TraceConfig config;
    public Context context;
}
