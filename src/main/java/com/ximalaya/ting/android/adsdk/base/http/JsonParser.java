/*
 * Maps a JSON reply to a result; AdHttpRequester reports a thrown exception as error 603.
 */
package com.ximalaya.ting.android.adsdk.base.http;

import org.json.JSONObject;

public interface JsonParser<T> {
    T parse(JSONObject json) throws Exception;
}
