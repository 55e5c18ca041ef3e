/*
 * Serializes each XmDownloadInfo to a JSON string stored under its download key in one private
 * preferences file, and rebuilds records from those strings. loadAll reads everything back at
 * once. insert and update both overwrite the entry for the key, and delete removes it. Identity
 * fields go through the Builder, while progress and state fields are set directly after build.
 */
package com.ximalaya.ting.android.adsdk.download.store;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import com.ximalaya.ting.android.adsdk.external.bean.XmDownloadInfo;

/** Keeps the download records across starts: one JSON entry per download key in preferences. */
public final class DownloadInfoStore {
    private final SharedPreferences prefs;

    public DownloadInfoStore(Context context) {
        prefs = context.getSharedPreferences("xm_ad_download_infos", Context.MODE_PRIVATE);
    }

    /**
     * Returns a new map keyed like the preferences. Entries that fail to parse are skipped, so one
     * bad entry does not lose the others.
     */
    public Map<String, XmDownloadInfo> loadAll() {
        Map<String, XmDownloadInfo> result = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            try {
                // String.valueOf accepts a stored value of any type; a value that is not JSON
                // throws here and is skipped.
                JSONObject json = new JSONObject(String.valueOf(entry.getValue()));
                // The download key comes from the preference key, not from a JSON field, so it
                // always matches the entry.
                XmDownloadInfo info = new XmDownloadInfo.Builder(json.optString("url", null))
                        .setOnlyKey(entry.getKey())
                        .setName(json.optString("name", null))
                        .setDesc(json.optString("desc", null))
                        .setIcon(json.optString("icon", null))
                        .setResponseId(json.optLong("responseId"))
                        .setPackageName(json.optString("packageName", null))
                        .setDownloadProgressBarClickType(json.optInt("downloadProgressBarClickType"))
                        .build();
                // Fields missing from older JSON read back as null, 0 or false rather than
                // failing.
                info.path = json.optString("path", null);
                info.fileName = json.optString("fileName", null);
                info.status = json.optInt("status");
                info.progress = json.optInt("progress");
                info.totalSize = json.optInt("totalSize");
                info.tempSize = json.optLong("tempSize");
                info.downloadTime = json.optLong("downloadTime");
                info.timeId = json.optLong("timeId");
                info.sceneId = json.optInt("sceneId");
                info.isDownloadBackground = json.optBoolean("isDownloadBackground");
                result.put(entry.getKey(), info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * There is no separate insert path; a new key is simply written.
     */
    public void insert(XmDownloadInfo info) {
        update(info);
    }

    /**
     * Records without a download key cannot be stored and are ignored.
     */
    public void update(XmDownloadInfo info) {
        if (info == null || info.onlyKey() == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("url", info.url);
            json.put("name", info.name);
            json.put("desc", info.desc);
            json.put("icon", info.icon);
            json.put("responseId", info.responseId);
            json.put("packageName", info.packageName);
            json.put("downloadProgressBarClickType", info.downloadProgressBarClickType);
            json.put("path", info.path);
            json.put("fileName", info.fileName);
            json.put("status", info.status);
            json.put("progress", info.progress);
            json.put("totalSize", info.totalSize);
            json.put("tempSize", info.tempSize);
            json.put("downloadTime", info.downloadTime);
            json.put("timeId", info.timeId);
            json.put("sceneId", info.sceneId);
            json.put("isDownloadBackground", info.isDownloadBackground);
            // apply writes asynchronously and replaces any earlier JSON for the same key.
            prefs.edit().putString(info.onlyKey(), json.toString()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing record or key leaves the file unchanged.
     */
    public void delete(XmDownloadInfo info) {
        if (info != null && info.onlyKey() != null) {
            prefs.edit().remove(info.onlyKey()).apply();
        }
    }
}
