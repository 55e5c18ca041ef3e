/*
 * Fluent, mutable builder for one tracking event. Setters such as pageView, pageExit, click and
 * startUp fill eventName, metaId and the params map, and each returns the same builder. send
 * checks the name and metaId, assigns a timestamp and a global sequence number, and builds a
 * TraceEvent. It then serializes the event and hands the JSON to TraceLogger.
 */
package com.ximalaya.ting.android.trace2;

import android.text.TextUtils;

import com.ximalaya.ting.android.trace.TraceLogger;
import com.ximalaya.ting.android.trace.TraceLogger.TraceUtil;
import com.ximalaya.ting.android.trace.event.TraceEvent;
import com.ximalaya.ting.android.util.GlobalConfig;
import com.ximalaya.ting.android.xmutil.app.AppContextHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TraceBuilder {
    public List<Object> tags;
    /**
     * Kept on the builder; it reaches the event only through the currPage param.
     */
    public String pageName;
    public List<Object> items;
    public Map<String, String> params = new HashMap<>();
    public int metaId;
    public String eventName;

    /**
     * An empty eventName, or a metaId of zero or less, produces no event. While the screen is
     * locked this throws NullPointerException; otherwise send returns silently.
     */
    public void send() {
        TraceEvent event;
        if (TextUtils.isEmpty(eventName)) {
            if (TraceUtil.isLockScreen(AppContextHolder.getCurrentContext())) {
                throw new NullPointerException("\u57cb\u70b9\u521b\u5efa\u5931\u8d25 serviceId \u4e0d\u80fd\u4e3a\u7a7a\uff01");
            }
            event = null;
        } else if (metaId > 0) {
            switch (eventName) {
                case "pageExit":
                case "pageview":
                default:
                    break;
            }
            long timestamp = System.currentTimeMillis();
            long sequence;
            // Reads and increments the shared counter under the GlobalConfig.class lock, so
            // concurrent sends that all use this lock never get the same sequence.
            synchronized (GlobalConfig.class) {
                sequence = GlobalConfig.sequence++;
            }
            // Type and priority are fixed at 0 and isTrace at true, and the params map is handed
            // over as is.
            event = new TraceEvent(eventName, timestamp, 0, metaId, params, true,
                    TraceManager.appStartTime, tags, sequence, 0);
            event.items = items;
        } else {
            if (TraceUtil.isLockScreen(AppContextHolder.getCurrentContext())) {
                throw new NullPointerException("\u57cb\u70b9\u521b\u5efa\u5931\u8d25 metaId \u4e0d\u80fd\u662f\u5c0f\u4e8e\u7b49\u4e8e0 \u7684\u6570\u5b57\uff01");
            }
            event = null;
        }
        if (event != null) {
            String content = event.serialize();
            TraceLogger.trackEvent("vtTrack", eventName, content);
        }
    }

    /**
     * Starts with metaId -1 and no event name, so send rejects the builder until both are set.
     */
    public TraceBuilder() {
        this(-1, null);
    }

    public TraceBuilder(int metaId, String pageName) {
        this.metaId = metaId;
        this.eventName = pageName;
    }

    public TraceBuilder setMetaId(int metaId) {
        this.metaId = metaId;
        return this;
    }

    public TraceBuilder pageView(int metaId, String pageName) {
        return pageView(metaId, pageName, null);
    }

    public TraceBuilder pageView(int metaId, String pageName, Map<String, String> params) {
        this.eventName = "pageview";
        this.metaId = metaId;
        this.pageName = pageName;
        // currPage is set first, so a currPage entry in params overrides pageName.
        this.params.put("currPage", pageName);
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public TraceBuilder setEventName(String eventName) {
        this.eventName = eventName;
        return this;
    }

    public TraceBuilder addParam(String key, String value) {
        this.params.put(key, value);
        return this;
    }

    public TraceBuilder put(String key, String value) {
        return addParam(key, value);
    }

    public static final int START_UP_C = 6;
    public static final int START_UP_H = 7;

    /**
     * Uses metaId 1050. START_UP_C sets fromBack to 0, START_UP_H sets it to 1, and any other type
     * adds no fromBack.
     */
    public TraceBuilder startUp(int type) {
        this.eventName = "startUp";
        this.metaId = 1050;
        switch (type) {
            case START_UP_C:
                this.params.put("fromBack", "0");
                break;
            case START_UP_H:
                this.params.put("fromBack", "1");
                break;
            default:
                break;
        }

        return this;
    }

    public TraceBuilder pageExit(int metaId, String pageName) {
        return pageExit(metaId, pageName, null);
    }

    public TraceBuilder pageExit(int metaId, String pageName, Map<String, String> params) {
        this.eventName = "pageExit";
        this.metaId = metaId;
        // An empty pageName leaves pageName and currPage as they were.
        if (!TextUtils.isEmpty(pageName)) {
            this.pageName = pageName;
            this.params.put("currPage", pageName);
        }
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public TraceBuilder click(int metaId) {
        return click(metaId, null, null);
    }

    public TraceBuilder click(int metaId, String module, Map<String, String> params) {
        this.eventName = "click";
        this.metaId = metaId;
        if (params != null) {
            this.params.putAll(params);
        }
        // currModule is written after params, so module wins over a currModule entry in params.
        if (module != null) {
            this.params.put("currModule", module);
        }
        return this;
    }

}
