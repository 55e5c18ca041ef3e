/*
 * Data record for one ad app download, which the SDK builds, compares and persists. Builder fills
 * the fields known when a download starts and stamps timeId. Path, fileName, status, progress and
 * sizes are set on the public fields as the download runs. toJSON and fromJSON round-trip every
 * field under its own name, and equals and hashCode use only onlyKey, so an info serves as a set
 * or map key per download.
 */
package com.ximalaya.ting.android.adsdk.external.bean;

import com.ximalaya.ting.android.adsdk.base.JsonModel;

import java.io.File;

import org.json.JSONObject;

/**
 * One app download started from an ad: where it comes from and goes to, what app it is, and its
 * state. Two infos are equal when their onlyKey is.
 */
public class XmDownloadInfo implements JsonModel {
    public String url;
    public String onlyKey;
    public String path;
    public String fileName;
    public String name;
    public String icon;
    public String desc;
    public String packageName;
    public String positionName;
    public int adId;
    public long responseId;
    public int status;
    public int progress;
    public long totalSize;
    public long tempSize;
    public int sceneId;
    public long timeId;
    public long downloadTime;
    public boolean isDownloadBackground;
    public int downloadProgressBarClickType;

    public XmDownloadInfo() {
    }

    public String onlyKey() {
        return onlyKey;
    }

    /** The downloaded file: path/fileName, or null while either is unknown. */
    public String getSavePath() {
        // Example: path "/data/dl" and fileName "a.apk" give "/data/dl/a.apk". A Builder-made info
        // has neither field set, so it returns null until both are filled.
        if (path == null || fileName == null) {
            return null;
        }
        return new File(path, fileName).getAbsolutePath();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof XmDownloadInfo)) {
            return false;
        }
        // Any two infos with a null onlyKey are equal, so in a HashSet or map they collapse into
        // one entry.
        String other = ((XmDownloadInfo) o).onlyKey;
        return onlyKey == null ? other == null : onlyKey.equals(other);
    }

    @Override
    public int hashCode() {
        // Returning 0 for a null key keeps hashCode consistent with equals.
        return onlyKey == null ? 0 : onlyKey.hashCode();
    }

    @Override
    public JSONObject toJSON() throws Exception {
        JSONObject json = new JSONObject();
        // JSONObject.put with a null value removes the key, so null string fields are left out of
        // the JSON and fromJSON restores them as null.
        json.put("url", url);
        json.put("onlyKey", onlyKey);
        json.put("path", path);
        json.put("fileName", fileName);
        json.put("name", name);
        json.put("icon", icon);
        json.put("desc", desc);
        json.put("packageName", packageName);
        json.put("positionName", positionName);
        json.put("adId", adId);
        json.put("responseId", responseId);
        json.put("status", status);
        json.put("progress", progress);
        json.put("totalSize", totalSize);
        json.put("tempSize", tempSize);
        json.put("sceneId", sceneId);
        json.put("timeId", timeId);
        json.put("downloadTime", downloadTime);
        json.put("isDownloadBackground", isDownloadBackground);
        json.put("downloadProgressBarClickType", downloadProgressBarClickType);
        return json;
    }

    @Override
    public void fromJSON(JSONObject json) throws Exception {
        url = optString(json, "url");
        onlyKey = optString(json, "onlyKey");
        path = optString(json, "path");
        fileName = optString(json, "fileName");
        name = optString(json, "name");
        icon = optString(json, "icon");
        desc = optString(json, "desc");
        packageName = optString(json, "packageName");
        positionName = optString(json, "positionName");
        // A missing number or boolean reads as 0 or false, so JSON that lacks a key still loads
        // with defaults.
        adId = json.optInt("adId");
        responseId = json.optLong("responseId");
        status = json.optInt("status");
        progress = json.optInt("progress");
        totalSize = json.optLong("totalSize");
        tempSize = json.optLong("tempSize");
        sceneId = json.optInt("sceneId");
        timeId = json.optLong("timeId");
        downloadTime = json.optLong("downloadTime");
        isDownloadBackground = json.optBoolean("isDownloadBackground");
        downloadProgressBarClickType = json.optInt("downloadProgressBarClickType");
    }

    private static String optString(JSONObject json, String key) {
        // isNull is true both for a missing key and for JSON null. Without this check, optString
        // would return "" for a missing key and the text "null" for a JSON null.
        return json.isNull(key) ? null : json.optString(key);
    }

    /** Builds the info of a new download from an ad. */
    public static class Builder {
        /**
         * The builder holds a single info and build returns that same object, so setter calls made
         * after build also change the info already returned.
         */
        private final XmDownloadInfo info = new XmDownloadInfo();

        public Builder(String url) {
            info.url = url;
        }

        public Builder setAdId(int adId) {
            info.adId = adId;
            return this;
        }

        public Builder setOnlyKey(String onlyKey) {
            info.onlyKey = onlyKey;
            return this;
        }

        public Builder setName(String name) {
            info.name = name;
            return this;
        }

        public Builder setDesc(String desc) {
            info.desc = desc;
            return this;
        }

        public Builder setIcon(String icon) {
            info.icon = icon;
            return this;
        }

        public Builder setPositionName(String positionName) {
            info.positionName = positionName;
            return this;
        }

        public Builder setResponseId(long responseId) {
            info.responseId = responseId;
            return this;
        }

        public Builder setPackageName(String packageName) {
            info.packageName = packageName;
            return this;
        }

        public Builder setDownloadProgressBarClickType(int type) {
            info.downloadProgressBarClickType = type;
            return this;
        }

        public XmDownloadInfo build() {
            // the id of the download's notification
            if (info.timeId == 0) {
                info.timeId = System.currentTimeMillis();
            }
            return info;
        }
    }
}
