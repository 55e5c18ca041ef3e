package com.ximalaya.ting.android.adsdk.external.feedad;

/**
 * The host list showing feed ads; told to refresh when ads change.
 */
public interface IFeedAdHandler {
    void notifyDataSetChanged();
}
