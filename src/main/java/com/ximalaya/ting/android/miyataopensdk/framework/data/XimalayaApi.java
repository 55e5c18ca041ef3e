/*
 * Static request helpers for a remote content, account, ad and payment API, built on the inherited
 * CommonRequest base. Each method picks a fixed endpoint and fills a parameter map, either its own
 * or the caller's. It then issues baseGetRequest or basePostRequest with an anonymous
 * IRequestCallBack whose success hook passes the raw response string to a local parse method. Most
 * parse methods just deserialize through BaseResponse with a Gson TypeToken. getRecommendContent
 * inspects the JSON to choose its target type, and getHomePage builds HomePageData by hand and
 * saves the raw text that getCachedHomePage reads back. getTrackList rewrites its parameter map
 * and attaches it to the result.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.data;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.AudioAlbumResp;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.BindRespData;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageConfigModel;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageData;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageModel;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.LoginInfoModelNew;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.OneKeyChannelModel;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.PlayingSoundInfo;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig.AdConfigModel;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig.AdSlotResp;
import com.ximalaya.ting.android.miyataopensdk.framework.util.CommonUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.BaseRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import com.ximalaya.ting.android.opensdk.httputil.BaseResponse;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * All members are static; the only state kept across calls is the home page text in shared
 * preferences under the key home_data.
 */
public class XimalayaApi extends CommonRequest {
    
    /**
     * The caller supplies every query parameter; nothing is added here.
     */
    public static void getUserInfo(Map<String, String> params, IDataCallBack<ResponseData<LoginInfoModelNew>> callBack) {
        baseGetRequest("https://open.ximalaya.com/h5-site/user_info", params, callBack,
            new BaseRequest.IRequestCallBack() {
                // The object returned by parse is what success hands back, and any exception
                // thrown while parsing propagates out of success.
                @Override public Object success(String result) throws Exception {
                    return parse(result);
                }

                public ResponseData<LoginInfoModelNew> parse(String response) throws Exception {
                    // An anonymous TypeToken subclass keeps the full generic type
                    // ResponseData<LoginInfoModelNew> at runtime, which a plain class literal
                    // would lose to erasure; every parse below relies on the same idiom.
                    Type type = new TypeToken<ResponseData<LoginInfoModelNew>>() {
                    }.getType();
                    return BaseResponse.getResponseBodyStringToObject(type, response);
                }
            });
    }

    /**
     * 获取单集详情
     */
    public static void getTrackDetail(long trackId, IDataCallBack<ResponseData<PlayingSoundInfo>> callBack) {
        // The method builds its own map holding only track_id, so callers cannot add parameters.
        Map<String, String> params = new HashMap<String, String>();
        // The id is sent as its decimal string, e.g. 123 becomes "123".
        params.put("track_id", "" + trackId);
        baseGetRequest("https://open.ximalaya.com/h5-site/track/detail", params, callBack,
            new BaseRequest.IRequestCallBack() {
                @Override public Object success(String result) throws Exception {
                    return parse(result);
                }

                public ResponseData<PlayingSoundInfo> parse(String response) throws Exception {
                    Type type = new TypeToken<ResponseData<PlayingSoundInfo>>() {
                    }.getType();
                    return BaseResponse.getResponseBodyStringToObject(type, response);
                }
            });
    }
    
