package com.ximalaya.ting.android.adsdk.loader.model;

import org.json.JSONObject;

/**
 * The update server's answer about a newer SDK jar: {ret, msg, data:{jarVersion, downloadUrl,
 * forceUpdate}} ("force_update" is read as well).
 */
public class RemoteSdkInfo {
    public int ret;
    public String msg;
    public String jarVersion;
    public String downloadUrl;
    public boolean forceUpdate;

    /**
     * @param data the answer's "data" object, or null when the server sent none
     */
    public void parse(int ret, String msg, JSONObject data) {
        this.ret = ret;
        this.msg = msg;
        if (data != null) {
            jarVersion = data.optString("jarVersion", null);
            downloadUrl = data.optString("downloadUrl", null);
            forceUpdate = data.optBoolean("forceUpdate", data.optBoolean("force_update", false));
        }
    }

    @Override
    public String toString() {
        return "RemoteSdkInfo{ret=" + ret + ", msg=" + msg + ", jarVersion=" + jarVersion
                + ", downloadUrl=" + downloadUrl + ", forceUpdate=" + forceUpdate + "}";
    }
}
