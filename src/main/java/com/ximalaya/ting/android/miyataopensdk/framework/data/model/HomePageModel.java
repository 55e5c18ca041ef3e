/*
 * Describes one home page module: id, name, type, order, a per-module configuration and a payload
 * that depends on the type. parseHomePageItemList walks a JSON array and calls parseJson on each
 * element with one shared Gson. parseJson reads the scalar fields and then picks the payload class
 * by moduleType. A module that throws while parsing, or that has data under an unknown type, is
 * left out of the result. AudioAdData is attached afterwards through its setter.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.data.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePageModel {

    /**
     * parseJson maps codes 20 to 25 to payload classes. BOTTOM_PROMPT and TITLE have no case
     * there, so such modules survive parsing only when their data string is empty. The
     * constructors let callers build them directly.
     */
    public static final int MODULE_TYPE_SEARCH = 20;
    public static final int MODULE_TYPE_CALABASH = 21;
    public static final int MODULE_TYPE_BANNER = 22;
    public static final int MODULE_TYPE_WINDOW = 23;
    public static final int MODULE_TYPE_CONTENT_LIST = 24;
    public static final int MODULE_TYPE_PRIVATE_FM = 25;
    public static final int MODULE_TYPE_BOTTOM_PROMPT = 26;
    public static final int MODULE_TYPE_TITLE = 99;

    private long id;
    private String name;
    private int moduleType;
    private int orderNum;
    /**
     * The runtime type follows moduleType: List of HomePageContentListItem for 24, List of
     * HomePageBannerItem for 22, HomePageCategoryInfo for 21, HomePageSearchItem for 20, List of
     * HomePageWindowItem for 23 and HomePagePrivateFMItem for 25. Callers must cast according to
     * moduleType.
     */
    private Object item;

    private HomePageSubItemConfig config;


    private AudioAdData audioAdData;

    public HomePageModel() {
    }

    public HomePageModel(int moduleType, Object item) {
        this.moduleType = moduleType;
        this.item = item;
    }

    public HomePageModel(int moduleType, Object item, int orderNum) {
        this.moduleType = moduleType;
        this.item = item;
        this.orderNum = orderNum;
    }


    /**
     * A null or empty array gives an empty list, not null. Entries that are not JSON objects come
     * back from optJSONObject as null; parseJson rejects them and they are skipped.
     */
    public static List<HomePageModel> parseHomePageItemList(final JSONArray modules) {
        Gson gson = new Gson();
        List<HomePageModel> pageModules = new ArrayList<>();
        if (modules != null && modules.length() > 0) {
            for (int i = 0; i < modules.length(); i++) {
                JSONObject jsonObject = modules.optJSONObject(i);
                final HomePageModel module = parseJson(jsonObject, gson);
                if (module != null) pageModules.add(module);
            }
        }
        return pageModules;
    }

    /**
     * Missing keys fall back to the opt* defaults of 0 and "". A missing configuration yields "",
     * which Gson turns into null, so config may be null. Returns null for a null object, for an
     * unknown type with non-empty data, and for any exception, such as malformed data JSON.
     */
    public static HomePageModel parseJson(final JSONObject jsonObject, Gson gson) {
        try {
            HomePageModel item = new HomePageModel();
            if (jsonObject == null) return null;
            item.setId(jsonObject.optLong("id"));
            item.setName(jsonObject.optString("name"));
            item.setModuleType(jsonObject.optInt("moduleType"));
            item.setOrderNum(jsonObject.optInt("orderNum"));
            //局部配置
            item.setConfig(gson.fromJson(jsonObject.optString("configuration"), HomePageSubItemConfig.class));
            String jsonString = jsonObject.optString("data");
            // Empty data skips the switch, so the module is kept with a null payload whatever its
            // type.
            if (!TextUtils.isEmpty(jsonString)) {
                switch (item.getModuleType()) {
                    case MODULE_TYPE_CONTENT_LIST:
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds HomePageContentListItem elements instead of generic maps.
                        Type typeList = new TypeToken<List<HomePageContentListItem>>() {
                        }.getType();
                        item.setItem(gson.fromJson(jsonString, typeList));
                        break;
                    case MODULE_TYPE_BANNER:
                        Type typeBanner = new TypeToken<List<HomePageBannerItem>>() {
                        }.getType();
                        item.setItem(gson.fromJson(jsonString, typeBanner));
                        break;
                    case MODULE_TYPE_CALABASH:
                        Type type2 = new TypeToken<HomePageCategoryInfo>() {
                        }.getType();
                        item.setItem(gson.fromJson(jsonString, type2));
                        break;
                    case MODULE_TYPE_SEARCH:
                        item.setItem(gson.fromJson(jsonString, HomePageSearchItem.class));
                        break;
                    case MODULE_TYPE_WINDOW:
                        Type typeWindow = new TypeToken<List<HomePageWindowItem>>() {
                        }.getType();
                        item.setItem(gson.fromJson(jsonString, typeWindow));
                        break;
                    case MODULE_TYPE_PRIVATE_FM:
                        item.setItem(gson.fromJson(jsonString, HomePagePrivateFMItem.class));
                        break;
                    // Returning null here makes parseHomePageItemList drop the module.
                    default:
                        return null;
                }
            }
            return item;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public long getId() {
        return id;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(final int moduleType) {
        this.moduleType = moduleType;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(final int orderNum) {
        this.orderNum = orderNum;
    }

    public Object getItem() {
        return item;
    }

    public void setItem(final Object item) {
        this.item = item;
    }

    public HomePageSubItemConfig getConfig() {
        return config;
    }

    public void setConfig(final HomePageSubItemConfig config) {
        this.config = config;
    }

    public void setAudioAdData(AudioAdData audioAdData) {
        this.audioAdData = audioAdData;
    }

    public AudioAdData getAudioAdData() {
        return audioAdData;
    }

    /**
     * Plain holder filled only through its constructor. The three lists are stored as given, not
     * copied.
     */
    public static class AudioAdData {
        public int showIndex;//配置的开始下标
        public int showCount;//配置的显示次数
        public List<Integer> effectTypes;
        public List<Integer> effectCategoryIds;
        public List<Album> exAlbums;

        public AudioAdData(int showIndex, int showCount, List<Integer> effectTypes,
                           List<Integer> effectCategoryIds, List<Album> exAlbums) {
            this.showIndex = showIndex;
            this.showCount = showCount;
            this.effectTypes = effectTypes;
            this.effectCategoryIds = effectCategoryIds;
            this.exAlbums = exAlbums;
        }
    }
}
