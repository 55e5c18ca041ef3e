/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   one page of the albums of a rank list, in rank order. */
package com.ximalaya.ting.android.opensdk.model.ranks;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import java.util.ArrayList;
import java.util.List;

public class RankAlbumList extends XimalayaResponse {
    private long rankListId;
    private String rankKey;
    private String rankTitle;
    private int currentPage;
    private int totalPage;
    private int totalCount;
    private List<Album> albums = new ArrayList<>();

    public long getRankListId() { return rankListId; }
    public String getRankKey() { return rankKey; }
    public String getRankTitle() { return rankTitle; }
    public int getCurrentPage() { return currentPage; }
    public int getTotalPage() { return totalPage; }
    public int getTotalCount() { return totalCount; }
    public List<Album> getAlbums() { return albums; }
}
