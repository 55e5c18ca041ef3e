/*
 * Decides which direct-customer ad slots may be shown at the moment of the call. Each slot getter
 * returns its nested object only when three conditions hold: the object is present, its location
 * code appears in adLocations, and timeCanShow accepts its layoutStart/layoutEnd window. Otherwise
 * the getter returns null. The codes are 1 for the main banner, 2 for the highlight, 3 for the
 * play notify card, 4 for the channel name and 5 for the search banner. Because the time check
 * reads the clock on every call, the same instance can return an ad at one moment and null later.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DirectCustomerAd {
    private int adOpen;
    private List<Integer> adLocations;
    private MainBanner mainBanner;
    private MainHighLight mainHighLight;
    private ChannelUseName channelUseName;
    private PlayNotifyCard playNotifyCard;
    private SearchBanner searchBanner;

    public int getAdOpen() {
        return adOpen;
    }

    /**
     * Returns the raw list without gating; it is null when no locations were set.
     */
    public List<Integer> getAdLocations() {
        return adLocations;
    }

    public MainHighLight getMainHighLight() {
        if (mainHighLight != null && hasAdByLocation(2) && timeCanShow(mainHighLight.getLayoutStart(), mainHighLight.getLayoutEnd())) {
            return mainHighLight;
        }
        return null;
    }

    public MainBanner getMainBanner() {
        if (mainBanner != null && hasAdByLocation(1) && timeCanShow(mainBanner.getLayoutStart(), mainBanner.getLayoutEnd())) {
            return mainBanner;
        }
        return null;
    }

    public ChannelUseName getChannelUseName() {
        if (channelUseName != null && hasAdByLocation(4) && timeCanShow(channelUseName.getLayoutStart(), channelUseName.getLayoutEnd())) {
            return channelUseName;
        }
        return null;
    }

    public PlayNotifyCard getPlayNotifyCard() {
        if (playNotifyCard != null && hasAdByLocation(3) && timeCanShow(playNotifyCard.getLayoutStart(), playNotifyCard.getLayoutEnd())) {
            return playNotifyCard;
        }
        return null;
    }

    public SearchBanner getSearchBanner() {
        if (searchBanner != null && hasAdByLocation(5) && timeCanShow(searchBanner.getLayoutStart(), searchBanner.getLayoutEnd())) {
            return searchBanner;
        }
        return null;
    }

    /**
     * A null list hides every slot. Duplicates do not matter because only membership is tested,
     * and the int argument is autoboxed so contains compares Integer values.
     */
    private boolean hasAdByLocation(int location){
        return adLocations != null && adLocations.contains(location);
    }

    /**
     * Checks the window in the device's default time zone. With both bounds set, now must lie
     * strictly between them; with only a start, the start must be before now; with only an end,
     * the end must be after now; with neither, the ad shows. A bound that fails to parse is logged
     * and yields false, so a malformed time hides the ad instead of showing it unbounded.
     */
    private boolean timeCanShow(String start, String end) {
        // A new formatter is made per call because SimpleDateFormat holds mutable state and is not
        // thread-safe. It is lenient by default, so an out-of-range field such as minute 75 rolls
        // into the next hour instead of failing.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
            try {
                Date startDate = simpleDateFormat.parse(start);
                Date endDate = simpleDateFormat.parse(end);
                if (startDate != null && endDate != null) {
                    long startStamp = startDate.getTime();
                    long endStamp = endDate.getTime();
                    // Example: with the start one hour ago and the end one hour ahead, both
                    // comparisons hold and the ad shows. An end equal to the current millisecond
                    // fails the strict greater-than test.
                    if (startStamp < System.currentTimeMillis() && endStamp > System.currentTimeMillis()) {
                        return true;
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(start) && TextUtils.isEmpty(end)) {
            try {
                Date startDate = simpleDateFormat.parse(start);
                if (startDate != null) {
                    long startStamp = startDate.getTime();
                    if (startStamp < System.currentTimeMillis()){
                        return true;
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
            try {
                Date endDate = simpleDateFormat.parse(end);
                if (endDate != null) {
                    long endStamp = endDate.getTime();
                    if (endStamp > System.currentTimeMillis()){
                        return true;
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else {
            // Null or empty on both sides means there is no time limit.
            return true;
        }
        return false;
    }

    /**
     * The fields here and in the sibling classes are only read. layoutStart and layoutEnd reach
     * timeCanShow through the outer getters.
     */
    public static class MainBanner {
        private String layoutStart;
        private String layoutEnd;
        private String picture;
        private String url;
        private int frame;

        public String getLayoutEnd() {
            return layoutEnd;
        }

        public String getLayoutStart() {
            return layoutStart;
        }

        public String getPicture() {
            return picture;
        }

        public String getUrl() {
            return url;
        }

        public int getFrame() {
            return frame;
        }
    }

    public static class MainHighLight {
        private String layoutStart;
        private String layoutEnd;
        private String floatPicUrl;
        private String highLightUrl;
        private String directUrl;

        public String getLayoutEnd() {
            return layoutEnd;
        }

        public String getFloatPicUrl() {
            return floatPicUrl;
        }

        public String getLayoutStart() {
            return layoutStart;
        }

        public String getHighLightUrl() {
            return highLightUrl;
        }

        public String getDirectUrl() {
            return directUrl;
        }
    }

    public static class ChannelUseName {
        private String layoutStart;
        private String layoutEnd;
        private String picUrl;
        private int showIndex;
        private int showType;
        public int getShowIndex() {
            return showIndex;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getLayoutEnd() {
            return layoutEnd;
        }

        public String getLayoutStart() {
            return layoutStart;
        }

        public int getShowType() {
            return showType;
        }
    }

    /**
     * albumIds and playSec are returned as stored; no check in this file uses them.
     */
    public static class PlayNotifyCard {
        private String layoutStart;
        private String layoutEnd;
        private String picUrl;
        private List<Long> albumIds;
        private int playSec;

        public String getPicUrl() {
            return picUrl;
        }

        public String getLayoutEnd() {
            return layoutEnd;
        }

        public String getLayoutStart() {
            return layoutStart;
        }

        public List<Long> getAlbumIds() {
            return albumIds;
        }

        public int getPlaySec() {
            return playSec;
        }
    }

    public static class SearchBanner {
        private String layoutStart;
        private String layoutEnd;
        private String directUrl;
        private String picUrl;
        public String getPicUrl() {
            return picUrl;
        }

        public String getLayoutEnd() {
            return layoutEnd;
        }

        public String getLayoutStart() {
            return layoutStart;
        }

        public String getDirectUrl() {
            return directUrl;
        }
    }
}
