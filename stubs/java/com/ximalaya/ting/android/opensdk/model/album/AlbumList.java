/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   one page of albums (category/tag listing). */
package com.ximalaya.ting.android.opensdk.model.album;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import java.util.ArrayList;
import java.util.List;

public class AlbumList extends XimalayaResponse {
    private long categoryId;
    private String tagName;
    private int currentPage;
    private int totalPage;
    private int totalCount;
    private List<Album> albums = new ArrayList<>();

    public long getCategoryId() { return categoryId; }
    public String getTagName() { return tagName; }
    public int getCurrentPage() { return currentPage; }
    public int getTotalPage() { return totalPage; }
    public int getTotalCount() { return totalCount; }
    public List<Album> getAlbums() { return albums; }
    public void setAlbums(List<Album> albums) { this.albums = albums; }
}
