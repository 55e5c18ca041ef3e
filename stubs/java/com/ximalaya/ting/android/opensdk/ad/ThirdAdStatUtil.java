/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   ad statistics requests of the SDK's ad module (used by the project's opensdk.ad.AdManager). Statistics URLs are
   pinged with a GET through BaseCall. The stand-in's ad links carry no macros, so links are used as they are;
   decorated links get the report's position and the ad's ids as query parameters. */
package com.ximalaya.ting.android.opensdk.ad;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.httputil.IHttpCallBack;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class ThirdAdStatUtil {
    private static ThirdAdStatUtil instance;

    public static synchronized ThirdAdStatUtil getInstance(Context context) {
        if (instance == null) instance = new ThirdAdStatUtil();
        return instance;
    }

    /** Pings the statistics URL (ignored when empty or not a URL). */
    public void thirdAdStatRequest(String url) {
        HttpUrl u = TextUtils.isEmpty(url) ? null : HttpUrl.parse(url);
        if (u == null) return;
        BaseCall.getInstanse().doAsync(new Request.Builder().url(u).get().build(), new IHttpCallBack() {
            @Override
            public void onResponse(Response response) {
                response.close();
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    /** The link with ad (ad id), response_id and position (the report's position name) added. */
    public String execAfterDecorateUrl(String url, Advertis ad, AdReportModel report) {
        HttpUrl u = TextUtils.isEmpty(url) ? null : HttpUrl.parse(url);
        if (u == null || ad == null) return url;
        HttpUrl.Builder b = u.newBuilder()
                .setQueryParameter("ad", String.valueOf(ad.getAdid()))
                .setQueryParameter("response_id", String.valueOf(ad.getResponseId()));
        if (report != null && report.getPositionName() != null) b.setQueryParameter("position", report.getPositionName());
        return b.build().toString();
    }

    /** The link as it is (trimmed): the stand-in's links carry no placeholders. */
    public String replaceRequestStr(String url, boolean isShow, boolean isClick) {
        return url == null ? null : url.trim();
    }
}
