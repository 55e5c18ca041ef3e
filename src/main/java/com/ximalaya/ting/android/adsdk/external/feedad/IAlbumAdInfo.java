package com.ximalaya.ting.android.adsdk.external.feedad;

/**
 * Album promotion shown by an anchor feed ad (AlbumAdItem implements it).
 */
public interface IAlbumAdInfo {
    String getUid();

    String getAlbumCornerMark();

    String getCover();

    String getTitle();

    String getBroadcasterAvata();

    String getBroadcasterName();

    String getRecommendTags();

    String getSubscribleCount();

    String getEvaluateScore();

    String getPromoteType();

    String getPromoteId();
}
