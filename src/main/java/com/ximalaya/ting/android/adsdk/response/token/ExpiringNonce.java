/*
 * JSON model pairing a nonce string with its expiry time, comparable by that expiry so sorted
 * collections put the earliest-expiring nonce first.
 */
package com.ximalaya.ting.android.adsdk.response.token;

import com.ximalaya.ting.android.adsdk.base.JsonModel;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;

import org.json.JSONObject;

public class ExpiringNonce implements JsonModel, Comparable {
    public long expireTime;
    public String nonce;

    public ExpiringNonce() {
    }

    private ExpiringNonce(long expireTime, String nonce) {
        this.expireTime = expireTime;
        this.nonce = nonce;
    }

    private long getExpireTime() {
        return this.expireTime;
    }

    private void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    private String getNonce() {
        return this.nonce;
    }

    private void setNonce(String nonce) {
        this.nonce = nonce;
    }

    private int compareExpireTime(ExpiringNonce expiringNonce) {
        // Returns the sign of the difference instead of casting it to int, which could flip the
        // sign for large gaps; for example, 5000 against 3000 gives diff 2000 and returns 1.
        long diff = this.expireTime - expiringNonce.expireTime;
        return diff > 0 ? 1 : diff < 0 ? -1 : 0;
    }

    @Override
    public JSONObject toJSON() throws Exception {
        JSONObject json = new JSONObject();
        json.put("expireTime", this.expireTime);
        json.put("nonce", this.nonce);
        return json;
    }

    @Override
    public void fromJSON(JSONObject json) throws Exception {
        setExpireTime(json.optLong("expireTime"));
        setNonce(CollectionUtils.optString(json, "nonce"));
    }

    @Override
    public int compareTo(Object obj) {
        // The raw Comparable accepts any Object; anything other than an ExpiringNonce throws
        // ClassCastException, and null throws NullPointerException.
        return compareExpireTime((ExpiringNonce) obj);
    }
}
