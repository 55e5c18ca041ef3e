package com.ximalaya.ting.android.adsdk.data.entity;

import org.json.JSONObject;

/**
 * Reads an ad's share data (link, title, text, cover) from its JSON.
 */
public class ShareDataParser {
    public String linkUrl;
    public String linkTitle;
    public String linkContent;
    public String linkCoverPath;

    /** A null object leaves every value null. */
    public void fromJSON(JSONObject json) {
        if (json == null) {
            return;
        }
        linkUrl = optString(json, "linkUrl");
        linkTitle = optString(json, "linkTitle");
        linkContent = optString(json, "linkContent");
        linkCoverPath = optString(json, "linkCoverPath");
    }

    private static String optString(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }
}
