/*
 * Pair of a material id and a version, used as an entry of PreloadCacheInfo.cachedMaterials and
 * converted to and from JSON under the keys id and version. fromJSON overwrites both fields and
 * uses 0 for a missing key. The no-argument constructor leaves both at 0 until fromJSON fills
 * them.
 */
package com.ximalaya.ting.android.adsdk.preload.model;

import com.ximalaya.ting.android.adsdk.base.JsonModel;

import org.json.JSONObject;

public class MaterialIdVersion implements JsonModel {

    private int materialId;
    private int materialVersion;

    public MaterialIdVersion() {
    }

    public MaterialIdVersion(int materialId, int materialVersion) {
        this.materialId = materialId;
        this.materialVersion = materialVersion;
    }

    private int getMaterialId() {
        return materialId;
    }

    private int getMaterialVersion() {
        return materialVersion;
    }

    private void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    private void setMaterialVersion(int materialVersion) {
        this.materialVersion = materialVersion;
    }

    @Override
    public JSONObject toJSON() throws Exception {
        // The keys id and version must match the ones fromJSON reads, or a round trip loses the
        // values.
        JSONObject object = new JSONObject();
        object.put("id", materialId);
        object.put("version", materialVersion);
        return object;
    }

    @Override
    public void fromJSON(JSONObject json) throws Exception {
        materialId = json.optInt("id");
        materialVersion = json.optInt("version");
    }
}
