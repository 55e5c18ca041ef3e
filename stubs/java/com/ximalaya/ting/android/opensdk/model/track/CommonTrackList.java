/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   a list of sounds handed to the player, with the request parameters that load its neighbouring pages
   ("track_base_url" = where to ask; for album lists also page, count, total_page). */
package com.ximalaya.ting.android.opensdk.model.track;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonTrackList<T> extends XimalayaResponse {
    private int totalCount;
    private int totalPage;
    private List<T> tracks = new ArrayList<>();
    private Map<String, String> params = new HashMap<>();

    public List<T> getTracks() { return tracks; }
    public void setTracks(List<T> tracks) { this.tracks = tracks; }
    public int getTotalCount() { return totalCount; }
    public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
    public int getTotalPage() { return totalPage; }
    public void setTotalPage(int totalPage) { this.totalPage = totalPage; }
    public Map<String, String> getParams() { return params; }
    public void setParams(Map<String, String> params) { this.params = params; }
}
