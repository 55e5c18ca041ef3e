/*
 * Turns app foreground and background changes into tracking events. Coming to the front stamps
 * trace.pauseTime and sends a startUp event, marked as a cold start on the first launch and a warm
 * one afterwards. Going to the back measures the time since that stamp on the trace handler thread
 * and sends a background event with that duration. Both events add a lock-screen marker when the
 * screen is locked.
 */
package com.ximalaya.ting.android.trace2;

import android.content.Intent;

import com.ximalaya.ting.android.trace.TraceLogger.TraceUtil;
import com.ximalaya.ting.android.util.DebugLogger;
import com.ximalaya.ting.android.xmutil.AppStateUtil;
import com.ximalaya.ting.android.xmutil.app.AppContextHolder;
import com.ximalaya.ting.android.xmutil.app.AppStatusListener;

public class AppLifecycleTracker implements AppStatusListener {

    public final TraceManager trace;

    @Override
    public void onForeground(Intent intent) {
        // pauseTime holds the moment the app came to the front, and onBackground subtracts it.
        trace.pauseTime = System.currentTimeMillis();
        DebugLogger.log("XMTraceApi", "应用进入前台------");
        boolean isLockScreen = TraceUtil.isLockScreen(AppContextHolder.getCurrentContext());
        TraceBuilder builder;
        if (trace.firstLaunch) {
            builder = new TraceBuilder().startUp(TraceBuilder.START_UP_C);
        } else {
            builder = new TraceBuilder().startUp(TraceBuilder.START_UP_H);
        }
        builder.addParam("ubtSdkVersion", "2.1.47");
        if (isLockScreen) {
            builder.addParam("isLockExposed", "true");
        }
        builder.send();
        // Later foregrounds therefore send fromBack 1.
        TraceManager.setFirstLaunch(trace, false);
    }

    @Override
    public void onBackground(Intent intent) {
        // The lock state is read on the calling thread, before the task is queued.
        final boolean isLockScreen = TraceUtil.isLockScreen(AppContextHolder.getCurrentContext());
        trace.handler.post(new Runnable() {
            @Override
            public void run() {
                boolean isBackground = AppStateUtil.isAppInBackground(trace.context);
                long currentTime = System.currentTimeMillis();
                long duration = currentTime - trace.pauseTime;
                // Reset so that a second background with no foreground in between measures the
                // full clock value. That fails the one-day limit below and sends nothing.
                trace.pauseTime = 0;
                if (duration > 0 && duration < 86400000) {
                    // Rounded up to whole seconds, so 1500 ms gives 2.
                    long durationSeconds = (long) Math.ceil(duration/1000.0);
                    TraceBuilder b;
                    if (isLockScreen) {
                        b = new TraceBuilder()
                                .setMetaId(10548)
                                .setEventName("background")
                                .addParam("isLockExposed", "true")
                                ;
                    } else {
                        b = new TraceBuilder()
                                .setMetaId(10548)
                                .setEventName("background")
                                ;
                    }
                    b.addParam("durationTime", durationSeconds + "").send();
                }
                DebugLogger.log("XMTraceApi", "应用进入后台------" + isBackground);
            }
        });
    }

    public AppLifecycleTracker(TraceManager trace) {
        this.trace = trace;
    }
}
