/*
 * Wraps a list of trace spans for JSON exchange. toJSON writes them under events, and fromJSON
 * reads events, falling back to event when that key is absent, and converts each entry to a Span.
 */
package com.ximalaya.ting.android.adsdk.trace;

import com.ximalaya.ting.android.adsdk.base.JsonModel;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EventBatch implements JsonModel {
    public List<Span> events;

    @Override
    public final JSONObject toJSON() throws Exception {
        JSONObject json = new JSONObject();
        json.put("events", CollectionUtils.toJSONArray(events));
        return json;
    }

    @Override
    public final void fromJSON(JSONObject json) throws Exception {
        JSONArray eventsJson = json.has("events") ? json.optJSONArray("events") : json.optJSONArray("event");
        events = CollectionUtils.fromJSONArray(eventsJson, Span.class);
    }
}
