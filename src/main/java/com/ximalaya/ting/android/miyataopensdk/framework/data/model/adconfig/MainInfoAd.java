/*
 * Gates three info-ad slots by location code: 1 for mainWin, 2 for mainList and 3 for secondIndex.
 * Each getter returns null when its code is missing from adLocations or when adLocations is null.
 * There is no time window, and each slot carries only a showIndex and a showCount.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig;

import java.util.List;

public class MainInfoAd {
    private int adOpen;
    private List<Integer> adLocations;
    private MainWin mainWin;
    private MainList mainList;
    private SecondIndex secondIndex;
    public int getAdOpen() {
        return adOpen;
    }

    public MainWin getMainWin() {
        // No separate null check on mainWin is needed, because an absent slot returns null either
        // way.
        if (hasAdByLocation(1)) {
            return mainWin;
        }
        return null;
    }

    public MainList getMainList() {
        if (hasAdByLocation(2)) {
            return mainList;
        }
        return null;
    }

    public SecondIndex getSecondIndex() {
        if (hasAdByLocation(3)) {
            return secondIndex;
        }
        return null;
    }
    private boolean hasAdByLocation(int location){
        return adLocations != null && adLocations.contains(location);
    }

    /**
     * The three slot classes share one shape but are distinct types, so one cannot be passed where
     * another is expected.
     */
    public static class MainWin {
        private int showIndex;
        private int showCount;

        public int getShowIndex() {
            return showIndex;
        }

        public int getShowCount() {
            return showCount;
        }
    }

    public static class MainList {
        private int showIndex;
        private int showCount;

        public int getShowIndex() {
            return showIndex;
        }

        public int getShowCount() {
            return showCount;
        }
    }

    public static class SecondIndex {
        private int showIndex;
        private int showCount;

        public int getShowIndex() {
            return showIndex;
        }

        public int getShowCount() {
            return showCount;
        }
    }
}
