/*
 * Maps ad position ids to XmAdRtbModel lists of items, each pairing an ad type with a DSP position
 * id. The models are kept in a memory cache and persisted as JSON in shared preferences.
 * getRtbModel checks the cache first and otherwise rebuilds the model from the stored JSON. Raw
 * config such as {"2":["p1","p2"]} becomes items through parseConfigMap and parseRtbModel, which
 * keep only ad types that RtbTokenProvider supports, and saveModel writes a model to both stores.
 */
package com.ximalaya.ting.android.adsdk.s2srtb;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.bridge.util.AdSharedPreferencesUtil;
import com.ximalaya.ting.android.adsdk.s2srtb.bean.XmAdRtbItemModel;
import com.ximalaya.ting.android.adsdk.s2srtb.bean.XmAdRtbModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RtbConfigManager {
    /**
     * Prepended to position ids to form cache keys, and KEY_PREFIX is added on top for preference
     * keys: id 42 becomes ad_sdk_position_id_42 in memory and rtb_config_ad_sdk_position_id_42 on
     * disk.
     */
    public static String positionIdPrefix = "ad_sdk_position_id_";
    private static final String KEY_PREFIX = "rtb_config_";// sp保存时的key标识符

    static final class Holder {
        private static RtbConfigManager INSTANCE = new RtbConfigManager();

        private Holder() {
        }
    }

    public static RtbConfigManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Keyed by the prefixed position id; a ConcurrentHashMap allows reads and writes from
     * different threads.
     */
    public Map<String, XmAdRtbModel> cache = new ConcurrentHashMap<>();

    /**
     * 匹配对应的模型
     */
    public XmAdRtbModel getRtbModel(Context context, String key) {
        // An empty key returns null without touching either store.
        if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            key = positionIdPrefix + key;
        }
        // 1.优先从内存中寻找
        if (cache.containsKey(key)) {
            AdLogger.error("----msg_rtb", "内存存在getXmAdRtbModel进行返回=" + key);
            return cache.get(key);
        }

        // 2.读取本地sp中保存的数据，重新进行解析
        String prefKey = KEY_PREFIX + key;
        try {
            // A missing preference yields "", which makes new JSONObject throw, so an unknown id
            // falls through to return null; a successful parse is cached, so later calls skip the
            // preferences.
            String json = AdSharedPreferencesUtil.getInstance(context).getString(prefKey, "");
            XmAdRtbModel model = new XmAdRtbModel();
            model.fromJSON(new JSONObject(json));
            cache.put(key, model);
            return model;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 异步解析并进行保存
     */
    private void loadAsync(final Context context, final String key, final String config) {
        final String positionIdKey = RtbConfigManager.positionIdPrefix + key;
        TaskManager.getInstance().postBackground(new Runnable() {
            @Override
            public void run() {
                XmAdRtbModel rtbModel = parseRtbModel(config);
                if (rtbModel != null) {
                    saveModel(context, positionIdKey, rtbModel);
                }
            }
        });
    }

    /**
     * Expects a key that already carries positionIdPrefix. The cache is updated before
     * serialization, so the model stays readable in memory even if toJSON or the save throws.
     */
    void saveModel(Context context, String key, XmAdRtbModel model) {
        if (TextUtils.isEmpty(key) || model == null) {
            return;
        }
        cache.put(key, model);
        try {
            String prefKey = KEY_PREFIX + key;
            JSONObject modelJSON = model.toJSON();
            if (modelJSON != null) {
                String saveModelJSON = modelJSON.toString();
                AdSharedPreferencesUtil.getInstance(context).saveString(prefKey, saveModelJSON);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析 S2SRTB 配置，每个 key 对应一组位置 id
     */
    private static Map<String, List<String>> parseConfigMap(String json) {
        // Returns null if the text is not a JSON object or any value is not an array, because
        // optJSONArray then returns null and length() throws; for example, {"2":["a","b"]} becomes
        // {2=[a, b]}.
        Map<String, List<String>> data = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            data = new HashMap<>();

            while (keys.hasNext()) {
                List<String> temps = new ArrayList<>();
                String key = keys.next();
                JSONArray jsonArray = jsonObject.optJSONArray(key);
                for (int i = 0; i < jsonArray.length(); i++) {
                    temps.add(jsonArray.optString(i));
                }

                data.put(key, temps); // key 为广告类型
            }

        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.logException(e);
            data = null;
        }
        return data;
    }


    static XmAdRtbModel parseRtbModel(String configValue) {
        // Blank input or the literal text null gives an empty model; no path here returns null, so
        // callers can read rtbList directly.
        if (TextUtils.isEmpty(configValue) || "null".equalsIgnoreCase(configValue.trim())) {
            return emptyModel();
        }
        Map<String, List<String>> rtbMap = null;
        try {
            rtbMap = parseConfigMap(configValue);
        } catch (Exception e) {
            AdLogger.logException(e);
            e.printStackTrace();
        }
        if (rtbMap == null || rtbMap.size() == 0) {
            return emptyModel();
        }

        List<XmAdRtbItemModel> items = new ArrayList<>();
        Set<String> keySet = rtbMap.keySet(); // rtbMap key 为广告类型
        for (String key : keySet) {
            // A non-numeric key leaves adType at -1, which is still passed to isSupportRtbAdType.
            int adType = -1;
            try {
                adType = Integer.parseInt(key);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 如果adType是暂时没有的类型，则跳过
            if (!RtbTokenProvider.getInstance().isSupportRtbAdType(adType)) {
                continue;
            }
            List<String> position = rtbMap.get(key);
            if (position == null || position.size() == 0) {
                continue;
            }

            // Each non-empty id becomes its own item, so {"2":["p1","","p2"]} yields two items
            // with adType 2 when type 2 is supported.
            for (String positionId : position) {
                if (TextUtils.isEmpty(positionId)) {
                    continue;
                }
                XmAdRtbItemModel xmAdRtbItemModel = new XmAdRtbItemModel();
                xmAdRtbItemModel.adType = adType;
                xmAdRtbItemModel.dspPositionId = positionId;
                items.add(xmAdRtbItemModel);
            }
        }

        // If every key is unsupported or every list is empty, the result also collapses to the
        // empty model.
        if (items.size() == 0) {
            return emptyModel();
        }

        XmAdRtbModel xmAdRtbModel = new XmAdRtbModel();
        xmAdRtbModel.rtbList = items;
        return xmAdRtbModel;
    }

    private static XmAdRtbModel emptyModel() {
        XmAdRtbModel model = new XmAdRtbModel();
        model.rtbList = new ArrayList<XmAdRtbItemModel>();
        return model;
    }
}
