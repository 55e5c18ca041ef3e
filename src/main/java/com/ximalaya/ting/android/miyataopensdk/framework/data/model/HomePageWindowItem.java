/*
 * One entry of the home page window module, the list that HomePageModel parses for module type 23.
 * It has the same fields as a content-list entry, without trackId and the divider flag. toAlbum
 * and toItem convert to and from the SDK Album.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.data.model;

import com.ximalaya.ting.android.adsdk.external.INativeAd;
import com.ximalaya.ting.android.opensdk.model.album.Album;

public class HomePageWindowItem {
    public long albumId;
    public String coverUrlMiddle;
    public String coverUrlLarge;
    public String title;
    public boolean isPaid;
    public boolean isAuthorized;
    public boolean vipUniqueListen;
    public boolean vipFreeListen;
    public boolean isFinished;
    public long playCount;
    public int totalTrackCount;
    public int playStatus;
    public boolean isSample;
    public String inShortIntro;
    public String shortInto;
    public String recommendReason;
    public boolean isExtension;
    public String responseId;
    public String description;
    public String coverUrlSmall;
    public String intro;
    public INativeAd iNativeAd;

    /**
     * vipUniqueListen maps to VIP-exclusive and vipFreeListen to VIP-free. playStatus, isSample,
     * the intros, description, recommendReason, the small cover and the ad are not carried over.
     */
    public Album toAlbum() {
        Album album = new Album();
        album.setId(albumId);
        album.setCoverUrlMiddle(coverUrlMiddle);
        album.setCoverUrlLarge(coverUrlLarge);
        album.setAlbumTitle(title);
        album.setIsPaid(isPaid);
        album.setAuthorized(isAuthorized);
        album.setVipExclusive(vipUniqueListen);
        album.setVipFree(vipFreeListen);
        album.setFinishedForSite(isFinished);
        album.setPlayCount(playCount);
        album.setTotalTrackCount(totalTrackCount);
        album.setExtension(isExtension);
        album.responseId = responseId;
        return album;
    }

    /**
     * Unlike the content-list version, this does not copy inShortIntro. isAuthorized is not copied
     * either, so it stays false even when the Album had it set.
     */
    public static HomePageWindowItem toItem(Album album) {
        HomePageWindowItem item = new HomePageWindowItem();
        item.albumId = album.getId();
        item.coverUrlMiddle = album.getCoverUrlMiddle();
        item.coverUrlLarge = album.getCoverUrlLarge();
        item.title = album.getAlbumTitle();
        item.isPaid = album.isPaid();
        item.vipUniqueListen = album.isVipExclusive();
        item.vipFreeListen = album.isVipFree();
        item.isFinished = album.isFinishedForSite();
        item.playCount = album.getPlayCount();
        item.totalTrackCount = album.getTotalTrackCount();
        item.isExtension = album.isExtension;
        item.responseId = album.responseId;
        return item;
    }
}
