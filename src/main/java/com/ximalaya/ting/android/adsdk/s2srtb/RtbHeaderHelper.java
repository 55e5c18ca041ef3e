/*
 * Adds an RTB token from RtbTokenProvider to a request header map under AdSdkToken, and logs the
 * token and the time taken.
 */
package com.ximalaya.ting.android.adsdk.s2srtb;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.base.log.AdLogger;

import java.util.HashMap;
import java.util.Map;

public final class RtbHeaderHelper {


    /**
     * token 添加到 header 中
     */
    public static Map<String, String> addTokenHeader(Context context, Map<String, String> header, String mixedMode) {
        // A null context returns the caller's map unchanged, even when that map is null.
        if (context == null) {
            return header;
        }
        long startTime = System.currentTimeMillis();
        // A null header gets a new map, so the result is non-null whenever context is.
        Map<String, String> headerMap = header;
        if (headerMap == null) {
            headerMap = new HashMap<>();
        }

        try {
            // A mixedMode of "1" (any case) selects adType 2; any other value, including null,
            // passes -1.
            int adType = "1".equalsIgnoreCase(mixedMode) ? 2 : -1;
            String token = RtbTokenProvider.getInstance().getToken(context, mixedMode, adType);
            // An empty or null token leaves the header out, and any exception is logged while the
            // map is returned as it stands.
            if (!TextUtils.isEmpty(token)) {
                headerMap.put("AdSdkToken", token);
            }
            AdLogger.debug("------msg", "最终添加到header中的结果=" + token);
            AdLogger.debug("-----msg", "总的耗时时间(毫秒)：" + (System.currentTimeMillis() - startTime));
        } catch (Exception e) {
            AdLogger.error("------msg error :", "error --- " + e.toString());
            e.printStackTrace();
        }
        return headerMap;
    }

}