    /**
     * The caller's params go unchanged to whichever endpoint type selects, and the result may hold
     * either a TrackList or an AlbumList.
     */
    public static void getRecommendContent(int type, Map<String, String> params,
        IDataCallBack<ResponseData<XimalayaResponse>> callBack) {
        String url;
        // A type of 0 selects the category endpoint and 3 the guess-you-like endpoint. Every other
        // value, e.g. 1 or -1, falls to the column endpoint.
        switch (type) {
            case 0:
                url = "https://open.ximalaya.com/h5-site/content/category";
                break;
            case 3:
                url = "https://open.ximalaya.com/h5-site/album/guessyoulike";
                break;
            default:
                url = "https://open.ximalaya.com/h5-site/content/column";
                break;
        }
        baseGetRequest(url, params, callBack, new BaseRequest.IRequestCallBack() {
            @Override public Object success(String result) throws Exception {
                return parse(result);
            }

            public ResponseData<XimalayaResponse> parse(String response) throws Exception {
                // The target type is chosen from the body itself because the same request can
                // return tracks or albums.
                Type type = null;
                JSONObject jsonObject = null;
                if (!TextUtils.isEmpty(response)) {
                    // Malformed JSON makes this constructor throw, and the exception escapes
                    // parse.
                    jsonObject = new JSONObject(response);
                    // TrackList is chosen only for a non-null data object holding a non-null
                    // tracks array. optJSONObject yields null when data is absent or not an
                    // object, so that case drops through to the fallback.
                    if (jsonObject.has("data") && jsonObject.optJSONObject("data") != null
                        && jsonObject.optJSONObject("data").optJSONArray("tracks") != null) {
                        type = new TypeToken<ResponseData<TrackList>>() {
                        }.getType();
                    }
                }
                // Anything without a track array is parsed as an album list
                if (type == null) {
                    type = new TypeToken<ResponseData<AlbumList>>() {
                    }.getType();
                }
                return BaseResponse.getResponseBodyStringToObject(type, response);
            }
        });
    }
    
    /**
     * Paging and filtering come only from the caller's params.
     */
    public static void getSubscribedAlbums(Map<String, String> params, IDataCallBack<ResponseData<AlbumList>> callBack) {
        baseGetRequest("https://open.ximalaya.com/h5-site/album/subscribed", params, callBack,
            new BaseRequest.IRequestCallBack() {
                @Override public Object success(String result) throws Exception {
                    return parse(result);
                }

                public ResponseData<AlbumList> parse(String response) throws Exception {
                    Type type = new TypeToken<ResponseData<AlbumList>>() {
                    }.getType();
                    return BaseResponse.getResponseBodyStringToObject(type, response);
                }
            });
    }

    /**
     * The search terms come only from the caller's params, and the result is an AlbumList wrapper.
     */
    public static void searchAlbums(Map<String, String> params, IDataCallBack<ResponseData<AlbumList>> callBack) {
        baseGetRequest("https://open.ximalaya.com/h5-site/content/search", params, callBack,
            new BaseRequest.IRequestCallBack() {
                @Override public Object success(String result) throws Exception {
                    return parse(result);
                }

                public ResponseData<AlbumList> parse(String response) throws Exception {
                    Type type = new TypeToken<ResponseData<AlbumList>>() {
                    }.getType();
                    return BaseResponse.getResponseBodyStringToObject(type, response);
                }
            });
    }

    /**
     * Unlike searchAlbums, the payload here is a bare List<Album> rather than an AlbumList
     * wrapper.
     */
    public static void getRelativeAlbums(Map<String, String> params, IDataCallBack<ResponseData<List<Album>>> callBack) {
        baseGetRequest("https://open.ximalaya.com/h5-site/album/relative", params, callBack,
            new BaseRequest.IRequestCallBack() {
                @Override public Object success(String result) throws Exception {
                    return parse(result);
                }

                public ResponseData<List<Album>> parse(String response) throws Exception {
                    Type type = new TypeToken<ResponseData<List<Album>>>() {
                    }.getType();
                    return BaseResponse.getResponseBodyStringToObject(type, response);
                }
            });
    }

    /**
     * The result is a bare List<Album>, just as in getRelativeAlbums.
     */
    public static void getPurchasedAlbums(Map<String, String> params, IDataCallBack<ResponseData<List<Album>>> callBack) {
        baseGetRequest("https://open.ximalaya.com/h5-site/album/purchased", params, callBack,
            new BaseRequest.IRequestCallBack() {
                @Override public Object success(String result) throws Exception {
                    return parse(result);
                }

                public ResponseData<List<Album>> parse(String response) throws Exception {
                    Type type = new TypeToken<ResponseData<List<Album>>>() {
                    }.getType();
                    return BaseResponse.getResponseBodyStringToObject(type, response);
                }
            });
    }

