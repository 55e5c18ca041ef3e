/*
 * Turns a batch of report records into a JSON array and posts it in a single request. Each
 * non-null record becomes one object, built by reflection over its public fields. Nothing is
 * retried: with no HTTP client, or on a send error, the batch is logged and dropped.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.report;

import com.ximalaya.ting.android.adsdk.base.http.AdHttpRequester;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.data.report.dto.AdReportRecord;
import com.ximalaya.ting.android.adsdk.network.UrlConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;

/**
 * Sink of the built exposure/click records: sends them as one JSON array to the ad behaviour
 * log endpoint. Called on a background task by AdReportHelper.
 */
public enum AdReportRecorder {
    INSTANCE;

    public void record(List<AdReportRecord> records) {
        // A null or empty batch sends nothing, not even an empty array.
        if (records == null || records.isEmpty()) {
            return;
        }
        JSONArray array = new JSONArray();
        for (AdReportRecord record : records) {
            if (record != null) {
                array.put(toJson(record));
            }
        }
        AdHttpRequester requester = AdHttpRequester.getInstance();
        if (requester.httpClient == null) {
            AdLogger.log("AdReportRecorder: no httpClient, dropped " + array.length() + " records");
            return;
        }
        try {
            requester.httpClient.postByJson(UrlConfig.getBehaviorBaseUrl() + "api/v1/adRealTime", array.toString());
        } catch (Exception e) {
            AdLogger.log("AdReportRecorder: send failed " + e);
        }
    }

    /**
     * The record's public fields (its own and its base classes'), nulls left out.
     */
    static JSONObject toJson(Object record) {
        JSONObject json = new JSONObject();
        // Walks from the record's own class up to, but not including, Object, so subclass fields
        // are read before base-class ones.
        for (Class<?> c = record.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                // Static and non-public fields are skipped, and json.has keeps the first value
                // when a base class declares a field of the same name.
                if (!Modifier.isPublic(mod) || Modifier.isStatic(mod) || json.has(f.getName())) {
                    continue;
                }
                try {
                    Object value = f.get(record);
                    // A Map field is nested as a JSON object; other values are put unchanged.
                    if (value instanceof Map) {
                        value = new JSONObject((Map<?, ?>) value);
                    }
                    // Null fields are omitted, so the server sees no key rather than a JSON null.
                    if (value != null) {
                        json.put(f.getName(), value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }
}
