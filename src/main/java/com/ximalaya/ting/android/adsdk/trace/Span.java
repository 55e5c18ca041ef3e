/*
 * Holds one trace event with its identifiers, sequence number, timestamp, type and optional ad
 * report properties, and maps it to and from JSON. The JSON uses the short keys ts, type and props
 * for the timestamp, event type and properties. The private accessors do nothing but read and
 * write the fields.
 */
package com.ximalaya.ting.android.adsdk.trace;

import com.ximalaya.ting.android.adsdk.base.JsonModel;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.data.report.dto.AdReportInfo;

import org.json.JSONObject;

public class Span implements JsonModel {
    public AdReportInfo properties;
    private String viewId;
    private String parentSpanId;
    private int seqId;
    private String spanId;
    private String traceId;
    public long timestamp;
    public String eventType;

    private AdReportInfo getProperties() {
        return properties;
    }

    private void setProperties(AdReportInfo properties) {
        this.properties = properties;
    }

    private String getViewId() {
        return viewId;
    }

    private void setViewId(String viewId) {
        this.viewId = viewId;
    }

    private String getParentSpanId() {
        return parentSpanId;
    }

    private void setParentSpanId(String parentSpanId) {
        this.parentSpanId = parentSpanId;
    }

    private int getSeqId() {
        return seqId;
    }

    private void setSeqId(int seqId) {
        this.seqId = seqId;
    }

    private String getSpanId() {
        return spanId;
    }

    private void setSpanId(String spanId) {
        this.spanId = spanId;
    }

    private String getTraceId() {
        return traceId;
    }

    private void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    private long getTimestamp() {
        return timestamp;
    }

    private void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    private String getEventType() {
        return eventType;
    }

    private void setEventType(String eventType) {
        this.eventType = eventType;
    }

    @Override
    public JSONObject toJSON() throws Exception {
        JSONObject json = new JSONObject();
        json.put("viewId", viewId);
        json.put("parentSpanId", parentSpanId);
        json.put("seqId", seqId);
        json.put("spanId", spanId);
        json.put("traceId", traceId);
        // The timestamp goes under ts and the event type under type, the same keys fromJSON reads.
        json.put("ts", timestamp);
        json.put("type", eventType);
        // props is left out entirely when there are no properties.
        if (properties != null) {
            json.put("props", properties.toJSON());
        }
        return json;
    }

    @Override
    public void fromJSON(JSONObject json) throws Exception {
        viewId  = CollectionUtils.optString(json, "viewId");
        parentSpanId = CollectionUtils.optString(json, "parentSpanId");
        // A missing seqId or ts reads as 0 through optInt and optLong.
        seqId = json.optInt("seqId");
        spanId = CollectionUtils.optString(json, "spanId");
        traceId = CollectionUtils.optString(json, "traceId");
        timestamp = json.optLong("ts");
        eventType = CollectionUtils.optString(json, "type");
        // When props is absent, any properties already set are kept; otherwise they are replaced
        // by a fresh AdReportInfo built from the nested object.
        JSONObject adInfoJson = json.optJSONObject("props");
        if (adInfoJson != null) {
            AdReportInfo adCommonInfo = new AdReportInfo();
            adCommonInfo.fromJSON(adInfoJson);
            properties = adCommonInfo;
        }
    }
}
