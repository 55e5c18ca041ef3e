/*
 * One entry of a home page content list; HomePageModel fills a list of these with Gson for module
 * type 24. toAlbum and toItem convert to and from the SDK Album, mapping vipUniqueListen to
 * VIP-exclusive and vipFreeListen to VIP-free.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.data.model;

import com.ximalaya.ting.android.adsdk.external.INativeAd;
import com.ximalaya.ting.android.opensdk.model.album.Album;

public class HomePageContentListItem {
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

    public long trackId;

    //是否要显示分割线
    public boolean isShowDivider = true;

    /**
     * Copies only the listed fields. playStatus, isSample, the intros, the small cover,
     * description, recommendReason, the ad, trackId and the divider flag are not carried into the
     * Album.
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
     * isAuthorized is not read back, so it stays false. An item with isAuthorized true that goes
     * through toAlbum and then toItem comes back with false. inShortIntro is copied only in this
     * direction, and isShowDivider keeps its default of true.
     */
    public static HomePageContentListItem toItem(Album album) {
        HomePageContentListItem item = new HomePageContentListItem();
        item.albumId = album.getId();
        item.coverUrlMiddle = album.getCoverUrlMiddle();
        item.coverUrlLarge = album.getCoverUrlLarge();
        item.title = album.getAlbumTitle();
        item.isPaid = album.isPaid();
        item.vipUniqueListen = album.isVipExclusive();
        item.vipFreeListen = album.isVipFree();
        item.isFinished = album.isFinishedForSite();
        item.inShortIntro = album.getInShortIntro();
        item.playCount = album.getPlayCount();
        item.totalTrackCount = album.getTotalTrackCount();
        item.isExtension = album.isExtension;
        item.responseId = album.responseId;
        return item;
    }
}
