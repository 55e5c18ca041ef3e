/*
 * A JsonParser that AdHttpRequester also hands the raw reply text before parsing.
 */
package com.ximalaya.ting.android.adsdk.base.http;

public interface StringParser<T> extends JsonParser {
    void onRawString(String json);//拿到字符串
}
