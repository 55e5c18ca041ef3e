/*
 * Holds per-process debug settings: a thread-safe flag map and whether the app is built
 * debuggable. The debuggable value is read once from the app context at construction.
 * DebugConfigHolder supplies a shared instance, created the first time the holder class is used.
 */
package com.ximalaya.ting.android.common;

import com.ximalaya.ting.android.xmutil.app.AppContextHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DebugConfig {

    public Map<String, Boolean> flags;
    /**
     *  是否可调试
     */
    public boolean debuggable = false;

    {
        flags = new ConcurrentHashMap<>();
    }

    public static class DebugConfigHolder {
        public static DebugConfig instance = new DebugConfig();
    }

    public static class EmptyDebugConfig {
    }

    public DebugConfig() {
        debuggable = CommonUtils.isDebuggable(AppContextHolder.getContext());
    }
}
