/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   a category's recommended albums (discovery page). */
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryRecommendAlbums {
    private long categoryId;
    private String categoryName;
    private String displayCategoryName;
    private boolean hasMore;
    private List<Album> albums = new ArrayList<>();

    public long getCategoryId() { return categoryId; }
    public String getCategoryName() { return categoryName; }
    public String getDisplayCategoryName() { return displayCategoryName; }
    public boolean isHasMore() { return hasMore; }
    public List<Album> getAlbums() { return albums; }
}
