/*
 * Holds an urge ad slot's position, show count, effect types and effect category ids, all returned
 * as stored, so either list may be null.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig;

import java.util.List;

public class UrgeAd {
    private int showIndex;
    private int showCount;
    private List<Integer> effectTypes;
    private List<Integer> effectCategoryIds;

    public int getShowIndex() {
        return showIndex;
    }

    public int getShowCount() {
        return showCount;
    }

    public List<Integer> getEffectTypes() {
        return effectTypes;
    }

    public List<Integer> getEffectCategoryIds() {
        return effectCategoryIds;
    }
}
