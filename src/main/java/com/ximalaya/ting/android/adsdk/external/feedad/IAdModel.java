package com.ximalaya.ting.android.adsdk.external.feedad;

/**
 * Public view of an ad's data (AdModel implements it).
 */
public interface IAdModel {
    int getAdid();

    IAlbumAdInfo getAlbumAdInfo();
}
