/*
 * Turns the nonce answer into a list of ExpiringNonce through CollectionUtils.parseArray, or gives
 * null when the answer cannot be used.
 */
package com.ximalaya.ting.android.adsdk.network;

import com.ximalaya.ting.android.adsdk.base.http.JsonParser;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.response.token.ExpiringNonce;

import org.json.JSONObject;

import java.util.List;

/**
 * nonce接口的解析：{ret, data:{nonces:[...]}}；ret缺省视为成功，其他返回码为null
 */
public class NonceRequestCallback implements JsonParser<List<ExpiringNonce>> {

    @Override
    public List<ExpiringNonce> parse(JSONObject json) throws Exception {
        // For example, {ret:1}, or {ret:0} with no object under data, both give null, never an
        // empty list.
        if (json.optInt("ret", 0) != 0 || json.optJSONObject("data") == null) {
            return null;
        }
        return CollectionUtils.parseArray(json.optJSONObject("data").optJSONArray("nonces"), ExpiringNonce.class);
    }
}
