package com.ximalaya.ting.android.common;

import java.util.HashMap;
import java.util.Map;

/**
 * The common part of an event as CommonUtils.toJson2 serialises it: toMap gives these fields, and
 * a subclass's own fields are added under the JSON names fieldNames maps them to (or their own
 * names).
 */
public class EventPack {

    /**
     * Java field name to JSON key, for fields whose key differs from their name.
     */
    public static final Map<String, String> fieldNames = new HashMap<>();

    public String type;
    public String subType;
    public long time = System.currentTimeMillis();

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("subType", subType);
        map.put("time", time);
        return map;
    }
}
