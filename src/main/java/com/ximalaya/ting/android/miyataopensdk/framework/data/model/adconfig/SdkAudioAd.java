/*
 * Gates audio-ad slots by location code: 1 for the main banner, 2 for the main list, 3 for
 * relative audio and 5 for picDic; no getter here checks code 4. Each slot getter returns null
 * when its object is absent or its code is missing from adLocations, and no time window applies.
 * adOpen and adLocations are returned ungated for callers that need the raw values.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig;

import java.util.List;

public class SdkAudioAd {
    private int adOpen;
    private List<Integer> adLocations;
    private RelativeAudio relativeAudio;
    private PicDic picDic;
    private MainBanner mainBanner;
    private MainList mainList;

    public int getAdOpen() {
        return adOpen;
    }

    public List<Integer> getAdLocations() {
        return adLocations;
    }

    public MainBanner getMainBanner() {
        if (mainBanner != null && hasAdByLocation(1)) {
            return mainBanner;
        }
        return null;
    }

    public MainList getMainList() {
        if (mainList != null && hasAdByLocation(2)) {
            return mainList;
        }
        return null;
    }

    public RelativeAudio getRelativeAudio() {
        if (relativeAudio != null && hasAdByLocation(3)) {
            return relativeAudio;
        }
        return null;
    }

    public PicDic getPicDic() {
        if (picDic != null && hasAdByLocation(5)) {
            return picDic;
        }
        return null;
    }

    /**
     * A null adLocations hides all four slots.
     */
    private boolean hasAdByLocation(int location){
        return adLocations != null && adLocations.contains(location);
    }

    /**
     * effectTypes is returned as stored and may be null; nothing in this class filters by it.
     */
    public static class MainBanner {
        private int showIndex;
        private int showCount;
        private List<Integer> effectTypes;

        public int getShowIndex() {
            return showIndex;
        }

        public int getShowCount() {
            return showCount;
        }

        public List<Integer> getEffectTypes() {
            return effectTypes;
        }
    }

    public static class MainList {
        private int showIndex;
        private int showCount;
        private List<Integer> effectTypes;

        public int getShowIndex() {
            return showIndex;
        }

        public int getShowCount() {
            return showCount;
        }

        public List<Integer> getEffectTypes() {
            return effectTypes;
        }
    }

    /**
     * Carries only position and count, without the effect lists that the other slots hold.
     */
    public static class RelativeAudio {
        private int showIndex;
        private int showCount;

        public int getShowIndex() {
            return showIndex;
        }

        public int getShowCount() {
            return showCount;
        }
    }

    /**
     * Adds effectCategoryIds alongside effectTypes; both lists are passed through unchecked.
     */
    public static class PicDic {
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
}
