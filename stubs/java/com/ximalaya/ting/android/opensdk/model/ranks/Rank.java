/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   a rank list (chart) and its first items. Open for subclassing (the app's BugsRank extends it). */
package com.ximalaya.ting.android.opensdk.model.ranks;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart data with getters only; the item list starts as an empty list, not null, and no setter
 * replaces it.
 */
public class Rank {
    private String coverUrl;
    private String rankTitle;
    private String rankKey;
    private String rankSubTitle;
    private long rankListId;
    private String rankFirstItemTitle;
    private long rankFirstItemId;
    private int rankType;
    private String rankContentType;
    private int rankOrderNum;
    private int rankItemNum;
    private long categoryId;
    private String rankPeriodType;
    private int rankPeriod;
    private List<RankItem> rankItemList = new ArrayList<>();

    public String getCoverUrl() { return coverUrl; }
    public String getRankTitle() { return rankTitle; }
    public String getRankKey() { return rankKey; }
    public String getRankSubTitle() { return rankSubTitle; }
    public long getRankListId() { return rankListId; }
    public String getRankFirstItemTitle() { return rankFirstItemTitle; }
    public long getRankFirstItemId() { return rankFirstItemId; }
    public int getRankType() { return rankType; }
    public String getRankContentType() { return rankContentType; }
    public int getRankOrderNum() { return rankOrderNum; }
    public int getRankItemNum() { return rankItemNum; }
    public long getCategoryId() { return categoryId; }
    public String getRankPeriodType() { return rankPeriodType; }
    public int getRankPeriod() { return rankPeriod; }
    public List<RankItem> getRankItemList() { return rankItemList; }
}
