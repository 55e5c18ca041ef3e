/*
 * Represents one tracking event and turns it into JSON. serialize tries Gson up to three times and
 * returns the first non-empty result. If no attempt succeeds and an exception was seen, it sends a
 * failure report through TraceLogger and returns the null or empty content.
 */
package com.ximalaya.ting.android.trace.event;

import android.text.TextUtils;

import com.ximalaya.ting.android.trace.TraceLogger;
import com.ximalaya.ting.android.trace2.TraceManager;
import com.ximalaya.ting.android.util.DebugLogger;
import com.ximalaya.ting.android.util.GlobalConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class TraceEvent extends BaseEvent {
    public long timestamp;
    // 埋点类型
    public int type;
    // 埋点名称
    public String eventName;
    public int source;
    public List<Object> tags;
    public int metaId;
    // 输入的参数
    public Map<String, String> params;
    public boolean flag;
    // 应用启动时间
    public long appStartTime;
    public List<Object> items;
    /**
     * 自增序列
     */
    public long sequence;
    public int retries = 0;

    /**
     * isTrace is stored in flag and priority in source.
     */
    public TraceEvent(String eventName, long timestamp, int type, int metaId, Map<String, String> eventParams, boolean isTrace,
                      long appStartTime, List<Object> tags, long sequence, int priority) {
        this.eventName = eventName;
        this.timestamp = timestamp;
        this.type = type;
        this.metaId = metaId;
        this.params = eventParams;
        this.flag = isTrace;
        this.appStartTime = appStartTime;
        this.tags = tags;
        this.sequence = sequence;
        this.source = priority;
    }

    public String serialize() {
        Pattern pattern = GlobalConfig.NEWLINE_PATTERN;
        String content = null;
        int retryTimes = 3;
        Exception ex = null;
        // Each pass repeats the whole conversion. ex keeps the last exception, so only a throw,
        // not an empty result, triggers the report below.
        while (retryTimes > 0) {
            try {
                content = GlobalConfig.gson.toJson(this);
                DebugLogger.log("TraceUtil", "xmtrace " + " content : " + content);
                if (!TextUtils.isEmpty(content)) {
                    return content;// 成功返回
                }
            } catch (Exception e) {
                ex = e;
                DebugLogger.log("xmtrace", e.getMessage());
            }
            retryTimes --;
        }
        if (TextUtils.isEmpty(content) && ex != null) {// uploadEvent to Json异常上报
            Map<String, Object> extras = new HashMap<>();
            extras.put("result", "saveAndUploadData uploadEvent toJson fail metaid: "+metaId);
            String message = ex.getMessage();
            // Matches of NEWLINE_PATTERN in the message become spaces, and a null message is
            // stored as "null".
            extras.put("errMsg", "" + (message != null
                    ? GlobalConfig.NEWLINE_PATTERN.matcher(message).replaceAll(" ") : message));
            extras.put("localCid", 0);
            extras.put("localCid", 0);
            // The report is sent as JSON under category "download" and name "traceConfig".
            TraceLogger.trackEvent("download", "traceConfig", GlobalConfig.gson.toJson(extras));
        }
        return content;
    }
}
