/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   CommonRequest sends the SDK's content requests over HTTP (OkHttp, on OkHttp's worker threads) to the content
   stand-in server (stubs/server ... stubs.content.ContentServer); the parser turns the answer into the result on
   that worker thread and the callback gets it on the main thread (onError: a failed exchange, an HTTP error answer
   or a parse failure). Every request carries the signed-in user's access token (parameter access_token) when
   there is one, so the server knows the user.
   Server address: the system property "xm.server" (default http://127.0.0.1:8091). Paths (e.g. "/openapi/albums")
   go to the server, and so do absolute URLs on the platform's hosts (open.ximalaya.com, open.audio.example,
   api.ximalaya.com): their path and query are kept and the origin is replaced, so
   https://open.ximalaya.com/h5-site/user_info becomes <server>/h5-site/user_info. Other URLs are left alone. */
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;
import com.ximalaya.ting.android.opensdk.model.PostResponse;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.banner.BannerV2List;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.coldboot.ColdBootTag;
import com.ximalaya.ting.android.opensdk.model.coldboot.GenreList;
import com.ximalaya.ting.android.opensdk.model.coldboot.SubGenreList;
import com.ximalaya.ting.android.opensdk.model.live.provinces.ProvinceList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;
import com.ximalaya.ting.android.opensdk.model.ranks.RankAlbumList;
import com.ximalaya.ting.android.opensdk.model.tag.TagList;
import com.ximalaya.ting.android.opensdk.player.advertis.XmAdsRecord;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CommonRequest {
    /** System property naming the content server's base URL. */
    public static final String SERVER_PROPERTY = "xm.server";
    private static final String DEFAULT_SERVER = "http://127.0.0.1:8091";
    private static final String SDK_VERSION = "1.0-standin";
    /** Error codes given to IDataCallBack.onError besides the server's own (error_code or the HTTP status). */
    private static final int ERROR_NETWORK = -1;
    private static final int ERROR_PARSE = -2;
    /** Hosts of the platform whose requests go to the content server. */
    private static final List<String> PLATFORM_HOSTS = Arrays.asList("open.ximalaya.com", "open.audio.example", "api.ximalaya.com");

    /** Told (on the main thread) when the server refuses the access token (HTTP 401: unknown or expired). */
    public interface ITokenStateChange {
        void tokenLosted();
    }

    private static final Gson GSON = new Gson();
    private static OkHttpClient httpClient;
    private static CommonRequest instance;

    private Context context;
    private String appKey;
    private String packId;
    private String siteId;
    private String deviceId;
    private ITokenStateChange tokenStateChange;

    public static synchronized CommonRequest getInstanse() {
        if (instance == null) instance = new CommonRequest();
        return instance;
    }

    /** Keeps the application context; the pack id defaults to the package name. The stand-in server signs
     *  nothing, so the app secret is not used. */
    public void init(Context context, String appSecret) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (packId == null) packId = context.getPackageName();
    }

    public void setAppkey(String appKey) { this.appKey = appKey; }

    public void setPackid(String packId) { this.packId = packId; }

    public void setSiteId(String siteId) { this.siteId = siteId; }

    public Context getContext() { return context; }

    /** @throws XimalayaException when no app key was set */
    public String getAppKey() throws XimalayaException {
        if (appKey == null || appKey.isEmpty()) throw new XimalayaException(1, "app key not set");
        return appKey;
    }

    public String getPackId() { return packId; }

    public String getSiteId() { return siteId; }

    public String getSdkVersion() { return SDK_VERSION; }

    public void setITokenStateChange(ITokenStateChange listener) { this.tokenStateChange = listener; }

    /** A random id made once per installation and kept in the SDK's preferences (null before init). */
    public synchronized String getDeviceId() {
        if (deviceId == null && context != null) {
            SharedPreferences sp = context.getSharedPreferences("xm_opensdk", Context.MODE_PRIVATE);
            deviceId = sp.getString("device_id", null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("device_id", deviceId).apply();
            }
        }
        return deviceId;
    }

    // ---------------------------------------------------------------- server address

    /** The content server's base URL, without a trailing slash. */
    public static String getServerUrl() {
        String s = System.getProperty(SERVER_PROPERTY);
        if (s == null || s.trim().isEmpty()) s = DEFAULT_SERVER;
        s = s.trim();
        while (s.endsWith("/")) s = s.substring(0, s.length() - 1);
        return s;
    }

    /** Maps a path, or an absolute URL on one of the platform's hosts, onto the content server. */
    public static String toServerUrl(String url) {
        if (url == null) return null;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            HttpUrl u = HttpUrl.parse(url);
            if (u == null || !PLATFORM_HOSTS.contains(u.host())) return url;
            String query = u.encodedQuery();
            return getServerUrl() + u.encodedPath() + (query == null ? "" : "?" + query);
        }
        return getServerUrl() + (url.startsWith("/") ? "" : "/") + url;
    }

    /** The caller's parameters plus the access token (the caller's map is left as it is). */
    private static Map<String, String> withToken(Map<String, String> params) {
        Map<String, String> all = new HashMap<>();
        if (params != null) all.putAll(params);
        if (!all.containsKey("access_token") && AccessTokenManager.getInstanse().hasLogin()) {
            all.put("access_token", AccessTokenManager.getInstanse().getAccessToken());
        }
        return all;
    }

    // ---------------------------------------------------------------- transport

    private static synchronized OkHttpClient client() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return httpClient;
    }

    /** GET url?params; parser turns the body into T on a worker thread; cb gets the result on the main thread. */
    public static <T> void baseGetRequest(String url, Map<String, String> params, IDataCallBack<T> cb,
                                          BaseRequest.IRequestCallBack<T> parser) {
        HttpUrl u = HttpUrl.parse(toServerUrl(url));
        if (u == null) {
            postError(cb, ERROR_NETWORK, "bad url: " + url);
            return;
        }
        HttpUrl.Builder b = u.newBuilder();
        for (Map.Entry<String, String> e : withToken(params).entrySet()) {
            if (e.getKey() != null && e.getValue() != null) b.addQueryParameter(e.getKey(), e.getValue());
        }
        send(new Request.Builder().url(b.build()).get().build(), cb, parser);
    }

    /** POST of params as a form body; otherwise as baseGetRequest. */
    public static <T> void basePostRequest(String url, Map<String, String> params, IDataCallBack<T> cb,
                                           BaseRequest.IRequestCallBack<T> parser) {
        HttpUrl u = HttpUrl.parse(toServerUrl(url));
        if (u == null) {
            postError(cb, ERROR_NETWORK, "bad url: " + url);
            return;
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : withToken(params).entrySet()) {
            if (e.getKey() != null && e.getValue() != null) form.add(e.getKey(), e.getValue());
        }
        send(new Request.Builder().url(u).post(form.build()).build(), cb, parser);
    }

    private static <T> void send(Request request, final IDataCallBack<T> cb, final BaseRequest.IRequestCallBack<T> parser) {
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(cb, ERROR_NETWORK, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try (ResponseBody rb = response.body()) {
                    body = rb == null ? "" : rb.string();
                } catch (IOException e) {
                    postError(cb, ERROR_NETWORK, String.valueOf(e.getMessage()));
                    return;
                }
                if (!response.isSuccessful()) {
                    if (response.code() == 401) tokenLost();
                    postServerError(cb, response.code(), response.message(), body);
                    return;
                }
                final T result;
                try {
                    result = parser.success(body);
                } catch (Exception e) {
                    postError(cb, ERROR_PARSE, "parse error: " + e);
                    return;
                }
                if (cb != null) new Handler(Looper.getMainLooper()).post(() -> cb.onSuccess(result));
            }
        });
    }

    private static void tokenLost() {
        final ITokenStateChange l = getInstanse().tokenStateChange;
        if (l != null) new Handler(Looper.getMainLooper()).post(l::tokenLosted);
    }

    /** Error answers look like {"error_code":400,"error_msg":"..."}, {"code":401,"msg":"..."} or
     *  {"error":"invalid_grant","error_description":"..."}. */
    private static void postServerError(IDataCallBack<?> cb, int status, String reason, String body) {
        int code = status;
        String msg = reason;
        try {
            JsonElement e = JsonParser.parseString(body);
            if (e.isJsonObject()) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("error_code")) code = o.get("error_code").getAsInt();
                else if (o.has("code") && o.get("code").isJsonPrimitive()) code = o.get("code").getAsInt();
                if (o.has("error_msg")) msg = o.get("error_msg").getAsString();
                else if (o.has("msg")) msg = o.get("msg").getAsString();
                else if (o.has("error_description")) msg = o.get("error_description").getAsString();
            }
        } catch (RuntimeException ignored) {
            // not JSON: keep the HTTP status and reason
        }
        postError(cb, code, msg);
    }

    private static void postError(final IDataCallBack<?> cb, final int code, final String msg) {
        if (cb != null) new Handler(Looper.getMainLooper()).post(() -> cb.onError(code, msg));
    }

    private static <T> void getJson(String path, Map<String, String> params, IDataCallBack<T> cb, final Class<T> type) {
        baseGetRequest(path, params, cb, body -> GSON.fromJson(body, type));
    }

    // ---------------------------------------------------------------- content requests

    /** Provinces (for provincial radios). */
    public static void getProvinces(Map<String, String> params, IDataCallBack<ProvinceList> cb) {
        getJson("/openapi/live/provinces", params, cb, ProvinceList.class);
    }

    /** Radios; params radio_type (1 national, 2 provincial, 3 internet), province_code, page, count. */
    public static void getRadios(Map<String, String> params, IDataCallBack<RadioList> cb) {
        getJson("/openapi/live/radios", params, cb, RadioList.class);
    }

    /** Cold-boot genres. */
    public static void getColdbootGenres(Map<String, String> params, IDataCallBack<GenreList> cb) {
        getJson("/openapi/coldboot/genres", params, cb, GenreList.class);
    }

    /** Cold-boot sub-genres; optional param coldboot_genre. */
    public static void getColdbootSubGenres(Map<String, String> params, IDataCallBack<SubGenreList> cb) {
        getJson("/openapi/coldboot/sub_genres", params, cb, SubGenreList.class);
    }

    /** Cold-boot tags; params coldboot_genre, coldboot_sub_genre. */
    public static void getColdBootTag(Map<String, String> params, IDataCallBack<ColdBootTag> cb) {
        getJson("/openapi/coldboot/tags", params, cb, ColdBootTag.class);
    }

    /** All categories (params may be null). */
    public static void getCategories(Map<String, String> params, IDataCallBack<CategoryList> cb) {
        getJson("/openapi/categories", params, cb, CategoryList.class);
    }

    /** Tags of a category; params category_id, type (0 album tags, 1 track tags). */
    public static void getTags(Map<String, String> params, IDataCallBack<TagList> cb) {
        getJson("/openapi/tags", params, cb, TagList.class);
    }

    /** Albums; params category_id (0 all), tag_name, calc_dimension (1 hot, 2 new, 3 most subscribed), page, count. */
    public static void getAlbumList(Map<String, String> params, IDataCallBack<AlbumList> cb) {
        getJson("/openapi/albums", params, cb, AlbumList.class);
    }

    /** Albums of a rank list; params rank_key or rank_list_id, page, count. */
    public static void getRankAlbumListNew(Map<String, String> params, IDataCallBack<RankAlbumList> cb) {
        getJson("/openapi/ranks/albums", params, cb, RankAlbumList.class);
    }

    /** Banners; param category_id (0 = home). */
    public static void getCategoryBannersV2(Map<String, String> params, IDataCallBack<BannerV2List> cb) {
        getJson("/openapi/banners", params, cb, BannerV2List.class);
    }

    // ---------------------------------------------------------------- record uploads

    /** Album browse records: params browse_records (JSON list) and optionally sound_wave_records (JSON list). */
    public static void albumBrowseRecords(Map<String, String> params, IDataCallBack<PostResponse> cb) {
        basePostRequest("/openapi/records/album_browse", params, cb, body -> GSON.fromJson(body, PostResponse.class));
    }

    /** Exposure records: params exposure_records (JSON list) and optionally sound_wave_records (JSON list). */
    public static void batchExposureRecord(Map<String, String> params, IDataCallBack<PostResponse> cb) {
        basePostRequest("/openapi/records/exposure", params, cb, body -> GSON.fromJson(body, PostResponse.class));
    }

    /** Ad show/click statistics (records as JSON list in parameter ad_records); cb may be null. */
    public static void statOnlineAd(List<XmAdsRecord> records, IDataCallBack<PostResponse> cb) {
        if (records == null || records.isEmpty()) return;
        Map<String, String> params = new HashMap<>();
        params.put("ad_records", GSON.toJson(records));
        basePostRequest("/openapi/records/ad_stat", params, cb, body -> GSON.fromJson(body, PostResponse.class));
    }
}
