/*
 * Serializes an ad log record by reflection instead of per-field code. Adding a public field, in
 * this class or a subclass, makes toJSON write it and fromJSON read it under the field's own name
 * with no other change. Order of keys follows getFields(), which sets no fixed order.
 */
package com.ximalaya.ting.android.adsdk.data.report.dto;

import com.ximalaya.ting.android.adsdk.base.JsonModel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * One ad log record (show, click, close, ...) as AdReportHelper fills it. toJSON writes every
 * public field that is set, the subclasses' fields included, under its own name.
 */
public class AdReportRecord implements JsonModel {
    public String adBucketIds;
    public int adDuration;
    public String adId;
    public String adIds;
    public String adPlayVersion;
    public String adPositionId;
    public String adType;
    public String adpr;
    public long albumId;
    public int animationType;
    public String appId;
    public String appInfo;
    public int appShadow;
    public String benefitTip;
    public int benefitType;
    /**
     * A boxed Integer, unlike the int fields, can be null and is then left out of the JSON.
     */
    public Integer bootUpOrder;
    public int breakPoint;
    public long broadcastId;
    public String bucketIds;
    public int categoryId;
    public int closeStyle;
    public String commonReportMap;
    public Integer completeType;
    public String displayAnimation;
    public Integer displayedInScreen;
    public String dropDownStage;
    public String dspPositionId;
    public boolean effectiveExposure;
    public String extraInfo;
    public int frames;
    public String homeRank;
    public int keywordId;
    public String logType;
    public String obType;
    public String platId;
    public int position;
    public String positionName;
    public boolean prompted;
    public String rank;
    public String realLink;
    public String recSrc;
    public String recTrack;
    public long recordTime;
    public String responseId;
    public String sdkVersion;
    public String sdkVersionCode;
    public String sequence;
    /**
     * Written as a nested JSON object and read back with every value as a string.
     */
    public Map<String,String> showCommonReportParams;
    public String showStyle;
    public String showToken;
    public int showType;
    public boolean skip;
    public String slotId;
    public String slotShowReportExt;
    public String sourceId;
    public String sourceName;
    public int sourcePage;
    public String sponsorStyle;
    public int strongType;
    public int subcategoryId;
    public String time;
    public String trackId;
    public String type;
    public String uid;
    public String userShowReportExt;
    public boolean visibleParty;

    @Override
    public JSONObject toJSON() throws Exception {
        JSONObject json = new JSONObject();
        // getFields() returns public fields only, the inherited ones included, so private or
        // protected fields never reach the JSON.
        for (Field field : getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            // Primitive fields come back boxed and are never null, so they are always written; for
            // example adDuration 0 appears as "adDuration":0, while a null adId is omitted.
            Object value = field.get(this);
            if (value instanceof Map) {
                value = new JSONObject((Map<?, ?>) value);
            }
            if (value != null) {
                json.put(field.getName(), value);
            }
        }
        return json;
    }

    @Override
    public void fromJSON(JSONObject json) throws Exception {
        for (Field field : getClass().getFields()) {
            // A key absent from the JSON leaves the field at its current value, so reading into a
            // filled record merges rather than resets.
            if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName())) {
                continue;
            }
            Class<?> type = field.getType();
            String name = field.getName();
            if (type == String.class) {
                // A JSON null gives a null String instead of the text "null".
                field.set(this, json.isNull(name) ? null : json.optString(name));
            } else if (type == int.class || type == Integer.class) {
                // Integer fields go through optInt too, so a JSON null or non-numeric value sets 0
                // rather than null.
                field.set(this, json.optInt(name));
            } else if (type == long.class) {
                field.set(this, json.optLong(name));
            } else if (type == boolean.class) {
                field.set(this, json.optBoolean(name));
            } else if (type == float.class) {
                // optDouble gives NaN for a value it cannot read as a number, and the cast keeps
                // it as a float NaN.
                field.set(this, (float) json.optDouble(name));
            } else if (type == Map.class) {
                // A value that is not a JSON object sets the map to null; otherwise every entry is
                // copied as text.
                JSONObject obj = json.optJSONObject(name);
                Map<String, String> map = null;
                if (obj != null) {
                    map = new HashMap<String, String>();
                    Iterator<String> keys = obj.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        map.put(key, obj.optString(key));
                    }
                }
                field.set(this, map);
            }
        }
    }
}
