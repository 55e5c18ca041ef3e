package com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig;

import java.util.Map;

/**
 * Answer of ad/slot: the ad SDK's app id and the slot id of each ad position, keyed "1" main list,
 * "2" main window, "3" second page. The map may be empty or null.
 */
public class AdSlotResp {
    private String appId;
    private Map<String, Long> slotIdsMap;

    public String getAppId() {
        return appId;
    }

    public Map<String, Long> getSlotIdsMap() {
        return slotIdsMap;
    }
}
