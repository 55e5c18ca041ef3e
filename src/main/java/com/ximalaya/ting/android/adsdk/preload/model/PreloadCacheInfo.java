/*
 * Holds the preload quota, the used size and the cached material count, plus lists of cached
 * materials and offline resources, and converts them to and from JSON using keys equal to the
 * field names. The lists are turned into JSON arrays by CollectionUtils.modelsToJsonArray and
 * rebuilt as MaterialIdVersion or OfflineResRef entries by jsonArrayToModels. cachedMaterialCount
 * is its own stored number and is not derived from cachedMaterials, so the two agree only if
 * whoever fills them keeps them in step.
 */
package com.ximalaya.ting.android.adsdk.preload.model;

import com.ximalaya.ting.android.adsdk.base.JsonModel;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;

import java.util.List;

import org.json.JSONObject;

public final class PreloadCacheInfo implements JsonModel {

    //预加载的配额大小
    public int cacheCapacity;

    //已经缓存的素材文件大小
    public int cacheUsed;

    //当前已经缓存的素材个数
    public int cachedMaterialCount;

    //已缓存的素材列表（id与版本）
    public List<MaterialIdVersion> cachedMaterials;

    //离线资源列表
    public List<OfflineResRef> cachedOfflineRes;

    public PreloadCacheInfo() {
    }

    private int getCacheCapacity() {
        return cacheCapacity;
    }

    private void setCacheCapacity(int cacheCapacity) {
        this.cacheCapacity = cacheCapacity;
    }

    private int getCacheUsed() {
        return cacheUsed;
    }

    private void setCacheUsed(int cacheUsed) {
        this.cacheUsed = cacheUsed;
    }

    private int getCachedMaterialCount() {
        return cachedMaterialCount;
    }

    private void setCachedMaterialCount(int cachedMaterialCount) {
        this.cachedMaterialCount = cachedMaterialCount;
    }

    private List<MaterialIdVersion> getCachedMaterials() {
        return cachedMaterials;
    }

    private void setCachedMaterials(List<MaterialIdVersion> cachedMaterials) {
        this.cachedMaterials = cachedMaterials;
    }

    private List<OfflineResRef> getCachedOfflineRes() {
        return cachedOfflineRes;
    }

    private void setCachedOfflineRes(List<OfflineResRef> cachedOfflineRes) {
        this.cachedOfflineRes = cachedOfflineRes;
    }

    @Override
    public final JSONObject toJSON() throws Exception {
        JSONObject object = new JSONObject();
        object.put("cacheCapacity", cacheCapacity);
        object.put("cacheUsed", cacheUsed);
        object.put("cachedMaterialCount", cachedMaterialCount);
        // The list fields are passed as they are, so a null list depends on how modelsToJsonArray
        // handles null.
        object.put("cachedMaterials", CollectionUtils.modelsToJsonArray(cachedMaterials));
        object.put("cachedOfflineRes", CollectionUtils.modelsToJsonArray(cachedOfflineRes));
        return object;
    }

    @Override
    public final void fromJSON(JSONObject json) throws Exception {
        // A missing numeric key becomes 0. Each list is replaced by what jsonArrayToModels returns
        // for its array, which is passed as null when the key is absent.
        cacheCapacity = json.optInt("cacheCapacity");
        cacheUsed = json.optInt("cacheUsed");
        cachedMaterialCount = json.optInt("cachedMaterialCount");
        cachedMaterials = CollectionUtils.jsonArrayToModels(json.optJSONArray("cachedMaterials"), MaterialIdVersion.class);
        cachedOfflineRes = CollectionUtils.jsonArrayToModels(json.optJSONArray("cachedOfflineRes"), OfflineResRef.class);
    }
}