    /**
     * 订阅或者取消订阅
     */
    public static void setAlbumSubscribed(boolean on, long albumId, IDataCallBack<ResponseData<Boolean>> callBack) {
        // The request sends only album_id, as a decimal string.
        Map<String, String> params = new HashMap<String, String>();
        params.put("album_id", "" + albumId);
        // When on is true the request posts to the subscribe endpoint, and when false to
        // unsubscribe. Both are POST requests and both parse to ResponseData<Boolean>.
        basePostRequest(on ? "https://open.ximalaya.com/h5-site/album/subscribe" : "https://open.ximalaya.com/h5-site/album/unsubscribe", params, callBack,
            new BaseRequest.IRequestCallBack() {
                @Override public Object success(String result) throws Exception {
                    return parse(result);
                }

                public ResponseData<Boolean> parse(String response) throws Exception {
                    Type type = new TypeToken<ResponseData<Boolean>>() {
                    }.getType();
                    return BaseResponse.getResponseBodyStringToObject(type, response);
                }
            });
    }

    /**
     * The result is HomePageData itself, not a ResponseData wrapper, so parse checks the response
     * code by hand.
     */
    public static void getHomePage(Map<String, String> params, IDataCallBack<HomePageData> callBack) {
        baseGetRequest("https://open.ximalaya.com/h5-site/site", params, callBack,
            new BaseRequest.IRequestCallBack() {
                @Override public Object success(String result) throws Exception {
                    return parse(result);
                }

                public HomePageData parse(String response) throws Exception {
                    // The raw response is saved before any parsing. A body with a non-zero code,
                    // or even malformed JSON, therefore still replaces the text that
                    // getCachedHomePage reads.
                    SharedPreferencesUtil.getInstance(XmUISdk.getInstance().getAppContext()).saveString("home_data", response);
                    HomePageData homePageData = new HomePageData();
                    JSONObject jsonObject = new JSONObject(response);
                    // Only code 0 together with a data object fills the result. Any other response
                    // yields an empty HomePageData, not null.
                    if (jsonObject.has("code") && jsonObject.optInt("code") == 0
                        && jsonObject.has("data") && (jsonObject.optJSONObject("data") != null)) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        // Each field is set only when its key is present; otherwise HomePageData
                        // keeps its default.
                        if (data.has("siteId")) {
                            homePageData.setSiteId(data.optInt("siteId"));
                        }
                        if (data.has("siteName")) {
                            homePageData.setSiteName(data.optString("siteName"));
                        }
                        if (data.has("appName")) {
                            homePageData.setAppName(data.optString("appName"));
                        }
                        if (data.has("description")) {
                            homePageData.setDescription(data.optString("description"));
                        }
                        // configJson holds JSON inside a string, so it is deserialized separately
                        // into HomePageConfigModel.
                        if (data.has("configJson")) {
                            Type type = new TypeToken<HomePageConfigModel>() {
                            }.getType();
                            HomePageConfigModel configModel = BaseResponse.getResponseBodyStringToObject(type, data.optString("configJson"));
                            homePageData.setHomePageConfigModel(configModel);
                        }
                        if (data.has("modules")) {
                            homePageData.setModules(HomePageModel.parseHomePageItemList(
                                data.optJSONArray("modules")));
                        }
                        // One extra HomePageModel with fixed constructor arguments is appended,
                        // but only when the parsed module list is non-empty. An absent or empty
                        // list stays without it, and getCachedHomePage appends the same entry.
                        if (!CommonUtils.isEmpty(homePageData.getModules())) {
                            homePageData.getModules().add(new HomePageModel(26, new Object(), 99));
                        }
                    }
                    return homePageData;
                }
            });
    }

    /**
     * Rebuilds HomePageData from the text getHomePage saved, with no network call. It returns null
     * when nothing is stored, or when parsing throws after printing the stack trace. A stored code
     * other than 0 yields an empty HomePageData.
     */
    public static HomePageData getCachedHomePage() {
        String data = SharedPreferencesUtil.getInstance(XmUISdk.getInstance().getAppContext()).getString("home_data");
        if (!TextUtils.isEmpty(data)) {
            try {
                HomePageData homePageData = new HomePageData();
                JSONObject jsonObject = new JSONObject(data);
                // The checks and field mapping match getHomePage's parse; keep the two in step so
                // that a cached page and a live page produce the same HomePageData.
                if (jsonObject.has("code") && jsonObject.optInt("code") == 0
                    && jsonObject.has("data") && (jsonObject.optJSONObject("data") != null)) {
                    JSONObject dataJo = jsonObject.optJSONObject("data");
                    if (dataJo.has("siteId")) {
                        homePageData.setSiteId(dataJo.optInt("siteId"));
                    }
                    if (dataJo.has("siteName")) {
                        homePageData.setSiteName(dataJo.optString("siteName"));
                    }
                    if (dataJo.has("appName")) {
                        homePageData.setAppName(dataJo.optString("appName"));
                    }
                    if (dataJo.has("description")) {
                        homePageData.setDescription(dataJo.optString("description"));
                    }
                    if (dataJo.has("configJson")) {
                        Type type = new TypeToken<HomePageConfigModel>() {
                        }.getType();
                        HomePageConfigModel configModel =
                            BaseResponse.getResponseBodyStringToObject(type, dataJo.optString("configJson"));
                        homePageData.setHomePageConfigModel(configModel);
                    }
                    if (dataJo.has("modules")) {
                        homePageData.setModules(HomePageModel.parseHomePageItemList(
                            dataJo.optJSONArray("modules")));
                    }
                    if (!CommonUtils.isEmpty(homePageData.getModules())) {
                        homePageData.getModules().add(new HomePageModel(26, new Object(), 99));
                    }
                }
                return homePageData;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取节目列表
     *
     */
    public static void getTrackList(final int pageNo, final int pageSize, final Map<String, String> params, IDataCallBack<ResponseData<TrackList>> callBack) {
        // params must be non-null and mutable. The caller's map is written before the request,
        // rewritten inside parse and finally attached to the TrackList, so it changes in place.
        params.put("track_base_url", "https://open.ximalaya.com/h5-site/track/list");
        // Page number and size are sent as strings, e.g. pageNo 2 and pageSize 20 become "2" and
        // "20".
        params.put("page_no", String.valueOf(pageNo));
        params.put("page_size", String.valueOf(pageSize));

        baseGetRequest("https://open.ximalaya.com/h5-site/track/list", params, callBack, new BaseRequest.IRequestCallBack() {
            @Override
            public Object success(String result) throws Exception {
                return parse(result);
            }

            public ResponseData<TrackList> parse(String response) throws Exception {
                Type type = new TypeToken<ResponseData<TrackList>>() {
                }.getType();
                ResponseData<TrackList> responseData = BaseResponse.getResponseBodyStringToObject(type, response);
                // A null result returns before params is touched, so page_no and page_size stay in
                // the map.
                if (responseData == null) {
                    return null;
                }

                // The request-side paging keys are replaced by page and count below, while
                // track_base_url stays in the map.
                params.remove("page_no");
                params.remove("page_size");
                if (params.get("desc") != null) {
                    // Any desc value other than exactly "true" counts as ascending. desc "true"
                    // stores local_is_asc "false", while desc "false" or "1" stores "true".
                    // Without a desc key, local_is_asc is not written at all.
                    boolean isDesc = params.get("desc").equals("true");
                    params.put("local_is_asc", "" + !isDesc);
                }

                params.put("page", String.valueOf(pageNo));
                params.put("count", String.valueOf(pageSize));
                // With null data, page and count are already written to the map, but total_page is
                // not set and nothing is attached.
                if (responseData.getData() != null) {
                    params.put("total_page", String.valueOf(responseData.getData().getTotalPage()));
                    // The TrackList holds the same map object, e.g. with page "2", count "20" and
                    // total_page "5" plus the caller's original filters.
                    responseData.getData().setParams(params);
                }

                return responseData;
            }
        });
    }

    /**
     * The method builds its own map holding only album_id, as a decimal string.
     */
    public static void getAlbumDetail(long albumId, IDataCallBack<ResponseData<Album>> callBack) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("album_id", "" + albumId);
        baseGetRequest("https://open.ximalaya.com/h5-site/album/detail", params, callBack,
            new BaseRequest.IRequestCallBack() {
                @Override public Object success(String result) throws Exception {
                    return parse(result);
                }

                public ResponseData<Album> parse(String response) throws Exception {
                    Type type = new TypeToken<ResponseData<Album>>() {
                    }.getType();
                    return BaseResponse.getResponseBodyStringToObject(type, response);
                }
            });
    }

    /**
     * This is the same column endpoint as getRecommendContent's default branch, but here the body
     * is always parsed as a TrackList.
     */
    public static void getColumnTracks(Map<String, String> params, IDataCallBack<ResponseData<TrackList>> callBack) {
        baseGetRequest("https://open.ximalaya.com/h5-site/content/column", params, callBack,
            new BaseRequest.IRequestCallBack() {
                @Override public Object success(String result) throws Exception {
                    return parse(result);
                }

                public ResponseData<TrackList> parse(String response) throws Exception {
                    Type type = new TypeToken<ResponseData<TrackList>>() {
                    }.getType();
                    return BaseResponse.getResponseBodyStringToObject(type, response);
                }
            });
    }
    
    /**
     * The channel list comes back as a bare list, not a paged wrapper.
     */
    public static void getOneKeyChannels(Map<String, String> params, IDataCallBack<ResponseData<List<OneKeyChannelModel>>> callBack) {
        baseGetRequest("https://open.ximalaya.com/h5-site/one_click_listen/channels", params, callBack,
            new BaseRequest.IRequestCallBack() {
                @Override public Object success(String result) throws Exception {
                    return parse(result);
                }

                public ResponseData<List<OneKeyChannelModel>> parse(String response) throws Exception {
                    Type type = new TypeToken<ResponseData<List<OneKeyChannelModel>>>() {
                    }.getType();
                    return BaseResponse.getResponseBodyStringToObject(type, response);
                }
            });
    }

    /**
     * The caller's params are passed unchanged, and the tracks come back as a bare List<Track>.
     */
    public static void getOneKeyTracks(Map<String, String> params, IDataCallBack<ResponseData<List<Track>>> callBack) {
        baseGetRequest("https://open.ximalaya.com/h5-site/one_click_listen/tracks", params, callBack,
            new BaseRequest.IRequestCallBack() {
                @Override public Object success(String result) throws Exception {
                    return parse(result);
                }

                public ResponseData<List<Track>> parse(String response) throws Exception {
                    Type type = new TypeToken<ResponseData<List<Track>>>() {
                    }.getType();
                    return BaseResponse.getResponseBodyStringToObject(type, response);
                }
            });
    }

    public static void getAdConfig(IDataCallBack<ResponseData<AdConfigModel>> callBack) {
        Map<String, String> params = new HashMap<>();
        // index_id is read from getInstanse().getSiteId() at call time.
        params.put("index_id", getInstanse().getSiteId());
        baseGetRequest("https://open.ximalaya.com/h5-site/ad/config", params, callBack,
            new BaseRequest.IRequestCallBack() {
                @Override public Object success(String result) throws Exception {
                    return parse(result);
                }

                public ResponseData<AdConfigModel> parse(String response) throws Exception {
                    Type type = new TypeToken<ResponseData<AdConfigModel>>() {
                    }.getType();
                    return BaseResponse.getResponseBodyStringToObject(type, response);
                }
            });
    }

    public static void getAdSlot(IDataCallBack<ResponseData<AdSlotResp>> callBack) {
        // No parameters are added, so the request goes out with an empty map.
        Map<String, String> params = new HashMap<>();

        baseGetRequest("https://open.ximalaya.com/h5-site/ad/slot", params, callBack,
                    new BaseRequest.IRequestCallBack() {
                        @Override public Object success(String result) throws Exception {
                            return parse(result);
                        }

                        public ResponseData<AdSlotResp> parse(String response) throws Exception {
                            Type type = new TypeToken<ResponseData<AdSlotResp>>() {
                            }.getType();
                            return BaseResponse.getResponseBodyStringToObject(type, response);
                        }
                    });
    }

    public static void getPayCashier(boolean isAlbum, String payContent, IDataCallBack<ResponseData> callBack) {
        Map<String, String> params = new HashMap<>();
        // distribute_item_type is "1" when isAlbum is true and "2" otherwise, and payContent is
        // passed through unchanged.
        params.put("distribute_item_type", isAlbum ? "1" : "2");
        params.put("pay_content", payContent);
        // A fixed return_url goes with every cashier request.
        params.put("return_url", "http://open_ui_sdk_scheme/open_sdk/com.example.miyataopensdkdemo/pay_success");
        baseGetRequest("https://open.ximalaya.com/h5-site/open_pay/cashier", params, callBack,
            new BaseRequest.IRequestCallBack() {
                @Override public Object success(String result) throws Exception {
                    return parse(result);
                }

                public ResponseData parse(String response) throws Exception {
                    // A raw ResponseData token gives the deserializer no payload type, so data is
                    // not bound to any model class.
                    Type type = new TypeToken<ResponseData>() {
                    }.getType();
                    return BaseResponse.getResponseBodyStringToObject(type, response);
                }
            });
    }

    public static void getBatchAudioAlbums(String adParams, IDataCallBack<ResponseData<List<AudioAlbumResp>>> callBack) {
        Map<String, String> params = new HashMap<>();
        // adParams is posted as the only parameter, under the key of the same name.
        params.put("adParams", adParams);
        basePostRequest("https://open.ximalaya.com/h5-site/blessing/batch_audio_album", params, callBack,
            new BaseRequest.IRequestCallBack() {
                @Override public Object success(String result) throws Exception {
                    return parse(result);
                }

                public ResponseData<List<AudioAlbumResp>> parse(String response) throws Exception {
                    Type type = new TypeToken<ResponseData<List<AudioAlbumResp>>>() {
                    }.getType();
                    return BaseResponse.getResponseBodyStringToObject(type, response);
                }
            });
    }

    /**
     * The result is BindRespData itself, not wrapped in ResponseData.
     */
    public static void getThirdUidBindStatus(String bindUid, IDataCallBack<BindRespData> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("bind_uid", bindUid);
        basePostRequest("https://open.ximalaya.com/h5-site/open_pay/third_uid_bind_status", params, callBack,
            new BaseRequest.IRequestCallBack() {
                @Override public Object success(String result) throws Exception {
                    return parse(result);
                }

                public BindRespData parse(String response) throws Exception {
                    Type type = new TypeToken<BindRespData>() {
                    }.getType();
                    return BaseResponse.getResponseBodyStringToObject(type, response);
                }
            });
    }

    /**
     * Binding and unbinding post the same single bind_uid parameter to different endpoints, and
     * both parse to a raw ResponseData.
     */
    public static void bindThirdUid(String bindUid, IDataCallBack<ResponseData> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("bind_uid", bindUid);
        basePostRequest("https://open.ximalaya.com/h5-site/open_pay/third_uid_bind", params, callBack,
            new BaseRequest.IRequestCallBack() {
                @Override public Object success(String result) throws Exception {
                    return parse(result);
                }

                public ResponseData parse(String response) throws Exception {
                    Type type = new TypeToken<ResponseData>() {
                    }.getType();
                    return BaseResponse.getResponseBodyStringToObject(type, response);
                }
            });
    }

    /**
     * This is the counterpart of bindThirdUid, with identical parameters and parsing.
     */
    public static void unbindThirdUid(String bindUid, IDataCallBack<ResponseData> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("bind_uid", bindUid);
        basePostRequest("https://open.ximalaya.com/h5-site/open_pay/third_uid_unbind", params, callBack,
            new BaseRequest.IRequestCallBack() {
                @Override public Object success(String result) throws Exception {
                    return parse(result);
                }

                public ResponseData parse(String response) throws Exception {
                    Type type = new TypeToken<ResponseData>() {
                    }.getType();
                    return BaseResponse.getResponseBodyStringToObject(type, response);
                }
            });
    }
}
