/*
 * Builds a fresh PreloadResponse for each JSON answer and lets its fromJSON fill it; any parse
 * exception goes up to the caller.
 */
package com.ximalaya.ting.android.adsdk.network;

import com.ximalaya.ting.android.adsdk.base.http.JsonParser;
import com.ximalaya.ting.android.adsdk.preload.model.PreloadResponse;

import org.json.JSONObject;

/**
 * 预加载接口(ting/preload)的解析
 */
public class JsonResponseParser implements JsonParser<PreloadResponse> {

    @Override
    public PreloadResponse parse(JSONObject json) throws Exception {
        PreloadResponse response = new PreloadResponse();
        response.fromJSON(json);
        return response;
    }
}
