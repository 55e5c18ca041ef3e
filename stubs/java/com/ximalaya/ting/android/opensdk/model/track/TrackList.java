/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   one page of an album's (or a column's) tracks as the content server sends it. */
package com.ximalaya.ting.android.opensdk.model.track;

public class TrackList extends CommonTrackList<Track> {
    private long albumId;
    private int currentPage;

    public long getAlbumId() { return albumId; }
    public int getCurrentPage() { return currentPage; }
}
